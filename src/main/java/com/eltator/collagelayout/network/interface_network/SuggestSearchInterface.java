/*
 * Declares one Retrofit GET that returns the suggestion file as a list of strings.
 */
package com.eltator.collagelayout.network.interface_network;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SuggestSearchInterface {
    @GET("suggest_pixa.json")
    Call<List<String>> getSuggest();
}
