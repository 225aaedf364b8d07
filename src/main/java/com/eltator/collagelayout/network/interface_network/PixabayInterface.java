/*
 * Declares the image search call, a GET on api/ whose nine string arguments, including the key and
 * paging, are sent as URL query parameters.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.pixa.PixaResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PixabayInterface {
    /**
     * Page and per_page are strings, so callers format the numbers; Retrofit leaves out any query
     * parameter passed as null.
     */
    @GET("api/")
    Call<PixaResponse> searchImage(@Query("key") String key,
                                   @Query("q") String query,
                                   @Query("lang") String lang,
                                   @Query("orientation") String orientation,
                                   @Query("colors") String colors,
                                   @Query("order") String order,
                                   @Query("page") String page,
                                   @Query("per_page") String per_page,
                                   @Query("image_type") String image_type);
}
