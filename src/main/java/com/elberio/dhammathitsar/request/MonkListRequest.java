/*
 * Fetches one page of monks for a category from the DhammaThitsar service. The category picks the
 * endpoint, with recents as the fallback. Results are cached under a category-and-page key for the
 * monk-specific duration.
 */
package com.elberio.dhammathitsar.request;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.utils.DTCategory;
import com.elberio.dhammathitsar.utils.DTConstants;

public class MonkListRequest extends BaseRequest<Monk.List, DhammaThitsar> {

    private int currentPage;
    private DTCategory category;

    public MonkListRequest(int currentPage, DTCategory category) {
        super(Monk.List.class, DhammaThitsar.class);
        this.currentPage = currentPage;
        this.category = category;
    }

    @Override
    public Monk.List loadDataFromNetwork() throws Exception {
        // Any category not listed falls back to recents, which takes no page argument.
        switch (category) {
            case MP3:
                return getService().retrieveMp3MonkList(currentPage);
            case LECTURE:
                return getService().retrieveLectureMonkList(currentPage);
            case EBOOK:
                return getService().retrieveEbookMonkList(currentPage);
            default:
                return getService().retrieveRecents();
        }
    }

    @Override
    public String getCacheKey() {
        // The page is part of the key even for recents, so each page caches the same recents
        // response separately.
        return "Sayardaw_" + category.ordinal() + "_" + currentPage;
    }

    @Override
    public long getCacheDuration() {
        return DTConstants.MONK_CACHE_EXPIRED_DURATION;
    }
}
