/*
 * Supplies the online font list and the font tag list from JSON files kept in the app's files
 * directory, refreshing those files from the data host. Each method runs on a new plain Thread, so
 * its callback is called on that worker thread and not on the caller's. Both follow one pattern:
 * if the file already exists, the cached copy is parsed and delivered first and then overwritten
 * by a fresh download for the next call. Otherwise the download runs first and the new file is
 * parsed. The files directory comes from DefValue.contextDefault.
 */
package com.eltator.collagelayout.network.api;

import com.google.gson.Gson;
import com.eltator.collagelayout.data.font.FontOnlineModel;
import com.eltator.collagelayout.data.font.FontResponse;
import com.eltator.collagelayout.data.font.TagFontModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.task.DownloadTaskSync;
import com.eltator.collagelayout.task.ReadFile;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DefValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontApi {

    public void getAllFont(DataCallback<List<FontOnlineModel>> callback) {
        new Thread(() -> {
            try {
                // The cache file has no extension, and the two methods keep separate files:
                // "fontJson" here and "tagFontJson" for tags.
                File file = new File(DefValue.contextDefault.getFilesDir(), "fontJson");
                if (file.exists()) {
                    String json = ReadFile.readString(file.getAbsolutePath());

                    // Gson maps the whole file onto FontResponse. A null response or null data
                    // counts as a failure rather than an empty list.
                    FontResponse response = new Gson().fromJson(json, FontResponse.class);
                    if (response != null && response.data != null) {
                        callback.onSuccess(response.data);
                    } else {
                        callback.onFail("Fail when load font");
                    }

                    // DownloadTaskSync.download blocks this worker thread. It runs after the
                    // callback, so the cached list is delivered without waiting on the network,
                    // and the refreshed file is read only on the next call.
                    DownloadTaskSync.download(Constant.host("https://data.example/fonts.json"),
                            file.getAbsolutePath());
                } else {
                    // With no cached file, the call waits for the download and then reads the file
                    // it just wrote.
                    DownloadTaskSync.download(Constant.host("https://data.example/fonts.json"),
                            file.getAbsolutePath());

                    String json = ReadFile.readString(file.getAbsolutePath());

                    FontResponse response = new Gson().fromJson(json, FontResponse.class);
                    if (response != null && response.data != null) {
                        callback.onSuccess(response.data);
                    } else {
                        callback.onFail("Fail when load font");
                    }
                }
            } catch (Exception e) {
                // Download, read and parse errors all end up here with the exception's message.
                callback.onFail(e.getMessage());
            }
        }).start();
    }

    public void getFontTag(DataCallback<List<TagFontModel>> callback) {
        new Thread(() -> {
            try {
                File file = new File(DefValue.contextDefault.getFilesDir(), "tagFontJson");

                if (file.exists()) {
                    String json = ReadFile.readString(file.getAbsolutePath());
                    JSONObject root = new JSONObject(json);
                    // The tag file is parsed by hand with org.json rather than Gson and must hold
                    // a "data" array of tag objects.
                    JSONArray array = root.optJSONArray("data");
                    List<TagFontModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        TagFontModel tagFontModel = new TagFontModel();
                        // The opt readers give 0, false or an empty string for a missing type,
                        // isNew or tag instead of throwing.
                        tagFontModel.type = object.optInt("type");
                        tagFontModel.isNew = object.optBoolean("isNew");
                        tagFontModel.tag = object.optString("tag");
                        list.add(tagFontModel);
                    }
                    callback.onSuccess(list);


                    // This is the same refresh-after-delivery step as in getAllFont, so tag
                    // changes show up on the next call.
                    DownloadTaskSync.download(Constant.host("https://data.example/tag_fonts.json"),
                            file.getAbsolutePath());
                } else {
                    // On a first run the tag list cannot be delivered until this download
                    // finishes.
                    DownloadTaskSync.download(Constant.host("https://data.example/tag_fonts.json"),
                            file.getAbsolutePath());

                    String json = ReadFile.readString(file.getAbsolutePath());
                    JSONObject root = new JSONObject(json);
                    JSONArray array = root.optJSONArray("data");
                    List<TagFontModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        TagFontModel tagFontModel = new TagFontModel();
                        tagFontModel.type = object.optInt("type");
                        tagFontModel.isNew = object.optBoolean("isNew");
                        tagFontModel.tag = object.optString("tag");
                        list.add(tagFontModel);
                    }
                    callback.onSuccess(list);
                }
            } catch (Exception e) {
                // Errors from either branch reach the callback as the exception's message.
                callback.onFail(e.getMessage());
            }
        }).start();
    }


}
