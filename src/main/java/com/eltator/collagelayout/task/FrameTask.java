/*
 * Fetches a frame's image files into app storage, showing a Loading dialog on the activity
 * meanwhile. Both methods run on a new thread, build paths under filesDir/frame, download a file
 * only if none of that name exists, and report through the DataCallback from that thread.
 * downloadAndSaveFrame fetches the frame into frame/frame and then the mask into frame/mask, and
 * returns both paths with the mask first. It skips the mask when the frame failed.
 * downloadAndSaveMask does only the mask step. DownloadTaskSync reports errors through onError
 * instead of throwing, so a failed flag carries the outcome from its callbacks back to this
 * thread.
 */
package com.eltator.collagelayout.task;

import android.app.Activity;

import com.eltator.collagelayout.data.frame.FrameModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.util.UrlExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;

public class FrameTask {

    public static void downloadAndSaveFrame(Activity act, FrameModel frameModel, DataCallback<String[]> callback) {
        // With no activity, the call returns without showing the dialog or invoking the callback.
        if (act == null) return;
        Loading.show(act);
        new Thread(() -> {
            try {
                // A one-element array lets the anonymous listeners set the flag. Those listeners
                // run synchronously inside download on this thread, so the flag is set before it
                // is read below.
                boolean[] failed = {false};
                String urlFrame = UrlExtension.getLinkFrame(frameModel);
                //frame
                File dirFrame = new File(act.getFilesDir(), "frame");
                // mkdir creates one level only, so the parent is made before the child. Its result
                // is not checked, and a directory that could not be made surfaces later as a
                // download error.
                if (!dirFrame.exists()) {
                    dirFrame.mkdir();
                }
                File childDirFrame = new File(dirFrame, "frame");
                if (!childDirFrame.exists()) {
                    childDirFrame.mkdir();
                }
                File fileFrame = new File(childDirFrame, frameModel.name);
                // An existing file of the same name counts as already downloaded, and no request
                // is made.
                if (!fileFrame.exists()) {
                    DownloadTaskSync.download(urlFrame, fileFrame.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                        @Override
                        public void onStartDownload() {

                        }

                        @Override
                        public void onEndDownload(String path) {
                        }

                        @Override
                        public void onProgress(int percent, long current, long contentLength) {
                            // The progress text is pushed to the dialog from this worker thread.
                            Loading.setMessage(act, percent + " %");
                        }

                        @Override
                        public void onError(String message) {
                            failed[0] = true;
                            // Reports the failure at once; the flag then stops the mask download
                            // and the success callback.
                            callback.onFail(message);
                        }

                    });
                }
                //mask
                String urlMask = UrlExtension.getLinkMask(frameModel);
                File dirMask = new File(dirFrame, "mask");
                if (!dirMask.exists()) {
                    dirMask.mkdir();
                }
                File fileMask = new File(dirMask, frameModel.name);
                // Skipped after a frame failure so onFail is reported only once.
                if (!failed[0] && !fileMask.exists()) {
                    DownloadTaskSync.download(urlMask, fileMask.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                        @Override
                        public void onStartDownload() {

                        }

                        @Override
                        public void onEndDownload(String path) {
                        }

                        @Override
                        public void onProgress(int percent, long current, long contentLength) {
                            Loading.setMessage(act, percent + " %");
                        }

                        @Override
                        public void onError(String message) {
                            failed[0] = true;
                            callback.onFail(message);
                        }

                    });
                }
                // The dialog is hidden on every path before the outcome is reported.
                Loading.hide(act);
                if (!failed[0]) {
                    // Mask path first, then frame path.
                    callback.onSuccess(new String[]{fileMask.getAbsolutePath(), fileFrame.getAbsolutePath()});
                }
            } catch (Exception e) {
                // Errors that do not go through onError end here, such as those from UrlExtension
                // or file handling.
                Loading.hide(act);
                callback.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Same flow as downloadAndSaveFrame without the frame file. The mask is saved under
     * frameModel.name in filesDir/frame/mask, and success delivers that single path.
     */
    public static void downloadAndSaveMask(Activity act, FrameModel frameModel, DataCallback<String> callback) {
        if (act == null) return;
        Loading.show(act);
        new Thread(() -> {
            try {
                boolean[] failed = {false};
                //frame
                File dirFrame = new File(act.getFilesDir(), "frame");
                if (!dirFrame.exists()) {
                    dirFrame.mkdir();
                }
                //mask
                String urlMask = UrlExtension.getLinkMask(frameModel);
                File dirMask = new File(dirFrame, "mask");
                if (!dirMask.exists()) {
                    dirMask.mkdir();
                }
                File fileMask = new File(dirMask, frameModel.name);
                if (!fileMask.exists()) {
                    DownloadTaskSync.download(urlMask, fileMask.getAbsolutePath(), new DownloadTaskSync.OnDownloadListener() {
                        @Override
                        public void onStartDownload() {

                        }

                        @Override
                        public void onEndDownload(String path) {
                        }

                        @Override
                        public void onProgress(int percent, long current, long contentLength) {
                            Loading.setMessage(act, percent + " %");
                        }

                        @Override
                        public void onError(String message) {
                            failed[0] = true;
                            callback.onFail(message);
                        }

                    });
                }
                Loading.hide(act);
                // Success is reported only when onError did not run.
                if (!failed[0]) {
                    callback.onSuccess(fileMask.getAbsolutePath());
                }
            } catch (Exception e) {
                Loading.hide(act);
                callback.onFail(e.getMessage());
            }
        }).start();
    }

}
