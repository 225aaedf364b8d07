/*
 * Declares a Retrofit GET for a template's layer info, with the URL built from three path
 * segments.
 */
package com.eltator.collagelayout.network.interface_network;

import com.eltator.collagelayout.data.layer.LayerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LayerInterface {
    /**
     * For example, type "a", count "3" and name "b" request template/a/3/b/info.json relative to
     * the base URL.
     */
    @GET("template/{template_type}/{count}/{template_name}/info.json")
    Call<LayerResponse> getLayerMask(@Path("template_type") String templateType, @Path("count") String count, @Path("template_name") String templateName);
}
