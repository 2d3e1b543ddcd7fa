/*
 * Fetches one page of a monk's ebooks from the DhammaThitsar service. The result is cached per
 * monk and page, for the shared cache duration.
 */
package com.elberio.dhammathitsar.request;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.elberio.dhammathitsar.model.ai.Ebook;
import com.elberio.dhammathitsar.utils.DTConstants;

public class EbookListRequest extends BaseRequest<Ebook.List, DhammaThitsar> {

    private int currentPage;
    private long monkId;

    public EbookListRequest(long monkId, int currentPage) {
        super(Ebook.List.class, DhammaThitsar.class);
        this.currentPage = currentPage;
        this.monkId = monkId;
    }

    @Override
    public Ebook.List loadDataFromNetwork() throws Exception {
        return getService().retrieveEbookList(monkId, currentPage);
    }

    @Override
    public String getCacheKey() {
        // For monk 4 and page 2 the key is "Ebook_4_2".
        return "Ebook_" + monkId + "_" + currentPage;
    }

    @Override
    public long getCacheDuration() {
        return DTConstants.CACHE_EXPIRED_DURATION;
    }
}
