/*
 * Fetches background catalogues through the app's API client and turns the JSON replies into
 * BackgroundModel lists for a DataCallback. getBackground loads every topic, passes the raw reply
 * to WriteFile for the activity's files directory, and builds one parent model per topic with its
 * child models attached. getListBackgroundChild loads the entry names for a single topic and
 * returns them as a flat list. Both calls are asynchronous and report success or an error message
 * through the listener.
 */
package com.eltator.collagelayout.network.api;

import android.app.Activity;

import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.network.APIClient;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.interface_network.BackgroundInterface;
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

/**
 * Holds no state; each call builds a fresh BackgroundInterface service from APIClient.connect().
 */
public class BackgroundApi {

    /**
     * Returns right after enqueue, and the result arrives later through listener. The activity is
     * used only for its files directory when the reply is saved.
     */
    public void getBackground(Activity activity, DataCallback<List<BackgroundModel>> listener) {
        APIClient.connect().create(BackgroundInterface.class).getData().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read into one string because an OkHttp ResponseBody can be
                        // consumed only once, and the same text is both saved and parsed.
                        String question = response.body().string();

                        String pathSave = activity.getFilesDir().getAbsolutePath() + "/bg/info.json";
                        // Saving comes before parsing, so a reply that fails to parse is still
                        // handed to WriteFile.saveString.
                        WriteFile.saveString(question, pathSave);

                        JSONObject objectRoot = new JSONObject(question);
                        // getJSONArray throws when "data" is missing or not an array, and the
                        // catch below turns that into onFail, so no partial list is delivered.
                        JSONArray arrayData = objectRoot.getJSONArray("data");

                        List<BackgroundModel> listParent = new ArrayList<>();
                        for (int i = 0; i < arrayData.length(); i++) {
                            //get object parent
                            JSONObject objectParent = arrayData.getJSONObject(i);
                            String topic = objectParent.optString("topic");
                            boolean iap = objectParent.optBoolean("iap");
                            // The type comes from the topic suffix: a topic "nature_full" gives
                            // BG_FULL, and a topic "paper" gives BG_TEXTURE. Every child in this
                            // topic reuses this type.
                            BackgroundModel.Type type = topic.endsWith("full") ?
                                    BackgroundModel.Type.BG_FULL : BackgroundModel.Type.BG_TEXTURE;
                            // A parent uses its topic as both name and path, while its children
                            // carry the built image links.
                            BackgroundModel parentBackground = new BackgroundModel(type,
                                    topic, topic, 0);
                            parentBackground.state = MediaModel.State.ONLINE;
                            parentBackground.isParent = true;
                            parentBackground.iap = iap;

                            // Unlike the optString and optBoolean reads above, a topic without a
                            // "list" array throws and fails the whole call.
                            JSONArray childArray = objectParent.getJSONArray("list");
                            List<BackgroundModel> listChild = new ArrayList<>();
                            for (int j = 0; j < childArray.length(); j++) {
                                JSONObject objectChild = childArray.getJSONObject(j);
                                String nameChild = objectChild.optString("name");
                                boolean iapChild = objectChild.optBoolean("iap");
                                // The child path is built from the parent topic plus the child
                                // name by UrlExtension.getLinkBgChildOnline.
                                BackgroundModel backgroundChild = new BackgroundModel(type,
                                        nameChild,
                                        UrlExtension.getLinkBgChildOnline(topic, nameChild),
                                        0);
                                backgroundChild.state = MediaModel.State.ONLINE;
                                backgroundChild.isParent = false;
                                backgroundChild.iap = iapChild;
                                listChild.add(backgroundChild);
                            }
                            parentBackground.listChild = listChild;
                            listParent.add(parentBackground);
                        }
                        listener.onSuccess(listParent);
                    } else {
                        // Non-2xx replies all give the same fixed message, and the HTTP status is
                        // not passed on.
                        listener.onFail("Fail");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors, such as having no network, arrive here instead of in
                // onResponse.
                listener.onFail(t.getMessage());
            }
        });
    }

    /**
     * Sends topicModel.name to getInfo, but builds the links from the whole topicModel through
     * UrlExtension.getLinkBgChild.
     */
    public void getListBackgroundChild(BackgroundModel topicModel, DataCallback<List<BackgroundModel>> listener) {
        APIClient.connect().create(BackgroundInterface.class)
                .getInfo(topicModel.name)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String question = response.body().string();
                                // Here the body is a bare JSON array of strings, not an object
                                // with a "data" key as in getBackground.
                                JSONArray jsonArray = new JSONArray(question);
                                if (jsonArray.length() != 0) {
                                    List<BackgroundModel> list = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String name = jsonArray.getString(i);
                                        // Unlike getBackground, the type is judged for each entry
                                        // from the suffix of its own name and is not inherited
                                        // from the topic.
                                        BackgroundModel.Type type = name.endsWith("full") ? BackgroundModel.Type.BG_FULL :
                                                BackgroundModel.Type.BG_TEXTURE;
                                        BackgroundModel backgroundModel = new BackgroundModel(type,
                                                name,
                                                UrlExtension.getLinkBgChild(topicModel, name), 0);
                                        backgroundModel.state = MediaModel.State.ONLINE;
                                        list.add(backgroundModel);
                                    }

                                    listener.onSuccess(list);
                                } else {
                                    // An empty array counts as a failure, so onSuccess only ever
                                    // receives a non-empty list.
                                    listener.onFail("empty array in info file");
                                }
                            } catch (Exception e) {
                                listener.onFail(e.getMessage());
                            }
                        } else {
                            // The failure message names the topic that could not be loaded.
                            listener.onFail("fail download " + topicModel.name);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onFail(t.getMessage());
                    }
                });
    }
}
