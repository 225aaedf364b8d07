/*
 * Declares one Retrofit GET that fetches frame.json and parses it into a FrameResponse.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.frame.FrameResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FrameInterface {
    @GET("frame.json")
    Call<FrameResponse> getData();
}
