/*
 * Declares two Retrofit GETs: poster template info parsed into a PosterResponse, and
 * poster_for_u.json returned as an unparsed body.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.poster.PosterResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PosterInterface {
    @GET("poster_template_info.json")
    Call<PosterResponse> getData();

    @GET("poster_for_u.json")
    Call<ResponseBody> getPosterForU();
}
