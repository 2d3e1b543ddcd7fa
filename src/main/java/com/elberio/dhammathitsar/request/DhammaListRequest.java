/*
 * Fetches one page of dhamma items for an album and monk from the DhammaThitsar service. The
 * result is cached under a key that combines all three parameters.
 */
package com.elberio.dhammathitsar.request;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.elberio.dhammathitsar.model.ai.Dhamma;
import com.elberio.dhammathitsar.utils.DTConstants;

public class DhammaListRequest extends BaseRequest<Dhamma.List, DhammaThitsar> {

    private int currentPage;
    private long albumId;
    private long monkId;

    public DhammaListRequest(long albumId, long monkId, int currentPage) {
        super(Dhamma.List.class, DhammaThitsar.class);
        this.currentPage = currentPage;
        this.albumId = albumId;
        this.monkId = monkId;
    }

    @Override
    public Dhamma.List loadDataFromNetwork() throws Exception {
        return getService().retrieveDhammaList(albumId, monkId, currentPage);
    }

    @Override
    public String getCacheKey() {
        // For album 3, monk 7 and page 1 the key is "Dhamma_3_7_1". Each combination is cached
        // separately.
        return "Dhamma_" + albumId + "_" + monkId + "_" + currentPage;
    }

    @Override
    public long getCacheDuration() {
        return DTConstants.CACHE_EXPIRED_DURATION;
    }
}
