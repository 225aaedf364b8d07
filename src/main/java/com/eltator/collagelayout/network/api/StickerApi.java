/*
 * Fetches sticker catalogues and turns the server data into StickerModel and StickerDetailsModel
 * objects that are marked online and carry download links. getSticker loads every topic with its
 * stickers as a StickerResponse parsed by Retrofit. It saves a JSON copy under the activity's
 * files directory, then fills in the state and link fields before passing the topics on.
 * getStickerChild loads the sticker names for one topic as raw JSON and builds the detail models
 * by hand. Both calls are asynchronous and report through the given DataCallback.
 */
package com.eltator.collagelayout.network.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.data.sticker.StickerResponse;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.StickerInterface;
import com.eltator.collagelayout.task.WriteFile;
import com.eltator.collagelayout.util.UrlExtension;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerApi {

    public void getSticker(Activity activity, DataCallback<List<StickerModel>> litListDataCallback) {
        APIClient.connect()
                .create(StickerInterface.class)
                .getData()
                .enqueue(new Callback<StickerResponse>() {
                    @Override
                    public void onResponse(Call<StickerResponse> call, Response<StickerResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            StickerResponse stickerResponse = response.body();
                            // The copy is serialized before the loop below changes state and path,
                            // so the saved text keeps the server's values and not the ONLINE state
                            // or the built links.
                            String json = new Gson().toJson(stickerResponse);
                            String path = activity.getFilesDir().getAbsolutePath() + "/sticker/info.json";
                            WriteFile.saveString(json, path);

                            //change state and path sticker
                            for (int i = 0; i < stickerResponse.data.size(); i++) {
                                // Each sticker gets its link from the topic name plus its own
                                // name, while the topic itself gets a thumbnail link built from
                                // its name alone.
                                StickerModel topic = stickerResponse.data.get(i);
                                for (int j = 0; j < topic.data.size(); j++) {
                                    StickerDetailsModel stickerChild = topic.data.get(j);
                                    stickerChild.state = MediaModel.State.ONLINE;
                                    stickerChild.path = UrlExtension.getLinkStickerChild(topic.topic, stickerChild.name);
                                }
                                // The models are changed in place, so the list handed to the
                                // callback is the same list Retrofit parsed.
                                topic.path = UrlExtension.getLinkThumbSticker(topic.topic);
                                topic.state =  MediaModel.State.ONLINE;
                            }
                            litListDataCallback.onSuccess(stickerResponse.data);
                        } else {
                            // Error statuses and empty bodies share one fixed message.
                            litListDataCallback.onFail("cannot download data");
                        }
                    }

                    @Override
                    public void onFailure(Call<StickerResponse> call, Throwable t) {
                        // Network and conversion errors arrive here with the throwable's message.
                        litListDataCallback.onFail(t.getMessage());
                    }
                });
    }


    /**
     * Although the parameter is typed as StickerDetailsModel, only its topic field is read, both
     * for the request and for building links.
     */
    public void getStickerChild(StickerDetailsModel topic, DataCallback<List<StickerDetailsModel>> dataCallback) {
        APIClient.connect()
                .create(StickerInterface.class)
                .getInfo(topic.topic)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String question = response.body().string();
                                // The body must be an object whose "data" array holds objects with
                                // a "url" field. optJSONArray gives null when "data" is absent,
                                // and that case is handled like an empty array.
                                JSONObject objectRoot = new JSONObject(question);
                                JSONArray arrayData = objectRoot.optJSONArray("data");
                                if (arrayData != null && arrayData.length() > 0) {
                                    List<StickerDetailsModel> list = new ArrayList<>();
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        JSONObject object = arrayData.getJSONObject(i);
                                        // The "url" value becomes both the model's name and,
                                        // together with the topic, the input to
                                        // UrlExtension.getLinkStickerChild. A missing value gives
                                        // an empty string.
                                        String name = object.optString("url");
                                        StickerDetailsModel stickerDetailsModel = new StickerDetailsModel(MediaModel.State.ONLINE,
                                                UrlExtension.getLinkStickerChild(topic.topic, name),
                                                false,
                                                name);
                                        list.add(stickerDetailsModel);
                                    }
                                    dataCallback.onSuccess(list);
                                } else {
                                    // A missing or empty list fails with a message that differs
                                    // from the one used for a download error.
                                    dataCallback.onFail("sticker child empty");
                                }
                            } catch (Exception e) {
                                // Body read errors and JSON parse errors both end up here.
                                dataCallback.onFail(e.getMessage());
                            }
                        } else {
                            dataCallback.onFail("cannot download data");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dataCallback.onFail(t.getMessage());
                    }
                });
    }
}
