/*
 * Saves and restores collage drafts as one folder per draft under the app's files directory. Each
 * folder holds a data.json description plus PNGs for the thumbnail, background, puzzle pieces,
 * masks and stickers. saveDraft snapshots a PuzzleView and StickerView on a worker thread.
 * readDraft parses that JSON, or a downloaded template's, on a worker thread and posts the rebuilt
 * layout, pieces, background and stickers to the UI thread. The static actionCollage decides,
 * through checkIsFree, whether the StickerView background or the puzzle section is used. The
 * static scaleMatrixToFit, settled in readDraft before readSticker runs, is appended to every
 * restored sticker matrix.
 */
package com.eltator.collagelayout.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.Gson;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.GsonTextData;
import com.solvalor.app.sticker.text.PaletteModel;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleUtils;
import com.solvalor.puzzle.PuzzleView;
import com.solvalor.puzzle.layout.slant.NumberSlantLayout;
import com.solvalor.puzzle.layout.straight.NumberStraightLayout;
import com.solvalor.puzzle.poster.MaskPosterArea;
import com.solvalor.puzzle.poster.PosterLayout;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.draft.DraftModel;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.MatrixUtils;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DraftProjectTask {
    /**
     * Extra transform appended to the restored background and sticker matrices. readDraft resets
     * it to identity at the start of each load, so in the puzzle case stickers keep their saved
     * matrices. readSticker reads it, so it must be final before readSticker is called; being
     * static, it is shared by every load.
     */
    public static Matrix scaleMatrixToFit = new Matrix();
    /**
     * Collage mode last passed to readDraft or saveDraft; checkIsFree reads this field, so both
     * methods store it before any check.
     */
    public static int actionCollage;
    /**
     * Uses mkdir, which creates only the last path element, so callers such as the template branch
     * of readDraft create each parent level in order; a failed mkdir is not reported here.
     */
    private static void checkCreateFolder(File file) {
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing, so a name like
     * "../other" under base is caught. The separator is appended to the base so a sibling such as
     * "/x/collage2" is not taken as inside "/x/collage". Throws IOException, which the caller's
     * catch turns into onFail.
     */
    private static void checkInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Path outside of " + basePath + ": " + file.getPath());
        }
    }

    /**
     * Values 6, 3 and 7 select the free mode, where the background lives in the StickerView and no
     * puzzle section is written or read; checkTypeDraft and saveDraft test the same three values
     * inline.
     */
    private static boolean checkIsFree(){
        return actionCollage == 6 || actionCollage == 3 || actionCollage == 7;
    }

    /**
     * Reads draft/<id>/data.json on the calling thread and returns "free" for the free modes,
     * otherwise the puzzle type saveDraft wrote ("poster", "grid", or "free" when the view had no
     * layout). A missing file or bad JSON is thrown to the caller.
     */
    public static String checkTypeDraft(Activity activity, DraftModel draftModel) throws Exception {
        File fileDraft = new File(activity.getFilesDir(), "draft" + "/"  + draftModel.id + "/data.json");
        String json = ReadFile.readString(fileDraft.getAbsolutePath());
        JSONObject jsonObject = new JSONObject(json);
        int type_collage = jsonObject.optInt("type_collage");
        if (type_collage == 6 || type_collage == 3 || type_collage == 7){
            return "free";
        }
        // Non-free drafts get a "puzzle" object from saveDraft, so this lookup relies on the draft
        // having been saved in a non-free mode.
        JSONObject puzzle = jsonObject.optJSONObject("puzzle");
        return puzzle.optString("type");
    }

    /**
     * The id is the folder name, which saveDraft stores as "id_" plus the creation time, so an id
     * from loadAllDraft can be passed straight in; the result is whatever WriteFile.deleteFile
     * reports.
     */
    public static boolean deleteDraft(Activity activity,String id){
        File fileDelete = new File(activity.getFilesDir(), "draft" + "/" + id);
        return WriteFile.deleteFile(fileDelete);
    }

    /**
     * Scans each subfolder of draft on a new thread and calls the listener from that thread, not
     * the UI thread. Every subfolder must hold a readable data.json; one failure ends the whole
     * call in onFail with no partial list. When the draft folder does not exist, onSuccess
     * receives null rather than an empty list.
     */
    public static void loadAllDraft(final Activity activity, final TaskListener<List<DraftModel>> listener){
        // A null activity returns without calling the listener at all.
        if (activity == null) return;
        new Thread(() -> {
            try{
                File folderDraft = new File(activity.getFilesDir(), "draft");
                if(folderDraft.exists()){
                    File[] listDirectory = folderDraft.listFiles();
                    DraftModel draftModel;
                    List<DraftModel> list = new ArrayList<>();
                    for (int i = 0; i < listDirectory.length; i++){
                        File fileJson = new File(listDirectory[i],"data.json");

                        String data = ReadFile.readString(fileJson.getAbsolutePath());
                        JSONObject object = new JSONObject(data);

                        String name = object.optString("name_project");
                        long createTime = object.optLong("create_time");
                        String id = object.optString("id");

                        // The thumbnail path is built from the folder without checking it exists;
                        // saveDraft writes thumb.png before data.json.
                        String pathThumb = listDirectory[i].getAbsolutePath()+"/"+"thumb.png";

                        draftModel = new DraftModel();
                        draftModel.id = id;
                        draftModel.name = name;
                        draftModel.pathThumb = pathThumb;

                        list.add(draftModel);
                    }
                    listener.onSuccess(list);
                }else {
                    listener.onSuccess(null);
                }
            }catch (Exception e){
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Rebuilds a draft or downloaded template from JSON on a worker thread. With load_from_link
     * true, assets come from files/template/collage/<topic>/<name> and are downloaded when needed,
     * so model must be non-null. With false, paths stored in the JSON are decoded directly and
     * model is not used. Free modes rebuild the StickerView background, other modes the puzzle
     * background, layout and pieces, and stickers are read last in both cases.
     */
    public static void readDraft(Activity activity,String data,PuzzleView puzzleView, StickerView stickerView, TaskListener listener, boolean load_from_link, int actionCollage, PosterDetailsModel model){
        new Thread(() -> {
            try{
                // Reset first so a transform left from an earlier load never leaks into this one.
                scaleMatrixToFit.reset();
                // Stored before checkIsFree below, which reads the static field rather than this
                // parameter.
                DraftProjectTask.actionCollage = actionCollage;
                JSONObject jsonObject = new JSONObject(data);
                // Topic and name both come from the model and end up in folder paths, so both are
                // checked against the template root before any folder is created or downloaded
                // into.
                if (load_from_link) {
                    File fileCollageRoot = new File(activity.getFilesDir(), "template/collage");
                    checkInside(fileCollageRoot, new File(fileCollageRoot, model.topic));
                    checkInside(fileCollageRoot, new File(fileCollageRoot, model.topic + "/" + model.name));
                }
                if (checkIsFree()){
                    Bitmap backgroundBitmap;
                    if (load_from_link) {
                        File fileTemplate = new File(activity.getFilesDir(), "template");
                        checkCreateFolder(fileTemplate);
                        File fileCollage = new File(fileTemplate, "collage");
                        checkCreateFolder(fileCollage);
                        File fileTopic = new File(fileCollage, model.topic);
                        checkCreateFolder(fileTopic);
                        File fileCollageParent = new File(fileTopic, model.name);
                        checkCreateFolder(fileCollageParent);

                        // The zip is fetched only when absent, so an archive from an earlier run
                        // is reused; it is still extracted on every load.
                        String urlZip = Constant.host("https://assets.example/template/collage/") + model.topic + "/" + model.name + "/" + model.name + ".zip";
                        File fileZipBg = new File(fileCollageParent, model.name + ".zip");
                        checkInside(fileCollageParent, fileZipBg);
                        if (!fileZipBg.exists()) {
                            DownloadTaskSync.download(urlZip, fileZipBg.getAbsolutePath());
                        }

                        ZipFile zipFileBg = new ZipFile(fileZipBg);
                        // Every entry is checked before extraction starts, so one entry resolving
                        // outside the template folder aborts the load with IOException and nothing
                        // is extracted.
                        for (FileHeader fileHeader : zipFileBg.getFileHeaders()) {
                            checkInside(fileCollageParent, new File(fileCollageParent, fileHeader.getFileName()));
                        }
                        zipFileBg.extractAll(fileCollageParent.getAbsolutePath());

                        String patternBg = "background.png";
                        String linkBg = Constant.host("https://assets.example/template/collage/") + model.topic + "/" + model.name + "/" + patternBg;

                        // background.png is expected from the zip and is downloaded on its own
                        // only when extraction did not produce it.
                        File fileBg = new File(fileCollageParent, patternBg);
                        if(!fileBg.exists()) {
                            DownloadTaskSync.download(linkBg, fileBg.getAbsolutePath());
                        }

                        // decodeFile returns null when the file cannot be decoded; getWidth
                        // further down would then throw and the load ends in onFail.
                        backgroundBitmap = BitmapFactory.decodeFile(fileBg.getAbsolutePath());

                        // Template coordinates come from another screen size. The stored
                        // background matrix is inverted and applied before the fit so that,
                        // combined with it below, the result is the fit transform alone.
                        scaleMatrixToFit = MatrixUtils.getFitTop(backgroundBitmap, stickerView.getWidth(), stickerView.getHeight());

                        // Worked example: if the stored matrix scales by 2 and the fit scales by
                        // 0.5, scaleMatrixToFit becomes 0.5 × 0.5 = 0.25 after the preConcat, and
                        // modify below becomes 0.25 × 2 = 0.5, the fit on its own.
                        String matrixBackground = jsonObject.optString("matrix_background");
                        Matrix matrixBg = MatrixUtils.convertStringToMatrix(matrixBackground);
                        Matrix inverMatrix = new Matrix();
                        matrixBg.invert(inverMatrix);
                        scaleMatrixToFit.preConcat(inverMatrix);
                    }else {
                        // Without a link the saved background path is decoded and scaleMatrixToFit
                        // is still identity here, so modify below equals the saved background
                        // matrix.
                        String patternBg = jsonObject.optString("path_background");
                        backgroundBitmap = BitmapFactory.decodeFile(patternBg);
                    }


                    String matrixBackground = jsonObject.optString("matrix_background");
                    Matrix matrixBg = MatrixUtils.convertStringToMatrix(matrixBackground);

                    // modify applies the stored background matrix and then scaleMatrixToFit;
                    // mapping the bitmap bounds through it gives the screen rectangle the
                    // background would cover, used only to measure the moves that follow.
                    Matrix modify = new Matrix();
                    modify.postConcat(matrixBg);
                    modify.postConcat(scaleMatrixToFit);
                    RectF rectF = new RectF(0,0,backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                    modify.mapRect(rectF);

                    // move the background to the origin, center it in the view and shrink it slightly
                    float disX = -rectF.left;
                    float disY = -rectF.top;
                    // These post-operations are appended after the existing transform, so their
                    // offsets are in view pixels.
                    scaleMatrixToFit.postTranslate(disX,disY);


                    float widthBg = rectF.width();
                    float heightBg = rectF.height();

                    int widthWa = stickerView.getWidth();
                    int heightWa = stickerView.getHeight();

                    // Example: view 1080×1920, mapped rect left 50, top 100, size 1000×1500. The
                    // translate (-50, -100) puts it at the origin, then ((1080-1000)/2,
                    // (1920-1500)/2) = (40, 210) centres it at 40..1040 by 210..1710. The 0.9
                    // scale about (540, 960) then gives 90..990 by 285..1635.
                    float disXCenter = (widthWa - widthBg) / 2.0f;
                    float disYCenter = (heightWa - heightBg) / 2.0f;

                    scaleMatrixToFit.postTranslate(disXCenter,disYCenter);

                    // Integer division: an odd view width such as 1081 gives the pivot 540, not
                    // 540.5.
                    float[] dst = {stickerView.getWidth() / 2,stickerView.getHeight() / 2};

                    scaleMatrixToFit.postScale(0.9f,0.9f,dst[0],dst[1]);

                    Bitmap finalBackgroundBitmap = backgroundBitmap;
                    // The stored matrix is combined with scaleMatrixToFit on the UI thread.
                    // readSticker appends the same transform to each sticker, so background and
                    // stickers move and scale together and keep their relative placement.
                    activity.runOnUiThread(() -> {
                        matrixBg.postConcat(scaleMatrixToFit);
                        stickerView.setBackgroundBitmap(finalBackgroundBitmap, matrixBg);
                    });
                }else {
                    JSONObject jsonPuzzle = jsonObject.optJSONObject("puzzle");

                    // saveDraft writes an empty string here when the puzzle had no background
                    // bitmap.
                    String pathBitmapBackground = jsonPuzzle.optString("path_background");
                    File fileBg;
                    // A link load downloads the puzzle background on every call, with no check for
                    // an existing file, into a puzzle subfolder of the template folder.
                    if (load_from_link){
                        // download
                        File fileFolder = new File(activity.getFilesDir(), "template/collage/"+ model.topic + "/" + model.name + "/puzzle");
                        ProjectTask.checkCreateFolder(fileFolder);
                        fileBg = new File(fileFolder, "background.png");
                        String linkBgPuzzle = UrlExtension.getLinkBgCollage(model);
                        DownloadTaskSync.download(linkBgPuzzle,fileBg.getAbsolutePath());
                    }else {
                        fileBg = new File(pathBitmapBackground);
                    }
                    Bitmap bitmapBg = BitmapFactory.decodeFile(fileBg.getAbsolutePath());
                    // The background is posted only when it decoded; otherwise the view keeps
                    // whatever background it already had.
                    if (activity != null && bitmapBg != null){
                        activity.runOnUiThread(() ->{
                            if (bitmapBg != null){
                                puzzleView.setBgBitmapPoster(bitmapBg);
                            }else {
                                puzzleView.setBgBitmapPoster(Bitmap.createBitmap(400,400, Bitmap.Config.ARGB_8888));
                            }
                            puzzleView.invalidate();
                        });
                    }

                    // The layout is read before the pieces. runOnUiThread from this worker thread
                    // queues tasks in order, so setPuzzleLayout runs before any addPiece.
                    readPuzzleLayout(jsonPuzzle, puzzleView, activity, load_from_link);

                    readPiece(jsonPuzzle, puzzleView, activity, load_from_link);

                }
                // Stickers come last because each one appends scaleMatrixToFit, which is settled
                // by this point.
                readSticker(jsonObject, stickerView,activity, load_from_link,model);
                // Runs on the worker thread, and the UI tasks posted above are queued, so they may
                // still be pending when onSuccess is called.
                listener.onSuccess(null);
            }catch (Exception | OutOfMemoryError e){
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Reads the saved JSON on the calling thread and hands it to readDraft as a local, non-link
     * load, which is why model can be null. An unreadable file calls onFail directly from the
     * calling thread.
     */
    public static void readDraftFile(Activity activity, String id, PuzzleView puzzleView, StickerView stickerView, int action,TaskListener listener){
        File fileJson = new File(activity.getFilesDir(), "draft" + "/" + id + "/" + "data.json");
        try {
            String data = ReadFile.readString(fileJson.getAbsolutePath());
            readDraft(activity,data,puzzleView, stickerView, listener, false, action, null);
        }catch (Exception | OutOfMemoryError e){
            listener.onFail(e.getMessage());
        }
    }

    /**
     * For each entry in the piece array, decodes the saved PNG and matrix and posts addPiece with
     * the lock flag. A missing or empty array adds nothing. load_from_link is not consulted, so
     * pieces are always decoded from the path stored in the JSON.
     */
    private static void readPiece(JSONObject jsonPuzzle, PuzzleView puzzleView, Activity activity, boolean load_from_link){
        JSONArray jsonArrayPiece = jsonPuzzle.optJSONArray("piece");
        if (jsonArrayPiece != null && jsonArrayPiece.length() != 0){
            for (int i = 0; i < jsonArrayPiece.length(); i++){
                JSONObject jsonOjectPiece = jsonArrayPiece.optJSONObject(i);
                String pathPiece = jsonOjectPiece.optString("path_piece");
                Bitmap bitmapPiece = BitmapFactory.decodeFile(pathPiece);
                String matrixPiece = jsonOjectPiece.optString("matrix");
                Matrix matrix = MatrixUtils.convertStringToMatrix(matrixPiece);
                boolean lock = jsonOjectPiece.optBoolean("lock");

                if (activity != null && puzzleView != null){
                    activity.runOnUiThread(() -> puzzleView.addPiece(bitmapPiece,matrix).setLock(lock));
                }
            }
        }
    }

    /**
     * Rebuilds the layout from the "type" saveDraft wrote. For poster, each array entry becomes
     * one area with either a mask bitmap or a rectangular path; for grid, a numbered layout is
     * chosen from type_grid, count and theme, plus padding and corner radius. Anything else,
     * including "free", returns without touching the view.
     */
    private static void readPuzzleLayout(JSONObject jsonPuzzle, PuzzleView puzzleView, Activity activity, boolean load_from_link){
        String typePuzzle = jsonPuzzle.optString("type");
        PuzzleLayout puzzleLayout;

        if (typePuzzle.equals("poster")){
            List<Bitmap> listImageSlice = new ArrayList<>();
            List<Rect> listRectPoster = new ArrayList<>();
            List<Path> listPath = new ArrayList<>();

            JSONArray jsonArrayArea = jsonPuzzle.optJSONArray("area");

            for (int i = 0; i < jsonArrayArea.length(); i++){

                JSONObject jsonObjectArea = jsonArrayArea.optJSONObject(i);
                String pathMask = jsonObjectArea.optString("path_mask");

                Bitmap bitmapMask = null;
                Path path = null;

                // An empty path_mask means saveDraft found no mask bitmap for this area.
                if (pathMask != null && !pathMask.isEmpty()) {
                    bitmapMask = BitmapFactory.decodeFile(pathMask);
                }

                JSONObject jsonRect = jsonObjectArea.optJSONObject("rect");
                // saveDraft writes these as RectF floats; optInt truncates them, so 10.7 is read
                // back as 10.
                int left = jsonRect.optInt("left");
                int top = jsonRect.optInt("top");
                int right = jsonRect.optInt("right");
                int bottom = jsonRect.optInt("bottom");

                Rect rect = new Rect(left, top, right, bottom);

                // An area without a mask gets a rectangular path over its rect instead. Each area
                // has exactly one of mask or path non-null, and the three lists stay
                // index-aligned.
                if (bitmapMask == null) {
                    path = new Path();
                    path.addRect(left, top, right, bottom, Path.Direction.CCW);
                }

                listImageSlice.add(bitmapMask);
                listRectPoster.add(rect);
                listPath.add(path);
            }

            // The area count is the array length, which matches the size of each of the three
            // lists built above.
            puzzleLayout = new PosterLayout(jsonArrayArea.length(), listImageSlice, listRectPoster, listPath);
            puzzleView.setModePuzzle(PuzzleView.ModePuzzle.POSTER);

        }else if (typePuzzle.equals("grid")){
            int count = jsonPuzzle.optInt("count");
            int theme = jsonPuzzle.optInt("theme");
            // type_grid is 0 for slant layouts and 1 for straight ones, as saveDraft writes it.
            // radius falls back to 0 when absent, while optDouble without a default gives NaN for
            // a missing padding.
            int type = jsonPuzzle.optInt("type_grid");
            double padding = jsonPuzzle.optDouble("padding");
            double radian = jsonPuzzle.optDouble("radius", 0);

            puzzleLayout = PuzzleUtils.getPuzzleLayout(type, count,theme);
            puzzleView.setModePuzzle(PuzzleView.ModePuzzle.GRID);
            puzzleView.setPiecePadding((float) padding);
            puzzleView.setPieceRadian((float) radian);

        }else {
            //free
            return;
        }
        if (activity != null && puzzleView != null){
            PuzzleLayout finalPuzzleLayout = puzzleLayout;
            activity.runOnUiThread(() -> puzzleView.setPuzzleLayout(finalPuzzleLayout));
        }

    }

    /**
     * Shows progress through Loading for each sticker entry and rebuilds drawable, frame and text
     * stickers, appending scaleMatrixToFit to each saved matrix before posting addStickerNow. For
     * link loads, file names follow the index i and match the drawable<i>, mask<i> and frame<i>
     * names saveSticker uses. Entries whose type matches none of the three are skipped.
     */
    private static void readSticker(JSONObject jsonObject, StickerView stickerView, Activity activity, boolean load_from_link,PosterDetailsModel model){
        JSONArray jsonArraySticker = jsonObject.optJSONArray("sticker");
        // optJSONArray returns null when the key is missing; drafts written by saveDraft always
        // contain it.
        if (jsonArraySticker.length() > 0){
            for (int i = 0; i < jsonArraySticker.length(); i++){
                Loading.setMessage(activity,"Downloading element " + (i + 1)+ "/" + jsonArraySticker.length());
                JSONObject jsonObjectSticker = jsonArraySticker.optJSONObject(i);
                String typeSticker = jsonObjectSticker.optString("type");

                boolean lock = jsonObjectSticker.optBoolean("lock");

                if (typeSticker.equals("drawable")){
                    String pathDrawable = jsonObjectSticker.optString("path_drawable");
                    File fileDrawable;
                    // Nothing is downloaded here, so for a link load drawable<i>.png must already
                    // exist in the template sticker folder; otherwise decoding yields null and the
                    // sticker is skipped.
                    if (load_from_link){
                        File fileFolder = new File(activity.getFilesDir(), "template/collage/" + model.topic + "/" + model.name +"/sticker");
                        ProjectTask.checkCreateFolder(fileFolder);
                        fileDrawable = new File(fileFolder,"drawable" + i + ".png");
                    }else {
                        fileDrawable = new File(pathDrawable);
                    }
                    Bitmap bitmapDrawable = BitmapFactory.decodeFile(fileDrawable.getAbsolutePath());
                    if (bitmapDrawable != null) {
                        BitmapDrawable drawableSticker = new BitmapDrawable(bitmapDrawable);
                        DrawableSticker drawableSticker1 = new DrawableSticker(drawableSticker);
                        String stickerMatrix = jsonObjectSticker.optString("matrix");
                        Matrix matrixSticker = MatrixUtils.convertStringToMatrix(stickerMatrix);
                        // Appended after the saved matrix, so the sticker is placed as saved first
                        // and then moved with the background; in the puzzle case scaleMatrixToFit
                        // is identity and nothing changes.
                        matrixSticker.postConcat(scaleMatrixToFit);
                        drawableSticker1.setMatrix(matrixSticker);
                        int color = jsonObjectSticker.optInt("color_fill");
                        drawableSticker1.getDrawableData().colorFill = color;
                        drawableSticker1.setLock(lock);

                        if (activity != null && bitmapDrawable != null){
                            activity.runOnUiThread(() -> stickerView.addStickerNow(drawableSticker1));
                        }
                    }

                }else if (typeSticker.equals("frame")){

                    Bitmap bitmapFrame;
                    if (load_from_link){
                        // Link loads use a bundled placeholder image as the frame's base picture
                        // instead of a saved one.
                        bitmapFrame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_frame_online);
                    }else {
                        File fileSrc = new File(jsonObjectSticker.optString("path_bitmap"));
                        bitmapFrame = BitmapFactory.decodeFile(fileSrc.getAbsolutePath());
                    }

                    File fileMask;
                    if (load_from_link){
                        File fileFolder = new File(activity.getFilesDir(), "template/collage/" + model.topic + "/" + model.name + "/sticker");
                        ProjectTask.checkCreateFolder(fileFolder);
                        fileMask = new File(fileFolder,"mask" + i + ".png");
                    }else {
                        fileMask = new File(jsonObjectSticker.optString("path_mask"));
                    }
                    Bitmap bitmapMask = BitmapFactory.decodeFile(fileMask.getAbsolutePath());


                    File fileFrame;
                    if (load_from_link){
                        File fileFolder = new File(activity.getFilesDir(), "template/collage/" + model.topic + "/" + model.name + "/sticker");
                        ProjectTask.checkCreateFolder(fileFolder);
                        fileFrame = new File(fileFolder,"frame" + i + ".png");
                    }else {
                        fileFrame = new File(jsonObjectSticker.optString("path_frame"));
                    }
                    Bitmap bitmapFrame2 = BitmapFactory.decodeFile(fileFrame.getAbsolutePath());



                    String matrixCrop = jsonObjectSticker.optString("matrix_crop");
                    Matrix matrixCropSticker = MatrixUtils.convertStringToMatrix(matrixCrop);

                    String matrix = jsonObjectSticker.optString("matrix");
                    Matrix matrixSticker = MatrixUtils.convertStringToMatrix(matrix);
                    matrixSticker.postConcat(scaleMatrixToFit);

                    // Only the mask is required. A missing base bitmap is replaced with a blank
                    // 400×400 ARGB bitmap, while a missing frame overlay is passed on as null.
                    if (bitmapMask != null) {
                        if (bitmapFrame == null) {
                            bitmapFrame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
                        }
                        FrameSticker frameSticker = new FrameSticker(bitmapFrame,bitmapMask,bitmapFrame2);
                        frameSticker.setMatrixCrop(matrixCropSticker);
                        frameSticker.setMatrix(matrixSticker);
                        frameSticker.setLock(lock);
                        if (activity != null) {
                            activity.runOnUiThread(() -> stickerView.addStickerNow(frameSticker));
                        }
                    }

                }else if (typeSticker.equals("text")){
                    // Gson maps the sticker's JSON fields, written by saveSticker under TextData's
                    // field names, onto GsonTextData.
                    GsonTextData gsonTextData = new Gson().fromJson(jsonObjectSticker.toString(),GsonTextData.class);
                    TextData textData = new TextData(gsonTextData);

                    String matrix = jsonObjectSticker.optString("matrix");
                    Matrix matrixSticker = MatrixUtils.convertStringToMatrix(matrix);
                    // saveSticker writes "lock" and "isLock" from the same isLock() value, and the
                    // later setLock(isLock) below decides the final state.
                    boolean isLock = jsonObjectSticker.optBoolean("isLock");

                    String pathImageText = textData.pathImageText;
                    // Images are decoded only when a path was stored; an empty path leaves the
                    // field untouched.
                    if (!pathImageText.isEmpty()) {
                        textData.imageText = BitmapFactory.decodeFile(pathImageText);
                    }

                    String pathImageBackground = textData.pathImageBackground;
                    if (!pathImageBackground.isEmpty()) {
                        textData.imageBackground = BitmapFactory.decodeFile(pathImageBackground);
                    }

                    if (!textData.fontName.isEmpty()) {
                        Typeface typeface;
                        if (load_from_link){
                            File fileFolder = new File(activity.getFilesDir(),"font");
                            ProjectTask.checkCreateFolder(fileFolder);
                            // Only the last path segment of fontName is used. For example
                            // "fonts/abc.ttf" is cached as files/font/abc.ttf, downloaded once and
                            // reused by later loads.
                            String name = textData.fontName.substring(textData.fontName.lastIndexOf("/") + 1);
                            File fileFont = new File(fileFolder, name);
                            if (!fileFont.exists()){
                                String urlFont = Constant.host("https://assets.example/fonts/") + name;
                                DownloadTaskSync.download(urlFont,fileFont.getAbsolutePath());
                            }
                            typeface = Typeface.createFromFile(fileFont);

                        }else {
                            // Local drafts treat fontName as a file path and load it directly.
                            typeface = Typeface.createFromFile(textData.fontName);
                        }
                        textData.typeface = typeface;
                    }

                    if (activity != null) {
                        // The text sticker is built on the UI thread, and scaleMatrixToFit is
                        // concatenated there when the posted task runs.
                        activity.runOnUiThread(() -> {
                            TextSticker textSticker = new TextSticker(activity, textData);
                            textSticker.setLock(lock);
                            matrixSticker.postConcat(scaleMatrixToFit);
                            textSticker.setMatrix(matrixSticker);
                            textSticker.setLock(isLock);
                            stickerView.addStickerNow(textSticker);
                        });
                    }
                }
            }
        }
    }

    /**
     * Rewrites the whole data.json with only name_project changed; other keys are kept. Runs on
     * the calling thread and throws on any read, parse or write failure.
     */
    public static void rename(Activity activity,DraftModel draftModel,String name) throws Exception {
        File fileJson = new File(activity.getFilesDir(), "draft" + "/" + draftModel.id + "/" + "data.json");
        String data = ReadFile.readString(fileJson.getAbsolutePath());
        JSONObject jsonObjectMain = new JSONObject(data);
        jsonObjectMain.put("name_project", name);

        data = jsonObjectMain.toString();

        WriteFile.saveString(data,fileJson.getAbsolutePath());
    }

    /**
     * Creates a new draft folder id_<millis> and writes thumb.png, the background, puzzle piece
     * and mask PNGs and sticker PNGs, then data.json last. Everything runs on a new worker thread,
     * including the reads from both views, and the listener is called from that thread.
     */
    public static void saveDraft(final Activity activity, PuzzleView puzzleView, StickerView stickerView, int actionCollage, final TaskListener listener){
        new Thread(() -> {
            try {
                DraftProjectTask.actionCollage = actionCollage;
                // check folder draft
                File folderDraft = new File(activity.getFilesDir(), "draft");
                checkCreateFolder(folderDraft);

                // create folder new
                String id = "" + System.currentTimeMillis();
                File folderProject = new File(folderDraft, "id_" + id);
                checkCreateFolder(folderProject);

                Bitmap bitmapThumb = puzzleView.getResultBitmap();
                Bitmap bitmapResut2 = stickerView.createBitmap();

                // matrixRemove undoes the on-screen transform: the background matrix in free mode,
                // otherwise the puzzle bound matrix. The sticker layer drawn through it therefore
                // lands in the thumbnail bitmap's own coordinates. For example, a background shown
                // at scale 0.5 inverts to scale 2, so a sticker at view x 100 is drawn at bitmap x
                // 200.
                Matrix matrixRemove = new Matrix();
                if (checkIsFree()) {
                    // Free mode drops the getResultBitmap result and starts from a blank bitmap
                    // the size of the background bitmap; the background itself is not drawn onto
                    // it here.
                    bitmapThumb = Bitmap.createBitmap(stickerView.getBackgroundBitmap().getWidth(), stickerView.getBackgroundBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                    Matrix matrix = stickerView.getBackgroundMatrix();
                    matrix.invert(matrixRemove);
                } else {
                    Matrix boundMatrix = puzzleView.getBoundMatrix();
                    boundMatrix.invert(matrixRemove);
                }

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                Canvas canvas = new Canvas(bitmapThumb);
                canvas.setMatrix(matrixRemove);
                // The sticker layer is drawn over the thumbnail base with antialiasing and bitmap
                // filtering, since the inverse matrix may rescale it.
                canvas.drawBitmap(bitmapResut2, 0f, 0f, paint);

                File fileThumb =new File(folderProject, "thumb.png");
                WriteFile.saveBitmap(bitmapThumb, fileThumb.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);

                JSONObject jsonObjectMain = new JSONObject();
                jsonObjectMain.put("name_project", id);
                // create_time is parsed from the same string, so it always equals the folder's
                // millisecond id.
                jsonObjectMain.put("create_time", Long.parseLong(id));
                jsonObjectMain.put("id", "id_" + id);
                // Screen size at save time is recorded; nothing in this class reads it back.
                jsonObjectMain.put("width_screen", DefValue.WIDTH_DEVICE);
                jsonObjectMain.put("height_screen", DefValue.HEIGHT_DEVICE);
                jsonObjectMain.put("type_collage", actionCollage);

                // Same free-mode values as checkIsFree, tested here on the parameter.
                if (actionCollage != 6 && actionCollage != 3 && actionCollage != 7) {
                    JSONObject jsonObject = new JSONObject();


                    String pathBackground = "";
                    Bitmap bitmapBg = puzzleView.getBitmapBackground();
                    File fileFolder = new File(folderProject, "puzzle");
                    checkCreateFolder(fileFolder);
                    File fileBg =new File(fileFolder, "background.png");
                    // With no puzzle background bitmap, the path stays empty and the size is
                    // written as 0×0.
                    if (bitmapBg != null) {
                        WriteFile.saveBitmap(bitmapBg, fileBg.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);
                        pathBackground = fileBg.getAbsolutePath();
                    }
                    jsonObject.put("path_background", pathBackground);
                    jsonObject.put("width_background", bitmapBg != null ? bitmapBg.getWidth() : 0);
                    jsonObject.put("height_background", bitmapBg != null ? bitmapBg.getHeight() : 0);

                    String bounds = MatrixUtils.convertMatrixToString(puzzleView.getBoundMatrix());
                    jsonObject.put("matrix", bounds);

                    // save layout piece
                    jsonObject.put("type", "free");
                    PuzzleLayout puzzleLayout = puzzleView.getPuzzleLayout();
                    if (puzzleLayout != null) {
                        if (puzzleLayout instanceof PosterLayout) {
                            jsonObject.put("type", "poster");
                            jsonObject.put("count", puzzleView.getPuzzlePieces().size());
                            JSONArray jsonArrayArea = new JSONArray();
                            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                                JSONObject jsonObjectArea = new JSONObject();
                                // The cast requires every area of a poster layout to be a
                                // MaskPosterArea, otherwise the save ends in onFail.
                                MaskPosterArea mask = (MaskPosterArea) puzzleLayout.getArea(i);
                                Bitmap bitmap = mask.getMaskBitmap();
                                if (bitmap != null) {
                                    String path = new File(fileFolder, "maskBitmap" + i + ".png").getAbsolutePath();
                                    WriteFile.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, null);
                                }
                                // The path is written only when a mask existed; an empty string
                                // tells readPuzzleLayout to build a rectangular path instead.
                                String path = bitmap != null ? new File(fileFolder, "maskBitmap" + i + ".png").getAbsolutePath() : "";
                                jsonObjectArea.put("path_mask", path);

                                RectF rectF = mask.getAreaRect();

                                JSONObject jsonObjectRect = new JSONObject();
                                jsonObjectRect.put("left", rectF.left);
                                jsonObjectRect.put("top", rectF.top);
                                jsonObjectRect.put("right", rectF.right);
                                jsonObjectRect.put("bottom", rectF.bottom);

                                jsonObjectArea.put("rect", jsonObjectRect);

                                jsonArrayArea.put(jsonObjectArea);
                            }
                            jsonObject.put("area", jsonArrayArea);

                        } else {
                            // grid
                            jsonObject.put("type", "grid");
                            jsonObject.put("count", puzzleView.getPuzzlePieces().size());

                            int theme = 0, type = 0;
                            PuzzleLayout puzzleLayoutGrid = puzzleView.getPuzzleLayout();

                            // The theme comes from whichever numbered layout class is in use; any
                            // other grid layout is saved with theme 0 and type 0.
                            if (puzzleLayoutGrid instanceof NumberSlantLayout) {
                                theme = ((NumberSlantLayout) puzzleLayoutGrid).getTheme();
                                type = 0;
                            } else if (puzzleLayoutGrid instanceof NumberStraightLayout) {
                                theme = ((NumberStraightLayout) puzzleLayoutGrid).getTheme();
                                type = 1;
                            }
                            jsonObject.put("theme", theme);
                            jsonObject.put("type_grid", type);

                            double padding = puzzleView.getPiecePadding();
                            double radius = puzzleView.getPieceRadian();
                            jsonObject.put("padding", padding);
                            jsonObject.put("radius", radius);
                        }
                    }

                    // save puzzle piece
                    if (puzzleView.checkPieceAvaiable() && puzzleView.getPuzzlePieces().size() > 0){

                        JSONArray jsonArrayPiece = new JSONArray();
                        for (int i = 0; i < puzzleView.getPuzzlePieces().size(); i++){
                            JSONObject jsonObjectPiece = new JSONObject();
                            // save bitmap
                            PuzzlePiece piece = puzzleView.getPuzzlePieces().get(i);
                            BitmapDrawable drawable = (BitmapDrawable) piece.getDrawable();
                            String pathBitmap = "";
                            Bitmap bitmapPiece = drawable.getBitmap();
                            if (bitmapPiece != null) {
                                // Files are named pieceBitmap<i>.png in the puzzle subfolder; the
                                // array order matches the view order, which is the order readPiece
                                // adds them back.
                                File fileBitmap =new File(fileFolder, "pieceBitmap" + i + ".png");
                                WriteFile.saveBitmap(bitmapPiece, fileBitmap.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);
                                pathBitmap = fileBitmap.getAbsolutePath();
                            }
                            jsonObjectPiece.put("path_piece", pathBitmap);

                            String matrixs = MatrixUtils.convertMatrixToString(piece.getMatrix());
                            jsonObjectPiece.put("matrix", matrixs);

                            jsonObjectPiece.put("lock", piece.isLock());

                            jsonArrayPiece.put(jsonObjectPiece);
                        }
                        jsonObject.put("piece", jsonArrayPiece);
                    }

                    jsonObjectMain.put("puzzle", jsonObject);
                }

                // Free mode saves the StickerView background and its matrix at the top level, the
                // keys readDraft reads back for local loads.
                if (checkIsFree()) {
                    Bitmap bitmapBg = stickerView.getBackgroundBitmap();
                    String pathBg = "";
                    File fileBg = new File(folderProject, "background.png");
                    WriteFile.saveBitmap(bitmapBg, fileBg.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);
                    pathBg = fileBg.getAbsolutePath();
                    jsonObjectMain.put("path_background", pathBg);

                    Matrix bgMatrix = stickerView.getBackgroundMatrix();
                    jsonObjectMain.put("matrix_background", MatrixUtils.convertMatrixToString(bgMatrix));
                }

                // Stickers are saved in view order, and each index fixes the file names
                // readSticker expects.
                JSONArray jsonArraySticker = saveSticker(folderProject, stickerView);
                jsonObjectMain.put("sticker", jsonArraySticker);


                // data.json is written last, after every PNG, so an exception earlier leaves a
                // folder without data.json.
                String data = jsonObjectMain.toString();
                File fileJson = new File(folderProject, "data.json");
                WriteFile.saveString(data,fileJson.getAbsolutePath());
                listener.onSuccess(null);

            }catch (Exception e){
                listener.onFail(e.getMessage());
            }
        }).start();

    }

    /**
     * Writes one JSON object per sticker index i and saves its bitmaps as sticker/<kind><i>.png.
     * Every entry gets "lock". Drawable, frame and text stickers also get a type and their fields,
     * while any other sticker kind ends up with only "lock" and is skipped by readSticker.
     */
    private static JSONArray saveSticker(File folderProject,StickerView stickerView) throws Exception{
        JSONArray jsonArraySticker = new JSONArray();
        File fileFolderSticker = new File(folderProject, "sticker");
        checkCreateFolder(fileFolderSticker);
        for (int i = 0; i < stickerView.getStickerCount(); i++){
            JSONObject jsonObjectSticker = new JSONObject();
            Sticker sticker = stickerView.getStickers().get(i);

            jsonObjectSticker.put("lock", sticker.isLock());

            if (sticker instanceof DrawableSticker){
                jsonObjectSticker.put("type", "drawable");

                // The cast requires the drawable sticker to wrap a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) sticker.getDrawable();
                Bitmap bitmap = drawable.getBitmap();

                File drawableName = new File(fileFolderSticker, "drawable" + i + ".png");
                WriteFile.saveBitmap(bitmap, drawableName.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);

                Matrix matrix = sticker.getMatrix();

                jsonObjectSticker.put("path_drawable", drawableName.getAbsolutePath());
                jsonObjectSticker.put("matrix", MatrixUtils.convertMatrixToString(matrix));
                jsonObjectSticker.put("color_fill", ((DrawableSticker) sticker).getDrawableData().colorFill);


            }else if (sticker instanceof FrameSticker){
                jsonObjectSticker.put("type", "frame");

                // The base, mask and frame-overlay bitmaps are saved as path_bitmap, path_mask and
                // path_frame. readSticker passes them back to FrameSticker's constructor in that
                // same order.
                Bitmap bitmap1 = ((FrameSticker) sticker).getBitmap();
                Bitmap bitmap2 = ((FrameSticker) sticker).getMaskBitmap();
                Bitmap bitmap3 = ((FrameSticker) sticker).getFrameBitmap();

                String matrixCrop = MatrixUtils.convertMatrixToString(((FrameSticker) sticker).getMatrixCrop());
                String matrixNew = MatrixUtils.convertMatrixToString(sticker.getMatrix());

                File fileBitmap = new File(fileFolderSticker,"bitmap" + i + ".png");
                WriteFile.saveBitmap(bitmap1, fileBitmap.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);

                File fileMask =new File(fileFolderSticker, "mask" + i + ".png");
                WriteFile.saveBitmap(bitmap2, fileMask.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);

                File fileFrame = new File(fileFolderSticker, "frame" + i + ".png");
                WriteFile.saveBitmap(bitmap3, fileFrame.getAbsolutePath(), Bitmap.CompressFormat.PNG, null);

                jsonObjectSticker.put("path_bitmap", fileBitmap.getAbsolutePath());
                jsonObjectSticker.put("path_mask", fileMask.getAbsolutePath());
                jsonObjectSticker.put("path_frame", fileFrame.getAbsolutePath());

                jsonObjectSticker.put("matrix_crop", matrixCrop);

                jsonObjectSticker.put("matrix", matrixNew);

            }else if (sticker instanceof  TextSticker){
                // Text stickers store no image of their own; the fields go under TextData's names
                // so readSticker can parse them back with Gson.
                TextData data = ((TextSticker) sticker).textData;

                jsonObjectSticker.put("type", "text");
                jsonObjectSticker.put("matrix", MatrixUtils.convertMatrixToString(sticker.getMatrix()));
                jsonObjectSticker.put("content", data.content);
                jsonObjectSticker.put("sizePx", data.sizePx);
                jsonObjectSticker.put("fontPosition", data.fontPosition);
                jsonObjectSticker.put("fontName", data.fontName);
                jsonObjectSticker.put("alignment", data.alignment);
                jsonObjectSticker.put("isLower", data.isLower);
                jsonObjectSticker.put("isBold", data.isBold);
                jsonObjectSticker.put("isUnderline", data.isUnderline);
                jsonObjectSticker.put("isItalic", data.isItalic);
                jsonObjectSticker.put("spacing", data.spacing);
                jsonObjectSticker.put("lineHeight", data.lineHeight);
                jsonObjectSticker.put("textOpacity", data.textOpacity);
                jsonObjectSticker.put("colorShadow", data.colorShadow);
                jsonObjectSticker.put("blurShadow", data.blurShadow);
                jsonObjectSticker.put("offsetX", data.offsetX);
                jsonObjectSticker.put("offsetY", data.offsetY);
                jsonObjectSticker.put("shadowPosition", data.shadowPosition);
                jsonObjectSticker.put("borderPosition", data.borderPosition);
                jsonObjectSticker.put("colorBorder", data.colorBorder);
                jsonObjectSticker.put("sizeBorder", data.sizeBorder);
                jsonObjectSticker.put("backgroundOpacity", data.backgroundOpacity);
                jsonObjectSticker.put("paddingBackgroundX", data.paddingBackgroundX);
                jsonObjectSticker.put("paddingBackgroundY", data.paddingBackgroundY);
                jsonObjectSticker.put("roundBackground", data.roundBackground);
                jsonObjectSticker.put("curve", data.curve);

                // Gradient and palette objects are written only when present, so on load those
                // keys are simply absent.
                if (data.getGradientText() != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("startColor", data.getGradientText().startColor);
                    jsonObject.put("endColor", data.getGradientText().endColor);
                    jsonObjectSticker.put("gradientText", jsonObject);
                }

                jsonObjectSticker.put("gradientPosition", data.gradientPosition);

                jsonObjectSticker.put("angleGradientText", data.angleGradientText);

                PaletteModel paletteModel = data.getPalette();
                if (paletteModel != null){
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < paletteModel.listColor.size(); j++){
                        jsonArray.put(paletteModel.listColor.get(j));
                    }
                    jsonObject.put("listColor", jsonArray);
                    jsonObjectSticker.put("palette", jsonObject);
                }

                jsonObjectSticker.put("palettePosition", data.palettePosition);

                jsonObjectSticker.put("colorText", data.colorText);

                jsonObjectSticker.put("colorPosition", data.colorPosition);

                jsonObjectSticker.put("colorBackgroundPosition", data.colorBackgroundPosition);
                jsonObjectSticker.put("colorBackground", data.colorBackground);

                if (data.getGradientBackground() != null){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("startColor", data.getGradientBackground().startColor);
                    jsonObject.put("endColor", data.getGradientBackground().endColor);
                    jsonObjectSticker.put("gradientBackground", jsonObject);
                }

                jsonObjectSticker.put("gradientBackgroundPosition", data.gradientBackgroundPosition);

                jsonObjectSticker.put("angleGradientBackground", data.angleGradientBackground);

                jsonObjectSticker.put("colorBorderBackground", data.colorBorderBackground);

                jsonObjectSticker.put("colorBorderBackgroundPosition", data.colorBorderBackgroundPosition);

                jsonObjectSticker.put("borderBackgroundOpacity", data.borderBackgroundOpacity);

                jsonObjectSticker.put("sizeBorderBackground", data.sizeBorderBackground);


                if (data.getListColorWord() != null){
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < data.getListColorWord().size(); j++){
                        jsonArray.put(data.getListColorWord().get(j));
                    }
                    jsonObjectSticker.put("listColorWord", jsonArray);
                }

                // For text stickers, isLock repeats the lock value; readSticker applies this key
                // last.
                jsonObjectSticker.put("isLock", sticker.isLock());
            }
            jsonArraySticker.put(jsonObjectSticker);
        }
        return jsonArraySticker;
    }
}
