/*
 * Declares Retrofit GETs for the sticker index, parsed into a StickerResponse, and for one topic's
 * info file, returned raw, with the topic filling the path.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.sticker.StickerResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StickerInterface {
    @GET("sticker.json")
    Call<StickerResponse> getData();

    @GET("sticker/{topic}/info.json")
    Call<ResponseBody> getInfo(@Path("topic") String topic);
}
