/*
 * Declares the Retrofit GET endpoint that fetches ad configuration, passing the caller's config
 * version as a query parameter.
 */
package com.minovex.library.ads.network.api;

import com.minovex.library.ads.network.bean.AdCommonResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AdConfigApi {

    @GET("/matrix/adconfig/getADConfig")
    Observable<AdCommonResponse> getConfig(@Query("configVersion") String adsConfigVersion);
}
