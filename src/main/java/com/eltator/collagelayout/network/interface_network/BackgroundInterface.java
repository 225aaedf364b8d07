/*
 * Declares Retrofit GET calls for a background index file and for a topic's info file, both
 * returned as raw response bodies.
 */
package com.eltator.collagelayout.network.interface_network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BackgroundInterface {
    @GET("bg.json")
    Call<ResponseBody> getData();


    @GET("bg/{topic}/info.json")
    Call<ResponseBody> getInfo(@Path("topic") String topic);
}
