/*
 * Declares one Retrofit GET that fetches filter.json and parses it into a FilterResponse.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.filter.FilterResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FilterInterface {
    @GET("filter.json")
    Call<FilterResponse> getData();
}
