/*
 * Loads the full poster catalogue through PosterInterface and returns the parsed PosterResponse,
 * or an error message, to the listener.
 */
package com.eltator.collagelayout.network.api;

import com.eltator.collagelayout.data.poster.PosterResponse;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.PosterInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosterApi {


    public void getAllPoster(DataCallback<PosterResponse> listener) {
        APIClient.connect()
                .create(PosterInterface.class)
                .getData()
                .enqueue(new Callback<PosterResponse>() {
                    @Override
                    public void onResponse(Call<PosterResponse> call, Response<PosterResponse> response) {
                        // A non-2xx status and a 2xx reply without a body both go to the error
                        // branch.
                        if (response.isSuccessful() && response.body() != null) {
                            PosterResponse posterResponse = response.body();
                            listener.onSuccess(posterResponse);
                        } else {
                            // When Retrofit supplies an error body, its toString() is used;
                            // otherwise the HTTP status message is used.
                            listener.onFail(response.errorBody() != null
                                    ? response.errorBody().toString() : response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<PosterResponse> call, Throwable t) {
                        // Network and conversion errors arrive here with the throwable's message.
                        listener.onFail(t.getMessage());
                    }
                });
    }
}
