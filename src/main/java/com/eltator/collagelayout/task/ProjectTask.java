/*
 * Loads a poster template into a PuzzleView off the main thread, choosing the path by the model's
 * type. Types 1 and 2 share one path: a zip is cached under
 * files/template/poster/<countPhoto>/<name>/ and downloaded only when absent. It is then extracted
 * and parsed by setUpViewType1 (info.json plus layerN.png images) or setUpViewType2
 * (PuzzleInfo.xml plus mask images), and each fresh download is recorded in poster/download.json.
 * Type 3 downloads a data.json into template/collage/<topic>/<name>/ and hands it to
 * DraftProjectTask.readDraft. For types 1 and 2, parsing and decoding stay on the worker thread
 * and only the finished PosterLayout is applied through runOnUiThread, where onSuccess fires,
 * while onFail is called from the worker thread.
 */
package com.eltator.collagelayout.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.google.gson.Gson;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzleView;
import com.solvalor.puzzle.poster.PosterLayout;
import com.eltator.collagelayout.data.layer.LayerModel;
import com.eltator.collagelayout.data.layer.LayerResponse;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * Holds only static helpers and no fields; each load starts its own thread, so concurrent loads
 * share nothing but the files on disk.
 */
public class ProjectTask {
    /**
     * mkdir creates a single level and needs the parent to exist, which is why callers build the
     * folder tree top-down. Its result is ignored, so a failure only shows up later when a file
     * inside cannot be written or read.
     */
    public static void checkCreateFolder(File file) {
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Returns at once and does the work on a new thread, or on setUpViewTyp3's thread for type 3.
     * A null activity returns before any callback, so the listener hears nothing. stickerView and
     * size are used only on the type 3 path.
     */
    public static void loadPosterProject(Activity activity, PosterDetailsModel model, PuzzleView puzzleView, StickerView stickerView, int size, TaskListener taskListener) {
        Logger.i("mytag", "loading poster: name->" + model.name + ", count_photo->" + model.countPhoto);
        if (activity == null) {
            return;
        }
        // Type 3 has its own folder layout and download flow, so it branches off before the zip
        // cache logic.
        if (model.type == 3) {
            setUpViewTyp3(activity, model, puzzleView, stickerView, size, taskListener);
            return;
        }
        Thread thread = new Thread(() -> {
            try {

                // Builds template/poster/<countPhoto>/<name> under the app's private files dir,
                // one level at a time; countPhoto 4 and name spring give
                // files/template/poster/4/spring.
                File filesDir = activity.getFilesDir();
                File folder = new File(filesDir, "template");
                checkCreateFolder(folder);
                File folderType = new File(folder, "poster");
                checkCreateFolder(folderType);
                File folderCount = new File(folderType, model.countPhoto + "");
                checkCreateFolder(folderCount);
                File folderName = new File(folderCount, model.name);
                checkCreateFolder(folderName);

                // Type 1 archives are always named data.zip and any other type uses <name>.zip, so
                // a type 2 poster named spring is cached as spring.zip.
                String zipName = model.type == 1 ? "data.zip" : model.name + ".zip";
                File zipFile = new File(folderName, zipName);
                Logger.i("mytag", "offline -> " + zipFile.exists());
                // The zip's presence is the cache test: any file already at this path skips the
                // download and goes straight to extraction.
                if (!zipFile.exists()) {

                    long start = System.currentTimeMillis();
                    // setup and the download.json bookkeeping run inside onEndDownload, and
                    // download failures arrive through onError.
                    DownloadTaskSync.download(UrlExtension.getZipLinkPoster(model), zipFile.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                        @Override
                        public void onStartDownload() {

                        }

                        @Override
                        public void onProgress(int progress, long downloadedBytes, long totalBytes) {

                            // Shows the percentage as text such as "42 %" in the loading dialog.
                            Loading.setMessage(activity, progress + " %");
                        }

                        @Override
                        public void onEndDownload(String path) {
                            Log.i("lalala", "onEndDownload: " + (System.currentTimeMillis() - start));
                            // Setup runs before the bookkeeping, so the poster is recorded even
                            // when extraction or parsing fails. A type other than 1 or 2 gets no
                            // setup and no listener callback here, but is still recorded.
                            if (model.type == 1) {
                                setUpViewType1(folderName, zipFile, activity, model, puzzleView, taskListener);
                            } else if (model.type == 2) {
                                setUpViewType2(folderName, zipFile, activity, model, puzzleView, taskListener);
                            }

                            // Record the downloaded poster in download.json, grouped by photo count
                            try {
                                // The index sits in the poster folder beside the count folders and
                                // is seeded with {"data":[]} on first use so the read below finds
                                // a data array.
                                File jsonFile = new File(folderType, "download.json");
                                if (!jsonFile.exists()) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("data", new JSONArray());
                                    WriteFile.saveString(jsonObject.toString(), jsonFile.getAbsolutePath());
                                }
                                boolean isExit = false;
                                JSONObject object = new JSONObject(ReadFile.readString(jsonFile.getAbsolutePath()));
                                JSONArray jsonArray = object.optJSONArray("data");
                                int index = 0;
                                // Looks for the group whose count_photo matches. The layout is
                                // {"data":[{"count_photo":N,"list_poster":[{"type":T,"name":S},
                                // ...]}, ...]}, one group per photo count.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    if (json.getInt("count_photo") == model.countPhoto) {
                                        isExit = true;
                                        index = i;
                                        break;
                                    }
                                }

                                // Within a group posters are matched by name only. Downloading
                                // spring (type 1) and then summer (type 2), both with countPhoto
                                // 4, gives one count_photo 4 group listing both, and a second
                                // spring entry is never added.
                                if (isExit) {
                                    JSONObject json = jsonArray.optJSONObject(index);
                                    json.put("count_photo", model.countPhoto);
                                    JSONArray listPosters = json.optJSONArray("list_poster");
                                    boolean isExitPoster = false;
                                    if (listPosters != null && listPosters.length() > 0) {
                                        for (int i = 0; i < listPosters.length(); i++) {
                                            JSONObject json1 = listPosters.optJSONObject(i);
                                            if (json1.optString("name").equals(model.name)) {
                                                isExitPoster = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isExitPoster) {
                                        JSONObject json1 = new JSONObject();
                                        json1.put("type", model.type);
                                        json1.put("name", model.name);
                                        listPosters.put(json1);
                                    }
                                } else {
                                    // No group exists for this photo count yet, so one is created
                                    // holding just this poster.
                                    JSONObject json = new JSONObject();
                                    json.put("count_photo", model.countPhoto);
                                    JSONArray listPosters = new JSONArray();
                                    JSONObject json1 = new JSONObject();
                                    json1.put("type", model.type);
                                    json1.put("name", model.name);
                                    listPosters.put(json1);
                                    json.put("list_poster", listPosters);
                                    jsonArray.put(json);
                                }
                                // Writes the whole index back; saveString replaces the file's
                                // content.
                                WriteFile.saveString(object.toString(), jsonFile.getAbsolutePath());
                            } catch (Exception | OutOfMemoryError e) {
                                // A failure in the bookkeeping is only logged, because setup above
                                // has already reported its own result to the listener.
                                Log.i("TAG", "onEndDownload: ");
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // On a download error no setup runs and this is the caller's only
                            // signal.
                            taskListener.onFail(message);
                        }

                    });
                } else {
                    // With a cached zip the archive is extracted again on every load.
                    if (model.type == 1) {
                        setUpViewType1(folderName, zipFile, activity, model, puzzleView, taskListener);
                    } else if (model.type == 2) {
                        setUpViewType2(folderName, zipFile, activity, model, puzzleView, taskListener);
                    }
                }
            } catch (Exception | OutOfMemoryError exception) {
                taskListener.onFail(exception.getMessage());
                Logger.i("mytag", "Fail : " + exception.getMessage());
            }
        });
        thread.start();
    }

    /**
     * Has no cache check: data.json is fetched on every call into a folder keyed by topic rather
     * than photo count. Its text is then passed to DraftProjectTask.readDraft with the size and
     * model.
     */
    private static void setUpViewTyp3(Activity activity, PosterDetailsModel model, PuzzleView puzzleView, StickerView stickerView, int size, TaskListener listener) {
        Thread thread = new Thread(() -> {
            try {

                File filesDir = activity.getFilesDir();
                File folder = new File(filesDir, "template");
                checkCreateFolder(folder);
                File folderType = new File(folder, "collage");
                checkCreateFolder(folderType);
                File folderCount = new File(folderType, model.topic);
                checkCreateFolder(folderCount);
                File folderName = new File(folderCount, model.name);
                checkCreateFolder(folderName);

                File file = new File(folderName, "data.json");

                String url = UrlExtension.getLinkDataPoster(model);

                // Each load keeps its own flag. The check below assumes the callbacks have fired
                // by the time download returns.
                final boolean[] downloadSuccess = {true};
                DownloadTaskSync.download(url, file.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                    @Override
                    public void onStartDownload() {

                    }

                    @Override
                    public void onProgress(int progress, long downloadedBytes, long totalBytes) {

                    }

                    @Override
                    public void onEndDownload(String path) {
                        downloadSuccess[0] = true;
                    }

                    @Override
                    public void onError(String message) {
                        downloadSuccess[0] = false;
                    }

                });

                if (downloadSuccess[0]) {
                    // Parsing before readDraft means a malformed file throws here and reaches
                    // onFail through the catch below.
                    JSONObject jsonData = new JSONObject(ReadFile.readString(file.getAbsolutePath()));
                    DraftProjectTask.readDraft(activity, jsonData.toString(), puzzleView, stickerView, listener, true, size, model);
                } else {
                    listener.onFail("download fail");
                    // File.delete removes a directory only when it is empty, so a folder still
                    // holding data.json stays on disk.
                    folderName.delete();
                }

            } catch (Exception exception) {
                listener.onFail(exception.getMessage());
            }
        });
        thread.start();
    }


    /**
     * Runs on the caller's worker thread. Expects the archive to hold bg.jpg, info.json and
     * layer1.png, layer2.png, ..., with one image per entry in info.json's data list.
     */
    private static void setUpViewType1(File folder, File zipFile, Activity activity, PosterDetailsModel posterModel, PuzzleView puzzleView, TaskListener listener) {
        try {
            // Opens the archive with a fixed password and unpacks it into the same folder that
            // holds the zip.
            ZipFile zip = new ZipFile(zipFile, "bWluaDAxNjQ2MDU1NTkz".toCharArray());
            zip.extractAll(folder.getAbsolutePath());
            String[] entries = folder.list();
            // The folder already contains the zip itself, so one entry or fewer means extraction
            // produced nothing.
            if (entries == null || entries.length <= 1) {
                Logger.i("mytag", "read fail : " + folder.getAbsolutePath());
                listener.onFail("can not read project, please try another");
                return;
            }
            File pathBg = new File(folder + "/bg.jpg");
            Bitmap bg = BitmapFactory.decodeFile(pathBg.getAbsolutePath());
            // A missing background is only logged, and the null bitmap is still handed to the
            // view.
            if (bg == null) {
                Logger.i("mytag", "bg null : " + pathBg.getAbsolutePath());
            }
            File jsonFile = new File(folder, "info.json");
            String json = ReadFile.readString(jsonFile.getAbsolutePath());

            LayerResponse response = new Gson().fromJson(json, LayerResponse.class);
            List<LayerModel> layerModels = response.data;
            List<Bitmap> layerBitmaps = new ArrayList<>();
            List<Rect> rects = new ArrayList<>();
            List<Path> paths = new ArrayList<>();
            // Layer files are numbered from 1, so list index i maps to layer(i+1).png.
            for (int i = 0; i < layerModels.size(); i++) {
                LayerModel layerModel = layerModels.get(i);
                File pathLayer = new File(folder + "/layer" + (i + 1) + ".png");
                Bitmap bitmap = BitmapFactory.decodeFile(pathLayer.getAbsolutePath());
                // A null bitmap is still added below so bitmaps, rects and paths stay
                // index-aligned.
                if (bitmap == null) {
                    Logger.i("mytag", "layer bitmap null : " + UrlExtension.getLayerLink(posterModel, i + 1));
                }
                // rectCoverInWeb holds x, y, width and height with a px suffix, and width and
                // height become right and bottom; "10, 20, 300, 400 px" gives Rect(10, 20, 310,
                // 420).
                String rectString = layerModel.rectCoverInWeb.replace(" px", "");
                int x = Integer.parseInt(rectString.split(",")[0].trim());
                int y = Integer.parseInt(rectString.split(",")[1].trim());
                int width = Integer.parseInt(rectString.split(",")[2].trim()) + x;
                int height = Integer.parseInt(rectString.split(",")[3].trim()) + y;
                Rect rect = new Rect(x, y, width, height);
                // Type 1 supplies an empty Path for every layer, unlike type 2, which supplies a
                // frame path when no mask decodes.
                paths.add(new Path());
                layerBitmaps.add(bitmap);
                rects.add(rect);
            }
            // Only the view updates run on the UI thread, so onSuccess is delivered there while
            // onFail from this method comes on the worker thread.
            activity.runOnUiThread(() -> {
                PosterLayout puzzleLayout = new PosterLayout(posterModel.countPhoto, layerBitmaps, rects, paths);
                puzzleView.setBgBitmapPoster(bg);
                puzzleView.setPuzzleLayout(puzzleLayout);
                listener.onSuccess(null);
                Logger.i("mytag", "read success");
            });
        } catch (Exception | OutOfMemoryError e) {
            Logger.i("mytag", e.getMessage());
            listener.onFail(e.getMessage());
        }
    }

    /**
     * Expects PuzzleInfo.xml, an img.post background and the mask images named in the XML. An
     * empty extraction or any failure deletes the zip, so the next load's existence check
     * downloads it again.
     */
    private static void setUpViewType2(File folder, File zipFile, Activity activity, PosterDetailsModel posterModel, PuzzleView puzzleView, TaskListener listener) {
        try {
            ZipFile zip = new ZipFile(zipFile, "bWluaDAxNjQ2MDU1NTkz".toCharArray());
            zip.extractAll(folder.getAbsolutePath());
            String[] entries = folder.list();
            if (entries == null || entries.length <= 1) {
                Logger.i("mytag", "read fail : " + folder.getAbsolutePath());
                zipFile.delete();
                listener.onFail("can not read project, please try another");
                return;
            }

            File jsonFile = new File(folder, "PuzzleInfo.xml");
            File pathBg = new File(folder + "/img.post");
            Bitmap bg = BitmapFactory.decodeFile(pathBg.getAbsolutePath());
            if (bg == null) {
                Logger.i("mytag", "bg null : " + pathBg.getAbsolutePath());
            }
            String json = ReadFile.readString(jsonFile.getAbsolutePath());

            // XML.toJSONObject turns a repeated photoPuzzle element into a JSONArray but a single
            // one into a JSONObject. That is why the one-photo branch reads an object and the
            // other branch reads an array.
            JSONObject jsonObject = XML.toJSONObject(json);
            JSONObject puzzleObj = jsonObject.optJSONObject("puzzle");
            Logger.i("mytag", puzzleObj.toString());
            if (posterModel.countPhoto == 1) {
                JSONObject object = puzzleObj.optJSONObject("photoPuzzlePieces").optJSONObject("photoPuzzle");
                String maskPath = object.optString("maskPath");
                Bitmap bitmapMask = BitmapFactory.decodeFile(folder.getAbsolutePath() + "/" + maskPath);
                if (bitmapMask == null) {
                    Logger.i("mytag", "mask null " + maskPath);
                }


                JSONObject frameRectObj = object.optJSONObject("frameRectArray");
                String frameRectString = frameRectObj.optString("frameRect");
                // frameRect has the form {{x,y},{w,h}}: splitting on commas and stripping braces
                // leaves four numbers, so "{{10,20},{300,400}}" gives Rect(10, 20, 310, 420).
                int xImg = Integer.parseInt(frameRectString.split(",")[0].replace("{", "").replace("}", ""));
                int yImg = Integer.parseInt(frameRectString.split(",")[1].replace("{", "").replace("}", ""));
                int widthImg = Integer.parseInt(frameRectString.split(",")[2].replace("{", "").replace("}", ""));
                int heightImg = Integer.parseInt(frameRectString.split(",")[3].replace("{", "").replace("}", ""));
                Rect rectImg = new Rect(xImg, yImg, widthImg + xImg, heightImg + yImg);
                Logger.i("mytag", rectImg.toString());

                List<Bitmap> bitmaps = new ArrayList<>();
                List<Rect> rects = new ArrayList<>();
                List<Path> paths = new ArrayList<>();
                bitmaps.add(bitmapMask);
                rects.add(rectImg);
                Path path = new Path();
                path.addRect(new RectF(xImg, yImg, widthImg + xImg, heightImg + yImg), Path.Direction.CCW);
                // When the mask decodes, its path slot is null. When it does not, the bitmap slot
                // is null and the frame rectangle path is used instead.
                paths.add(bitmapMask == null ? path : null);
                activity.runOnUiThread(() -> {
                    PosterLayout puzzleLayout = new PosterLayout(posterModel.countPhoto, bitmaps, rects, paths);
                    puzzleView.setBgBitmapPoster(bg);
                    puzzleView.setPuzzleLayout(puzzleLayout);
                    listener.onSuccess(null);
                });
            } else {
                // For any countPhoto other than 1, photoPuzzle must come back as an array, and its
                // length rather than countPhoto decides how many pieces are built.
                JSONObject postObj = puzzleObj.optJSONObject("photoPuzzlePieces");
                JSONArray array = postObj.optJSONArray("photoPuzzle");
                List<Bitmap> bitmaps = new ArrayList<>();
                List<Rect> rects = new ArrayList<>();
                List<Path> paths = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String maskPath = object.optString("maskPath");
                    Bitmap bitmapMask = BitmapFactory.decodeFile(folder.getAbsolutePath() + "/" + maskPath);
                    if (bitmapMask == null) {
                        Logger.i("mytag", "mask null " + maskPath);
                    }

                    JSONObject frameRectObj = object.optJSONObject("frameRectArray");
                    String frameRectString = frameRectObj.optString("frameRect");
                    // Same frameRect parsing as the single-piece branch.
                    int xImg = Integer.parseInt(frameRectString.split(",")[0].replace("{", "").replace("}", ""));
                    int yImg = Integer.parseInt(frameRectString.split(",")[1].replace("{", "").replace("}", ""));
                    int widthImg = Integer.parseInt(frameRectString.split(",")[2].replace("{", "").replace("}", ""));
                    int heightImg = Integer.parseInt(frameRectString.split(",")[3].replace("{", "").replace("}", ""));
                    Rect rectImg = new Rect(xImg, yImg, widthImg + xImg, heightImg + yImg);
                    Logger.i("mytag", i + "->" + rectImg.toString());

                    bitmaps.add(bitmapMask);
                    rects.add(rectImg);
                    Path path = new Path();
                    path.addRect(new RectF(xImg, yImg, widthImg + xImg, heightImg + yImg), Path.Direction.CCW);
                    paths.add(bitmapMask == null ? path : null);
                }
                activity.runOnUiThread(() -> {
                    PosterLayout puzzleLayout = new PosterLayout(posterModel.countPhoto, bitmaps, rects, paths);
                    puzzleView.setBgBitmapPoster(bg);
                    puzzleView.setPuzzleLayout(puzzleLayout);
                    listener.onSuccess(null);
                });
            }
            // Logged once the UI work is posted, not after it has run.
            Logger.i("mytag", "read success");
        } catch (Exception | OutOfMemoryError e) {
            Logger.i("mytag", e.getMessage());
            // Only the zip is removed; files already extracted stay in the folder.
            zipFile.delete();
            listener.onFail(e.getMessage());
        }
    }

}
