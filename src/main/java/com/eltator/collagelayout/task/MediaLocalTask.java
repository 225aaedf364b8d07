/*
 * Lists and downloads fonts, stickers, LUT filters, backgrounds and poster templates kept under
 * the app's files directory, doing each job on a new thread and reporting through a DataCallback
 * or TaskListener. Local lists come from folder listings, optionally shaped by an info.json or
 * download.json file. Fonts and posters are then merged with the catalog from FontApi or
 * PosterApi, and posters found locally are marked OFFLINE. Each download writes into a subfolder
 * that must pass isInsideFolder, then the zip is unpacked with zip4j and deleted. The two static
 * JSON fields keep the last parsed sticker and background info files between calls.
 */
package com.eltator.collagelayout.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.font.FontOnlineModel;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.poster.PosterModel;
import com.eltator.collagelayout.data.poster.PosterResponse;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.FontApi;
import com.eltator.collagelayout.network.api.PosterApi;
import com.eltator.collagelayout.network.api.StickerApi;
import com.eltator.collagelayout.task.filter_task.EasyLUT;
import com.eltator.collagelayout.task.filter_task.filter.LutFilterFromResource;
import com.eltator.collagelayout.task.filter_task.lutimage.CoordinateToColor;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class name directly; the load methods read what the
 * download methods write into the same folders.
 */
public class MediaLocalTask {

    /**
     * Builds the font picker list: every file in files/font becomes an OFFLINE entry named by its
     * file name, and the online list from FontApi is appended without the fonts whose name is
     * already local. For example, local "a.ttf" and online "a.ttf", "b.ttf" give [a.ttf OFFLINE,
     * b.ttf as returned online].
     */
    public static void loadAllFont(Activity activity, DataCallback<List<FontOnlineModel>> dataCallback) {
        new Thread(() -> {
            List<FontOnlineModel> font_model_offline = new ArrayList<>();
            File file = new File(activity.getFilesDir(), "font");
            // File.list returns null when the folder does not exist or cannot be read, which
            // leaves the local list empty instead of failing.
            String[] f = file.list();
            if (f != null && f.length > 0) {
                for (int i = 0; i < f.length; i++) {
                    try {
                        FontOnlineModel fontModel = new FontOnlineModel();
                        fontModel.state = MediaModel.State.OFFLINE;
                        // The stored path joins the folder and the bare file name; downloadFont
                        // writes to the same place, so a downloaded font appears here on the next
                        // call.
                        fontModel.path = file.getAbsolutePath() + "/" + f[i];
                        fontModel.name = f[i];
                        font_model_offline.add(fontModel);
                    } catch (Exception ex) {
                        Log.i("mytag", "loadOfflineFont: " + ex.getMessage());
                    }
                }
            }

            FontApi fontApi = new FontApi();
            fontApi.getAllFont(new DataCallback<List<FontOnlineModel>>() {
                @Override
                public void onSuccess(List<FontOnlineModel> data) {
                    // Matching uses exact, case-sensitive String.equals on the name and checks
                    // every local font for each online one.
                    List<FontOnlineModel> fontModel = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        FontOnlineModel fontOnlineModel = data.get(i);
                        boolean check = false;
                        for (int j = 0; j < font_model_offline.size(); j++) {
                            if (fontOnlineModel.name.equals(font_model_offline.get(j).name)) {
                                check = true;
                                break;
                            }
                        }
                        if (!check) fontModel.add(fontOnlineModel);
                    }
                    // Local fonts stay first, followed by online-only fonts in the order the API
                    // returned them.
                    font_model_offline.addAll(fontModel);
                    dataCallback.onSuccess(font_model_offline);
                }

                @Override
                public void onFail(String error) {
                    // An API failure is still reported as success with only the local fonts.
                    dataCallback.onSuccess(font_model_offline);

                }
            });
        }).start();
    }

    /**
     * Lists files in files/font as OFFLINE FontModel entries that carry only a path, with no
     * network call. A missing or empty folder gives an empty list through onSuccess.
     */
    public static void loadOfflineFont(Activity activity, DataCallback<List<FontModel>> dataCallback) {
        new Thread(() -> {
            List<FontModel> font_model_offline = new ArrayList<>();
            File file = new File(activity.getFilesDir(), "font");
            String[] f = file.list();
            if (f != null && f.length > 0) {
                for (int i = 0; i < f.length; i++) {
                    try {
                        FontModel fontModel = new FontModel();
                        fontModel.state = MediaModel.State.OFFLINE;
                        fontModel.path = file.getAbsolutePath() + "/" + f[i];
                        font_model_offline.add(fontModel);
                    } catch (Exception ex) {
                        Log.i("mytag", "loadOfflineFont: " + ex.getMessage());
                    }
                }
            }
            dataCallback.onSuccess(font_model_offline);
        }).start();
    }

    /**
     * Each subfolder of "sticker" is a topic, and info.json beside them is skipped.
     */
    public static void loadOfflineSticker(Activity activity, DataCallback<List<StickerModel>> dataCallback) {
        new Thread(() -> {
            try {
                File file = new File(activity.getFilesDir(), "sticker");
                file.mkdir(); // none on a new install: without it the editor never asks for the online topics
                String[] topics = file.list();
                List<StickerModel> list_sticker = new ArrayList<>();
                for (int i = 0; i < topics.length; i++) {
                    if (topics[i].equals("info.json")) continue;
                    StickerModel stickerModel = new StickerModel();
                    stickerModel.topic = topics[i];
                    stickerModel.state = MediaModel.State.OFFLINE;
                    // The thumbnail path is built by convention and is not checked to exist.
                    stickerModel.path = file.getAbsolutePath() + "/" + topics[i] + "/thumb.png";

                    // A topic listed in info.json takes its stickers, their order and their iap
                    // flags from that entry. A topic that is not listed falls back to the files in
                    // its folder.
                    JSONArray array = loadJsonSticker(topics[i], activity);
                    if (array != null) {
                        List<StickerDetailsModel> list_sticker_child_path = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            StickerDetailsModel detailsModel = new StickerDetailsModel();
                            detailsModel.state = MediaModel.State.OFFLINE;
                            detailsModel.name = array.optJSONObject(j).optString("name");
                            detailsModel.topic = topics[i];
                            // Names already ending in .png or .PNG are used as they are, and any
                            // other name gets ".png" added. For example, "cat" in topic "animals"
                            // becomes files/sticker/animals/cat.png.
                            if (detailsModel.name.endsWith(".png") || detailsModel.name.endsWith(".PNG")) {
                                detailsModel.path = activity.getFilesDir().getAbsolutePath() + "/sticker/" + topics[i] + "/" + detailsModel.name;
                            } else {
                                detailsModel.path = activity.getFilesDir().getAbsolutePath() + "/sticker/" + topics[i] + "/" + detailsModel.name + ".png";
                            }
                            // optBoolean gives false when "iap" is absent, so unlisted flags mean
                            // free stickers.
                            detailsModel.iap = array.optJSONObject(j).optBoolean("iap");
                            list_sticker_child_path.add(detailsModel);
                        }
                        stickerModel.data = list_sticker_child_path;
                        list_sticker.add(stickerModel);
                    } else {
                        // In the fallback, every file except cover.png and thumb.png becomes a
                        // sticker, and iap keeps its default. If a topic entry is not a folder,
                        // list returns null and the exception sends the whole load to onFail.
                        File file_topic = new File(file, topics[i]);
                        String[] f = file_topic.list();
                        List<StickerDetailsModel> list_sticker_child_path = new ArrayList<>();
                        for (int j = 0; j < f.length; j++) {
                            if (f[j].equals("cover.png") || f[j].equals("thumb.png")) continue;
                            StickerDetailsModel detailsModel = new StickerDetailsModel();
                            detailsModel.state = MediaModel.State.OFFLINE;
                            detailsModel.name = f[j];
                            detailsModel.topic = topics[i];
                            detailsModel.path = file_topic.getAbsolutePath() + "/" + f[j];
                            list_sticker_child_path.add(detailsModel);
                        }
                        stickerModel.data = list_sticker_child_path;
                        list_sticker.add(stickerModel);
                    }
                }
                // The list is delivered only after every topic is read, so a single bad topic
                // loses all of them.
                dataCallback.onSuccess(list_sticker);
            } catch (Exception ex) {
                dataCallback.onFail(ex.getMessage());
            }
        }).start();
    }

    /**
     * Holds the last info.json that parsed successfully. If a later read or parse fails, the old
     * value is used instead.
     */
    private static JSONObject stickerJson;

    /**
     * Re-reads and parses files/sticker/info.json on every call, which means once per topic. It
     * returns the "list" array of the first "data" entry whose "topic" equals the argument, or
     * null when nothing matches or nothing has ever parsed.
     */
    private static JSONArray loadJsonSticker(String topic, Activity activity) {
        try {
            // Read and parse errors are swallowed here, so a missing file simply makes the caller
            // use the folder listing.
            String file = activity.getFilesDir().getAbsolutePath() + "/sticker/info.json";
            String jsonSticker = ReadFile.readString(file);
            stickerJson = new JSONObject(jsonSticker);
        } catch (Exception ex) {
        }
        if (stickerJson != null) {
            JSONArray array = stickerJson.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                String topic1 = o.optString("topic");
                if (topic.equals(topic1)) {
                    JSONArray listSticker = o.optJSONArray("list");
                    return listSticker;
                }
            }
        }
        return null;
    }


    /**
     * Every subfolder of files/filter is a topic, and every file inside it is decoded and turned
     * into a LUT filter. Any exception or OutOfMemoryError discards all topics and reports onFail
     * with a fixed message.
     */
    public static void loadOfflineFilter(Activity activity, DataCallback<List<FilterModel>> dataCallback) {
        new Thread(() -> {
            try {
                File folderFilter = new File(activity.getFilesDir(), "filter");
                folderFilter.mkdir(); // none on a new install: downloadFilter makes its topic folders in it
                String[] topics = folderFilter.list();
                List<FilterModel> filterModels = new ArrayList<>();
                // One builder is set up once, with RGB_TO_XYZ axes and the app resources, and is
                // reused. Each image sets its bitmap on it just before createFilter.
                LutFilterFromResource.Builder builder = EasyLUT.fromResourceId().withColorAxes(CoordinateToColor.Type.RGB_TO_XYZ).withResources(activity.getResources());
                for (int i = 0; i < topics.length; i++) {
                    String topic = topics[i];
                    FilterModel filterModel = new FilterModel();
                    filterModel.state = MediaModel.State.OFFLINE;
                    filterModel.topic = topic;
                    filterModel.list_filter = new ArrayList<>();
                    File folderTopic = new File(folderFilter, topic);
                    String[] image = folderTopic.list();
                    for (int j = 0; j < image.length; j++) {
                        String nameFilter = image[j];
                        // decodeFile decodes the whole image at full size, and it returns null for
                        // a file it cannot decode.
                        Bitmap filter = BitmapFactory.decodeFile(folderFilter.getAbsolutePath() + "/" + topic + "/" + image[j]);
                        FilterDetailsModel detailsModel = new FilterDetailsModel();
                        detailsModel.state = MediaModel.State.OFFLINE;
                        detailsModel.filter_name = nameFilter;
                        // Filters are created eagerly here, so every LUT bitmap of every topic is
                        // decoded during this one call.
                        detailsModel.filter = builder.withLutBitmap(filter).createFilter();
                        filterModel.list_filter.add(detailsModel);
                    }
                    filterModels.add(filterModel);
                }
                dataCallback.onSuccess(filterModels);
            } catch (Exception | OutOfMemoryError ex) {
                dataCallback.onFail("no filter offline");
            }
        }).start();
    }

    /**
     * Returns one parent entry per topic folder under files/bg, using topic/thumb.png as its
     * thumbnail. A null activity or a missing folder gives an empty list through onSuccess.
     */
    public static void loadOfflineBackground(Activity activity, TaskListener<List<BackgroundModel>> listener) {
        new Thread(() -> {
            try {
                List<BackgroundModel> list_bg = new ArrayList<>();
                if (activity != null) {
                    File folderBg = new File(activity.getFilesDir(), "bg");
                    String[] topics = folderBg.list();
                    if (topics != null && topics.length > 0) {
                        for (int i = 0; i < topics.length; i++) {
                            String topic = topics[i];
                            if (topic.equals("info.json")) continue;
                            // The type comes from the folder name's suffix, for example
                            // "flower_full" gives BG_FULL and "paper" gives BG_TEXTURE. endsWith
                            // is case-sensitive.
                            BackgroundModel.Type type = topic.endsWith("full") ? BackgroundModel.Type.BG_FULL : BackgroundModel.Type.BG_TEXTURE;
                            BackgroundModel backgroundModel = new BackgroundModel(type, topic, activity.getFilesDir().getAbsolutePath() + "/bg/" + topic + "/thumb.png", 0);
                            backgroundModel.state = MediaModel.State.OFFLINE;
                            // isParent marks topic entries; loadChildBg returns the items of a
                            // topic with isParent false.
                            backgroundModel.isParent = true;
                            list_bg.add(backgroundModel);
                        }


                    }
                }
                listener.onSuccess(list_bg);
            } catch (Exception ex) {
                listener.onFail(ex.getMessage());
            }
        }).

                start();
    }

    /**
     * Holds the last bg/info.json that parsed successfully and is reused when a later read fails,
     * like stickerJson.
     */
    private static JSONObject bgJson;

    /**
     * Lists the backgrounds of one topic. The first bg/info.json "data" entry whose topic matches
     * supplies names and iap flags; otherwise the topic folder's files are used. A null activity
     * reports onFail("No activity").
     */
    public static void loadChildBg(Activity activity, String topic, TaskListener<List<BackgroundModel>> listener) {
        new Thread(() -> {
            try {
                if (activity == null) {
                    listener.onFail("No activity");
                    return;
                } else {
                    JSONArray listBg = null;
                    try {
                        String file = activity.getFilesDir().getAbsolutePath() + "/bg/info.json";
                        String bgInfo = ReadFile.readString(file);
                        bgJson = new JSONObject(bgInfo);
                    } catch (Exception ex) {
                    }
                    if (bgJson != null) {
                        JSONArray array = bgJson.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.optJSONObject(i);
                            // getString and getJSONArray throw when the key is missing, unlike the
                            // opt methods, so a malformed entry ends in the outer catch and
                            // onFail.
                            String topicBgJSon = o.getString("topic");
                            if (topic.equals(topicBgJSon)) {
                                listBg = o.getJSONArray("list");
                                break;
                            }
                        }
                    }
                    if (listBg != null) {
                        List<BackgroundModel> data = new ArrayList<>();
                        for (int i = 0; i < listBg.length(); i++) {
                            String name = listBg.optJSONObject(i).optString("name");
                            boolean iap = listBg.optJSONObject(i).optBoolean("iap");
                            BackgroundModel.Type type = topic.endsWith("full") ? BackgroundModel.Type.BG_FULL : BackgroundModel.Type.BG_TEXTURE;
                            // Names from info.json always get ".png" added, for example "sky" in
                            // "city_full" becomes files/bg/city_full/sky.png. Stickers, by
                            // contrast, skip the suffix when it is already there.
                            BackgroundModel bg = new BackgroundModel(type, name, activity.getFilesDir().getAbsolutePath() + "/bg/" + topic + "/" + name + ".png", 0);
                            bg.state = MediaModel.State.OFFLINE;
                            bg.isParent = false;
                            bg.iap = iap;
                            data.add(bg);
                        }
                        listener.onSuccess(data);
                    } else {
                        File file = new File(activity.getFilesDir(), "bg/" + topic);
                        List<BackgroundModel> bg = new ArrayList<>();
                        // A topic folder that does not exist lists as null, and the resulting
                        // exception reaches onFail.
                        String f[] = file.list();
                        for (int i = 0; i < f.length; i++) {
                            // Only thumb.png is excluded, so any other file in the folder is
                            // offered as a background.
                            if (f[i].equals("thumb.png")) continue;
                            BackgroundModel.Type type = topic.endsWith("full") ? BackgroundModel.Type.BG_FULL : BackgroundModel.Type.BG_TEXTURE;
                            BackgroundModel bg2 = new BackgroundModel(type, f[i], file.getAbsolutePath() + "/" + f[i], 0);
                            bg2.state = MediaModel.State.OFFLINE;
                            bg2.isParent = false;
                            bg.add(bg2);
                        }
                        listener.onSuccess(bg);
                    }
                }

            } catch (Exception ex) {
                listener.onFail(ex.getMessage());
            }
        }).

                start();
    }

    /**
     * Builds the poster catalog from download.json, which groups downloaded posters by photo
     * count, and from PosterApi. With both, online entries whose name is local become OFFLINE. If
     * only the file is available, the local list is delivered. If only the API is available, the
     * online list is delivered unmarked.
     */
    public static void loadOfflinePoster(Activity activity, DataCallback<List<PosterModel>> dataCallback) {
        new Thread(() -> {
            try {
                File folderPoster = new File(activity.getFilesDir(), "template/poster");
                File fileJsonPoster = new File(folderPoster, "download.json");
                String jsonString = ReadFile.readString(fileJsonPoster.getAbsolutePath());
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray values = jsonObject.optJSONArray("data");
                List<PosterModel> posterModels = new ArrayList<>();
                if (values != null || values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        // The group's count_photo is copied onto each detail and the group's
                        // countLayer; countLayer is what matches online poster groups later.
                        int count_photo = values.optJSONObject(i).optInt("count_photo");
                        JSONArray list_poster = values.optJSONObject(i).optJSONArray("list_poster");
                        List<PosterDetailsModel> posterDetailsModelList = new ArrayList<>();
                        if (list_poster != null && list_poster.length() > 0) {
                            for (int j = 0; j < list_poster.length(); j++) {
                                int type = list_poster.optJSONObject(j).optInt("type");
                                String name = list_poster.optJSONObject(j).optString("name");
                                PosterDetailsModel posterDetailsModel = new PosterDetailsModel();
                                posterDetailsModel.state = MediaModel.State.OFFLINE;
                                posterDetailsModel.type = type;
                                posterDetailsModel.countPhoto = count_photo;
                                posterDetailsModel.name = name;
                                // Locally read posters are always treated as not requiring
                                // purchase.
                                posterDetailsModel.iap = false;
                                posterDetailsModelList.add(posterDetailsModel);
                            }
                        }
                        PosterModel posterModel = new PosterModel();
                        posterModel.countLayer = count_photo;
                        posterModel.posterList = posterDetailsModelList;
                        posterModels.add(posterModel);
                    }
                }
                PosterApi posterApi = new PosterApi();
                posterApi.getAllPoster(new DataCallback<PosterResponse>() {
                    @Override
                    public void onSuccess(PosterResponse data) {
                        List<PosterModel> collage = data.collageData;
                        // Collage groups are checked against every local group regardless of photo
                        // count.
                        for (int i = 0; i < collage.size(); i++) {
                            PosterModel posterModel = collage.get(i);
                            posterModel.isCollage = true;
                            for (int j = 0; j < posterModels.size(); j++) {
                                try {
                                    checkPosterHaveDownloadYet(posterModel, posterModels.get(j));
                                } catch (IndexOutOfBoundsException ex) {
                                }
                            }
                        }

                        List<PosterModel> poster_list = data.posterData;
                        for (int i = 0; i < poster_list.size(); i++) {
                            PosterModel posterModel = poster_list.get(i);
                            posterModel.isCollage = false;
                            int count = posterModel.countLayer;
                            // Poster groups are only compared with local groups that have the same
                            // layer count. For example, an online group with countLayer 3 is
                            // checked only against the local group whose count_photo was 3.
                            for (int j = 0; j < posterModels.size(); j++) {
                                try {
                                    if (posterModels.get(j).countLayer == count) {
                                        checkPosterHaveDownloadYet(posterModel, posterModels.get(j));
                                    }
                                } catch (IndexOutOfBoundsException ex) {
                                }
                            }
                        }
                        // The poster groups are appended to the response's own collage list, so
                        // the delivered list holds collages first, then posters.
                        collage.addAll(poster_list);
                        dataCallback.onSuccess(collage);
                        // In this branch only the poster groups are passed to saveTempPoster,
                        // after the callback has run.
                        saveTempPoster(poster_list);
                    }

                    @Override
                    public void onFail(String error) {
                        // An API failure still reports success with the local groups, which are
                        // also saved.
                        dataCallback.onSuccess(posterModels);
                        saveTempPoster(posterModels);
                    }
                });
            } catch (Exception ex) {
                // Reached when download.json is missing or invalid, or when anything earlier in
                // the try throws. Unlike the branch above, an API failure here is passed on as
                // onFail.
                new PosterApi().getAllPoster(new DataCallback<PosterResponse>() {
                    @Override
                    public void onSuccess(PosterResponse data) {
                        List<PosterModel> collage = data.collageData;
                        for (int i = 0; i < collage.size(); i++) {
                            PosterModel posterModel = collage.get(i);
                            posterModel.isCollage = true;
                            for (PosterDetailsModel d : posterModel.posterList) {
                                // Every collage detail is forced to type 3 and given its group's
                                // topic, the same topic copy that checkPosterHaveDownloadYet makes
                                // only for details already of type 3.
                                d.type = 3;
                                d.topic = posterModel.topic;
                            }
                        }

                        collage.addAll(data.posterData);
                        dataCallback.onSuccess(collage);
                        // Here the whole merged list, collages and posters, is saved.
                        saveTempPoster(collage);
                    }

                    @Override
                    public void onFail(String error) {
                        dataCallback.onFail(error);
                    }
                });
            }
        }).start();
    }

    /**
     * Flattens the details of every group, in group order, into one list and hands it to
     * DataExtension.
     */
    private static void saveTempPoster(List<PosterModel> list) {
        List<PosterDetailsModel> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<PosterDetailsModel> details = list.get(i).posterList;
            for (int j = 0; j < details.size(); j++) {
                temp.add(details.get(j));
            }
        }
        DataExtension.setPosterDetailsModelList(temp);
    }


    /**
     * For each detail of the online group, a type 3 detail gets its group's topic copied, and the
     * detail becomes OFFLINE when any detail of the local group has the same name. State is only
     * ever set to OFFLINE here, never reset, so calling it once per local group accumulates
     * matches.
     */
    private static void checkPosterHaveDownloadYet(PosterModel poster, PosterModel posterOffline) {
        for (int i = 0; i < poster.posterList.size(); i++) {
            PosterDetailsModel posterDetails = poster.posterList.get(i);
            if (posterDetails.type == 3) {
                posterDetails.topic = poster.topic;
            }
            try {
                for (int k = 0; k < posterOffline.posterList.size(); k++) {
                    PosterDetailsModel offline = posterOffline.posterList.get(k);
                    if (offline.name.equals(posterDetails.name)) {
                        posterDetails.state = MediaModel.State.OFFLINE;
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
            }
        }

    }

    /**
     * Downloads the zip for a background topic into files/bg/topic, unpacks it there and deletes
     * the zip. The loading dialog shows progress and is hidden on every exit path. The result goes
     * to the listener.
     */
    public static void downloadBgChild(Activity activity, String topic, List<BackgroundModel> bg, TaskListener<Boolean> listener) {
        new Thread(() -> {
            Loading.show(activity);
            File fileBg = new File(activity.getFilesDir(), "bg");
            if (!fileBg.exists()) {
                fileBg.mkdir();
            }
            File fileTopic = new File(fileBg, topic);
            // Rejects topics that resolve outside files/bg, such as "../font", before any folder
            // is created or anything downloaded.
            if (!isInsideFolder(fileBg, fileTopic)) {
                Loading.hide();
                listener.onFail("Invalid topic");
                return;
            }
            if (!fileTopic.exists()) {
                fileTopic.mkdir();
            }
            File zip = new File(fileTopic, "bg.zip");
            String link = UrlExtension.getZipLinkBg(topic);
            // The extraction below relies on this call returning only once the file is fully
            // written. Download errors are not reported here; a missing or partial zip makes
            // extraction throw instead.
            DownloadTaskSync.download(link, zip.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                @Override
                public void onStartDownload() {

                }

                @Override
                public void onProgress(int progress, long lengthOfFile, long currentLength) {
                    // Progress arrives off the UI thread, so dialog text updates are posted
                    // through runOnUiThread.
                    activity.runOnUiThread(() -> {
                        Loading.setMessage(progress + " %");
                    });
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onEndDownload(String pathFile) {

                }
            });
            try {
                ZipFile zipFile = new ZipFile(zip);
                zipFile.extractAll(fileTopic.getAbsolutePath());
                // The zip is deleted on success and on failure, so only the extracted files stay
                // in the topic folder, which is what loadChildBg lists.
                zip.delete();
                Loading.hide();
                listener.onSuccess(true);
            } catch (Exception ex) {
                zip.delete();
                Loading.hide();
                listener.onFail(ex.getMessage());
            }
        }).

                start();

    }

    /**
     * Does the same for a sticker topic under files/sticker, with a dialog the user cannot
     * dismiss. The dialog is hidden before extraction, and a failure also tries to remove the
     * topic folder.
     */
    public static void downloadStickerChild(Activity activity, String topic, List<StickerDetailsModel> list, DataCallback<Boolean> dataCallback) {
        new Thread(() -> {
            Loading.show(activity);
            Loading.setCancelable(false);
            File fileSticker = new File(activity.getFilesDir(), "sticker");
            if (!fileSticker.exists()) {
                fileSticker.mkdir();
            }
            File fileTopic = new File(fileSticker, topic);
            if (!isInsideFolder(fileSticker, fileTopic)) {
                Loading.hide();
                dataCallback.onFail("Invalid topic");
                return;
            }
            if (!fileTopic.exists()) {
                fileTopic.mkdir();
            }
            File zip = new File(fileTopic, "sticker.zip");
            String link = UrlExtension.getZipLinkSticker(topic);
            DownloadTaskSync.download(link, zip.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                @Override
                public void onStartDownload() {

                }

                @Override
                public void onProgress(int progress, long lengthOfFile, long currentLength) {
                    activity.runOnUiThread(() -> {
                        Loading.setMessage(progress + "%");
                    });
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onEndDownload(String pathFile) {

                }
            });
            Loading.hide();
            try {
                ZipFile zipFile = new ZipFile(zip);
                zipFile.extractAll(fileTopic.getAbsolutePath());
                zip.delete();
                dataCallback.onSuccess(true);
            } catch (Exception ex) {
                zip.delete();
                // File.delete removes a folder only when it is empty, so files that were already
                // extracted keep the folder in place.
                fileTopic.delete();
                dataCallback.onFail(ex.getMessage());
            }
        }).

                start();
    }

    /**
     * Returns the stickers of the given item's topic. OFFLINE lists every file in
     * files/sticker/topic, thumb.png and cover.png included, with iap false. ONLINE asks
     * StickerApi. Any other state calls neither callback.
     */
    public static void getStickerChildByTopic(Activity activity, StickerDetailsModel sticker, DataCallback<List<StickerDetailsModel>> dataCallback) {
        new Thread(() -> {
            try {
                if (sticker.state == MediaModel.State.OFFLINE) {
                    File path = new File(activity.getFilesDir(), "sticker/" + sticker.topic);
                    String child[] = path.list();
                    List<StickerDetailsModel> list = new ArrayList<>();
                    for (int i = 0; i < child.length; i++) {
                        StickerDetailsModel childItem = new StickerDetailsModel(MediaModel.State.OFFLINE, path.getAbsolutePath() + "/" + child[i], false, sticker.topic);
                        list.add(childItem);
                    }
                    dataCallback.onSuccess(list);
                } else if (sticker.state == MediaModel.State.ONLINE) {
                    StickerApi stickerApi = new StickerApi();
                    stickerApi.getStickerChild(sticker, new DataCallback<List<StickerDetailsModel>>() {
                        @Override
                        public void onSuccess(List<StickerDetailsModel> data) {
                            dataCallback.onSuccess(data);
                        }

                        @Override
                        public void onFail(String error) {
                            dataCallback.onFail(error);
                        }
                    });
                }
            } catch (Exception ex) {
                dataCallback.onFail(ex.getMessage());
            }
        }).

                start();
    }

    /**
     * Downloads one font file straight into files/font under the font's own name, so loadAllFont
     * later lists it as local and drops the online duplicate. Success or failure is reported only
     * from the download listener.
     */
    public static void downloadFont(Activity activity, FontOnlineModel font, DataCallback<String> dataCallback) {
        new Thread(() -> {
            File path = new File(activity.getFilesDir(), "font");
            if (!path.exists()) path.mkdir();
            File fileFont = new File(path, font.name);
            // A name that resolves outside files/font is rejected before any network access.
            if (!isInsideFolder(path, fileFont)) {
                dataCallback.onFail("Invalid font name");
                return;
            }
            String link = UrlExtension.getLinkFont(font.name);
            DownloadTaskSync.download(link, fileFont.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                @Override
                public void onStartDownload() {
                    activity.runOnUiThread(() -> {
                        Loading.show(activity);
                    });
                }

                @Override
                public void onProgress(int progress, long lengthOfFile, long currentLength) {
                    activity.runOnUiThread(() -> {
                        Loading.setMessage(progress + " %");
                    });

                }

                @Override
                public void onError(String error) {
                    activity.runOnUiThread(() -> {
                        Loading.hide();
                    });
                    // The partial file is deleted after the failure is reported, so it is not
                    // listed as an offline font later.
                    dataCallback.onFail(error);
                    fileFont.delete();
                }

                @Override
                public void onEndDownload(String pathFile) {
                    activity.runOnUiThread(() -> {
                        Loading.hide();
                    });

                    // The reported path is the target file, not the pathFile the listener
                    // receives.
                    dataCallback.onSuccess(fileFont.getAbsolutePath());
                }
            });
        }).

                start();
    }

    /**
     * Downloads a filter topic's zip into files/filter/topic, unpacks it there and returns the
     * same FilterModel on success. After a download error the topic folder is removed if empty,
     * and extraction of the missing or partial zip then throws into the catch and onFail.
     */
    public static void downloadFilter(Activity activity, FilterModel filterModel, DataCallback<FilterModel> dataCallback) {
        new Thread(() -> {
            File pathFilter = new File(activity.getFilesDir(), "filter");
            File fileTopic = new File(pathFilter, filterModel.topic);
            if (!isInsideFolder(pathFilter, fileTopic)) {
                dataCallback.onFail("Invalid topic");
                return;
            }
            // mkdir creates only the last level of the path, so it depends on files/filter
            // existing already.
            if (!fileTopic.exists()) fileTopic.mkdir();
            File fileZip = new File(fileTopic, "lut.zip");
            try {
                String link_filter = UrlExtension.getLinkFilterZip(filterModel);
                DownloadTaskSync.download(link_filter, fileZip.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                    @Override
                    public void onStartDownload() {

                    }

                    @Override
                    public void onProgress(int progress, long lengthOfFile, long currentLength) {
                        activity.runOnUiThread(() -> {
                            Loading.setMessage(progress + "%");
                        });


                    }

                    @Override
                    public void onError(String error) {
                        fileTopic.delete();
                    }

                    @Override
                    public void onEndDownload(String pathFile) {

                    }
                });


                ZipFile zipFile = new ZipFile(fileZip);
                zipFile.extractAll(fileTopic.getAbsolutePath());
                // Deleting lut.zip matters because loadOfflineFilter decodes every file in a topic
                // folder as a LUT image.
                fileZip.delete();
                dataCallback.onSuccess(filterModel);
            } catch (Exception ex) {
                fileZip.delete();
                fileTopic.delete();
                dataCallback.onFail(ex.getMessage());
            }
        }).

                start();
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments, and requires a trailing
     * separator. For example, with base /files/bg, the topic "../bg2" resolves to /files/bg2,
     * which does not start with "/files/bg/", so it is rejected; "." resolves to the base itself
     * and is rejected too. An IOException while resolving also counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException ex) {
            return false;
        }
    }


}
