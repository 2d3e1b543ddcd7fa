/*
 * Fetches the radio timetable from the DhammaThitsar service. It takes no parameters, so there is
 * only one cache entry, stored under a fixed key.
 */
package com.elberio.dhammathitsar.request;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.elberio.dhammathitsar.model.ai.Radio;
import com.elberio.dhammathitsar.utils.DTConstants;

public class RadioListRequest extends BaseRequest<Radio.List, DhammaThitsar> {

    public RadioListRequest() {
        super(Radio.List.class, DhammaThitsar.class);
    }

    @Override
    public Radio.List loadDataFromNetwork() throws Exception {
        return getService().retrieveRadioTimeTable();
    }

    @Override
    public long getCacheDuration() {
        return DTConstants.CACHE_EXPIRED_DURATION;
    }

    @Override
    public String getCacheKey() {
        return "Radio";
    }
}
