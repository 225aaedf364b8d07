/*
 * Loads the list of filters through a Retrofit FilterInterface call and hands FilterResponse.data
 * to the callback. Any HTTP error, empty body or transport failure becomes onFail.
 */
package com.eltator.collagelayout.network.api;

import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.data.filter.FilterResponse;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.FilterInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterApi {

    public void getAllFilter(final DataCallback<List<FilterModel>> dataCallback) {
        APIClient.connect().create(FilterInterface.class)
                .getData()
                .enqueue(new Callback<FilterResponse>() {
                    @Override
                    public void onResponse(Call<FilterResponse> call, Response<FilterResponse> response) {
                        // A 2xx reply with no body is treated like an error. FilterResponse.data
                        // is passed on exactly as Retrofit parsed it.
                        if (response.isSuccessful() && response.body() != null) {
                            FilterResponse filterResponse = response.body();
                            dataCallback.onSuccess(filterResponse.data);
                        } else {
                            // Every error reply maps to the same fixed message, whatever its
                            // status code.
                            dataCallback.onFail("no connect");
                        }
                    }

                    @Override
                    public void onFailure(Call<FilterResponse> call, Throwable t) {
                        // Network and conversion errors arrive here with the throwable's message.
                        dataCallback.onFail(t.getMessage());
                    }
                });
    }
}
