/*
 * Base for Retrofit-backed requests. U is the result type and T is the service interface. Each
 * subclass must state its own cache key and cache duration.
 */
package com.elberio.dhammathitsar.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public abstract class BaseRequest<U, T> extends RetrofitSpiceRequest<U, T> {

    public BaseRequest(Class<U> tClass, Class<T> aClass) {
        super(tClass, aClass);
    }

    public abstract long getCacheDuration();

    public abstract String getCacheKey();

}
