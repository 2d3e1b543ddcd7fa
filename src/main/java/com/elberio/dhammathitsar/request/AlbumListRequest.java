/*
 * Fetches one page of a monk's albums from the DhammaThitsar service. The category picks the MP3
 * or lecture endpoint. Results are cached under a key built from monk, category and page, for the
 * shared cache duration.
 */
package com.elberio.dhammathitsar.request;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.elberio.dhammathitsar.model.ai.Album;
import com.elberio.dhammathitsar.utils.DTCategory;
import com.elberio.dhammathitsar.utils.DTConstants;

public class AlbumListRequest extends BaseRequest<Album.List, DhammaThitsar> {

    private int currentPage;
    private DTCategory category;
    private long monkId;

    public AlbumListRequest(long monkId, int currentPage, DTCategory category) {
        super(Album.List.class, DhammaThitsar.class);
        this.currentPage = currentPage;
        this.category = category;
        this.monkId = monkId;
    }

    @Override
    public Album.List loadDataFromNetwork() throws Exception {
        // Any category other than MP3 or LECTURE returns null without a network call.
        switch (category) {
            case MP3:
                return getService().retrieveMp3Album(monkId, currentPage);
            case LECTURE:
                return getService().retrieveLectureAlbum(monkId, currentPage);
            default:
                return null;
        }
    }

    @Override
    public String getCacheKey() {
        // Uses the enum ordinal, so for monk 5, page 2 and a category with ordinal 1 the key is
        // "Album_5_1_2". Reordering DTCategory changes existing keys.
        return "Album_" + monkId + "_" + category.ordinal() + "_" + currentPage;
    }

    @Override
    public long getCacheDuration() {
        return DTConstants.CACHE_EXPIRED_DURATION;
    }
}
