/*
 * Fetches the layer mask data for one poster through LayerInterface and returns the parsed
 * LayerResponse, or an error message, to the listener.
 */
package com.eltator.collagelayout.network.api;

import com.eltator.collagelayout.data.layer.LayerResponse;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.LayerInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LayerApi {

    public void getLayer(PosterDetailsModel posterDetailsModel, DataCallback<LayerResponse> listener) {
        // The first argument is the fixed category "poster". Next comes the photo count sent as
        // text, so countPhoto 3 becomes "3", followed by the poster's name.
        APIClient.connect()
                .create(LayerInterface.class)
                .getLayerMask("poster", posterDetailsModel.countPhoto + "", posterDetailsModel.name)
                .enqueue(new Callback<LayerResponse>() {
                    @Override
                    public void onResponse(Call<LayerResponse> call, Response<LayerResponse> response) {
                        // Error replies and empty-body replies both report response.message().
                        if (response.isSuccessful() && response.body() != null) {
                            LayerResponse layerResponse = response.body();
                            listener.onSuccess(layerResponse);
                        } else {
                            listener.onFail(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LayerResponse> call, Throwable t) {
                        // Network and conversion errors arrive here with the throwable's message.
                        listener.onFail(t.getMessage());
                    }
                });
    }
}
