/*
 * Searches the Pixabay image service and fetches search suggestions, caching each search reply as
 * JSON in a local PixaDAO store. The search filters and the service and DAO handles are static, so
 * every PixaApi instance shares one set of values. searchImage builds a cache key from the query
 * and the current filters. It answers from the cache when a stored reply exists; otherwise it
 * calls the service, delivers the hits and stores the reply for the next identical search.
 */
package com.eltator.collagelayout.network.api;

import android.os.Bundle;

import com.google.gson.Gson;
import com.eltator.collagelayout.data.pixa.PixaDAO;
import com.eltator.collagelayout.data.pixa.PixaModel;
import com.eltator.collagelayout.data.pixa.PixaResponse;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.PixabayInterface;
import com.eltator.collagelayout.network.interface_network.SuggestSearchInterface;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PixaApi {
    /**
     * Both handles are created lazily by checkDefaultValues and must exist before getCachePixa
     * runs or a search starts.
     */
    public static PixabayInterface pixabayInterface;
    public static PixaDAO pixaDAO;

    /**
     * Option lists for the filters. Each current value below starts from one of them: lang "en",
     * imageType "photo", orientation "all" and order "popular".
     */
    public static String[] langList =
            {"en", "cs", "da", "de", "es", "fr", "id", "it", "hu", "nl", "no", "pl", "pt", "ro", "sk", "fi", "sv",
                    "tr", "vi", "th", "bg", "ru", "el", "ja", "ko", "zh"};
    public static String lang = langList[0];

    public static String[] imageTypeList = {"all", "photo", "illustration", "vector"};
    public static String imageType = imageTypeList[1];

    public static String[] orientationList = {"all", "horizontal", "vertical"};
    public static String orientation = orientationList[0];

    public static String[] colorsList =
            {"all", "grayscale", "transparent", "red", "yellow", "green", "turquoise", "blue", "lilac", "pink", "white", "gray", "black", "brown"};
    /**
     * Unlike the other filters, color starts as an empty string rather than as an entry of
     * colorsList.
     */
    public static String color = "";

    public static String[] orderList = {"popular", "latest"};
    public static String order = orderList[0];

    public static final int FIRST_INDEX = 1;

    /**
     * Creates the shared DAO and service on first use and reuses them afterwards. searchImage
     * calls this before touching either one.
     */
    private void checkDefaultValues() {
        if (pixaDAO == null) {
            pixaDAO = new PixaDAO(DefValue.contextDefault);
        }
        if (pixabayInterface == null) {
            pixabayInterface = APIClient.connectPixabay().create(PixabayInterface.class);
        }
    }

    /**
     * searchImage treats a null or empty string from the DAO as having no cached reply.
     */
    private String getCachePixa(String name) {
        return pixaDAO.getCachePixa(name);
    }

    /**
     * Sends the message to Logger.firebase under the bundle key "error".
     */
    private void trackingFail(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        Logger.firebase("pixa error ", bundle);
    }

    /**
     * Prefers the text of the server's error body. When there is none it falls back to the HTTP
     * status message, and a failed read gives the IOException's message instead.
     */
    private String errorText(Response<?> response) {
        if (response.errorBody() == null) {
            return response.message();
        }
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /**
     * Uses the general APIClient.connect() client rather than the Pixabay one and does not touch
     * the cache. A 2xx body is passed through unchanged.
     */
    public void getSuggest(DataCallback<List<String>> dataCallback) {
        APIClient.connect()
                .create(SuggestSearchInterface.class)
                .getSuggest()
                .enqueue(new Callback<List<String>>() {

                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                        if (response.isSuccessful()) {
                            dataCallback.onSuccess(response.body());
                        } else {
                            dataCallback.onFail(errorText(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {
                        dataCallback.onFail(t.getMessage());
                    }
                });
    }

    public void searchImage(String name, String page, DataCallback<List<PixaModel>> dataCallback) {
        Logger.firebase("search request");
        checkDefaultValues();
        // The key is KEY_PIXA followed by name, lang, orientation, color, order, page and
        // imageType, joined with no separator. With name "cat", page "1" and the default filters,
        // it ends in "catenallpopular1photo", because the empty color adds nothing. Changing any
        // filter gives a new key.
        String key = Constant.KEY_PIXA + name + lang + orientation + color + order + page + imageType;
        String cachePixa = getCachePixa(key);
        if (cachePixa == null || cachePixa.isEmpty()) {
            Logger.firebase("request api pixa");
            // The page size is fixed at "50", and the key passed as the first argument is the same
            // KEY_PIXA that begins the cache key.
            pixabayInterface.searchImage(Constant.KEY_PIXA, name, lang, orientation, color, order,
                    page, "50", imageType)
                    .enqueue(new Callback<PixaResponse>() {
                        @Override
                        public void onResponse(Call<PixaResponse> call, Response<PixaResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                Logger.firebase("pixa success");
                                PixaResponse pixaResponse = response.body();
                                // The caller gets the hits before the cache write runs.
                                dataCallback.onSuccess(pixaResponse.hits);
                                String jsonResponse = new Gson().toJson(response.body(), PixaResponse.class);
                                // The whole reply is stored after Gson re-serializes it, and the
                                // cache branch below parses it back with the same PixaResponse
                                // class.
                                pixaDAO.addResponse(key, jsonResponse);
                            } else {
                                String mess = errorText(response);
                                dataCallback.onFail(mess);
                                // Failures go to the caller and are also logged through
                                // trackingFail. Failed replies are not cached.
                                trackingFail(mess);
                            }
                        }

                        @Override
                        public void onFailure(Call<PixaResponse> call, Throwable t) {
                            dataCallback.onFail(t.getMessage());
                            trackingFail(t.getMessage());
                        }
                    });
        } else {
            Logger.firebase("has cache pixa");
            // On a cache hit the callback runs synchronously, before searchImage returns, whereas
            // a miss answers later from enqueue.
            PixaResponse pixaResponse = new Gson().fromJson(cachePixa, PixaResponse.class);
            dataCallback.onSuccess(pixaResponse.hits);
        }
    }
}
