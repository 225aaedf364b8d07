package com.eltator.collagelayout.network;

import com.eltator.collagelayout.util.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's content interfaces (Constant.BASE_URL) and for Pixabay
 * (Constant.BASE_URL_PIXA). Typed bodies are parsed by Gson.
 */
public class APIClient {

    public static Retrofit connect() {
        return build(Constant.BASE_URL);
    }

    public static Retrofit connectPixabay() {
        return build(Constant.BASE_URL_PIXA);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
