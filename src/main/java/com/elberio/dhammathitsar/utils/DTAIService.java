/*
 * Configures the RoboSpice Retrofit/Gson service: onCreate registers the DhammaThitsar interface
 * after the superclass setup, and requests go to BASE_API_URL.
 */
package com.elberio.dhammathitsar.utils;

import com.elberio.dhammathitsar.ai.DhammaThitsar;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class DTAIService extends RetrofitGsonSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(DhammaThitsar.class);
    }

    @Override
    protected String getServerUrl() {
        return DTConstants.BASE_API_URL;
    }

}
