/*
 * Requests the frame catalogue through FrameInterface and passes the parsed FrameResponse, or an
 * error message, to the callback.
 */
package com.eltator.collagelayout.network.api;

import com.eltator.collagelayout.data.frame.FrameResponse;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.FrameInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrameApi {

    public void getFrame(DataCallback<FrameResponse> callback) {
        APIClient.connect()
                .create(FrameInterface.class)
                .getData()
                .enqueue(new Callback<FrameResponse>() {
                    @Override
                    public void onResponse(Call<FrameResponse> call, Response<FrameResponse> response) {
                        // Only a 2xx reply with a non-null body counts as a success. Other
                        // statuses report Retrofit's HTTP status message.
                        if (response.isSuccessful()) {
                            FrameResponse frameResponse = response.body();
                            if (frameResponse != null) {
                                callback.onSuccess(frameResponse);
                            } else {
                                callback.onFail("null response");
                            }
                        } else {
                            callback.onFail(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<FrameResponse> call, Throwable t) {
                        // String.valueOf turns a null message into "null", so replace cannot
                        // throw. The collage host prefix inside the message is shortened to "../",
                        // so the reported error shows only the path relative to that host.
                        String msg =
                                String.valueOf(t.getMessage()).replace("https://data.example/collage/",
                                        "../");
                        callback.onFail(msg);
                    }
                });
    }
}
