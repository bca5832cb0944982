package com.minovex.library.ads.network.api;

import com.minovex.library.ads.network.bean.AdCommonResponse;

import f.c.d_2;
import f.c.p;

import g.l;

/**
 * Retrofit-style service for the ad config endpoint; the config version is sent as a query
 * parameter.
 */
public interface AdConfigApi {

    @d_2("/matrix/adconfig/getADConfig")
    l<AdCommonResponse> getConfig(@p("configVersion") String adsConfigVersion);
}
