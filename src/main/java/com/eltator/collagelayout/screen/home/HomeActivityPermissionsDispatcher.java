/*
 * Runs Home screen actions that need storage read and write access: an action runs at once when
 * both permissions are already granted, and otherwise asks for them and runs the action later from
 * the result callback. Each action has its own request code, from 0 to 5, which is how a
 * permission result is routed back to the right action. The activity must forward its own
 * permission results to onRequestPermissionsResult, or no delayed action ever runs. Only the edit
 * action takes an argument, so only it keeps a pending request object in static state between the
 * request and the result.
 */
package com.eltator.collagelayout.screen.home;

import androidx.core.app.ActivityCompat;

import com.eltator.collagelayout.data.poster.PosterDetailsModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    private static final int REQUEST_OPENDRAFT = 0;

    private static final String[] PERMISSION_OPENDRAFT = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENEDIT = 1;

    private static final String[] PERMISSION_OPENEDIT = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds at most one pending edit request; a second edit call before the first result arrives
     * replaces it, so only the latest poster is opened.
     */
    private static GrantableRequest PENDING_OPENEDIT;

    /**
     * Stores the activity through a WeakReference so that this static pending request does not
     * keep a closed activity from being collected.
     */
    private static final class HomeActivityOpenEditPermissionRequest implements GrantableRequest {
        private final WeakReference<HomeActivity> weakTarget;

        private final PosterDetailsModel posterModel;

        private HomeActivityOpenEditPermissionRequest(HomeActivity target, PosterDetailsModel posterModel) {
            this.weakTarget = new WeakReference<>(target);
            this.posterModel = posterModel;
        }

        /**
         * Asks again with request code 1, so the result comes back through the edit case of
         * onRequestPermissionsResult; it does nothing if the activity is gone.
         */
        @Override
        public void proceed() {
            HomeActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, HomeActivityPermissionsDispatcher.PERMISSION_OPENEDIT, 1);
            }

        }

        @Override
        public void cancel() {
        }

        /**
         * Called only from onRequestPermissionsResult after a grant; it opens the stored poster
         * unless the activity has already been collected.
         */
        @Override
        public void grant() {
            HomeActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.openEdit(posterModel);
        }
    }

    private static final int REQUEST_OPENFREE = 2;

    private static final String[] PERMISSION_OPENFREE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENGALLERYPERMISSION = 3;

    private static final String[] PERMISSION_OPENGALLERYPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENSAVE = 4;

    private static final String[] PERMISSION_OPENSAVE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENTEMPLATE = 5;

    private static final String[] PERMISSION_OPENTEMPLATE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private HomeActivityPermissionsDispatcher() {

    }

    /**
     * The local array shadows the field with the same contents. When permission is missing,
     * openDraft runs only later, from case 0 of onRequestPermissionsResult.
     */
    static void openDraftWithPermissionCheck(HomeActivity target) {
        String[] PERMISSION_OPENDRAFT = HomeActivityPermissionsDispatcher.PERMISSION_OPENDRAFT;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENDRAFT)) {
            target.openDraft();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENDRAFT, 0);
        }
    }

    /**
     * The poster has to be kept because the permission result only carries a request code and
     * grant results, not the model to open.
     */
    static void openEditWithPermissionCheck(HomeActivity target, PosterDetailsModel posterModel) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENEDIT)) {
            target.openEdit(posterModel);
        } else {
            PENDING_OPENEDIT = new HomeActivityOpenEditPermissionRequest(target, posterModel);
            ActivityCompat.requestPermissions(target, PERMISSION_OPENEDIT, 1);
        }
    }

    static void openFreeWithPermissionCheck(HomeActivity target) {
        String[] PERMISSION_OPENFREE = HomeActivityPermissionsDispatcher.PERMISSION_OPENFREE;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENFREE)) {
            target.openFree();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENFREE, 2);
        }
    }

    static void openGalleryPermissionWithPermissionCheck(HomeActivity target) {
        String[] PERMISSION_OPENGALLERYPERMISSION = HomeActivityPermissionsDispatcher.PERMISSION_OPENGALLERYPERMISSION;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENGALLERYPERMISSION)) {
            target.openGalleryPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENGALLERYPERMISSION, 3);
        }
    }

    static void openSaveWithPermissionCheck(HomeActivity target) {
        String[] PERMISSION_OPENSAVE = HomeActivityPermissionsDispatcher.PERMISSION_OPENSAVE;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENSAVE)) {
            target.openSave();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENSAVE, 4);
        }
    }

    static void openTemplateWithPermissionCheck(HomeActivity target) {
        String[] PERMISSION_OPENTEMPLATE = HomeActivityPermissionsDispatcher.PERMISSION_OPENTEMPLATE;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENTEMPLATE)) {
            target.openTemplate();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENTEMPLATE, 5);
        }
    }

    /**
     * The literal cases 0 to 5 must match the REQUEST_ constants and the codes passed to
     * requestPermissions. An action runs only when verifyPermissions accepts the results, so
     * denying either permission drops the action.
     */
    static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openDraft();
                }

                return;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_OPENEDIT != null) {
                    PENDING_OPENEDIT.grant();
                }
                // Cleared whether the permission was granted or denied, so a stale poster is never
                // opened by a later result.
                PENDING_OPENEDIT = null;

                return;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openFree();
                }

                return;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openGalleryPermission();
                }

                return;
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openSave();
                }

                return;
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openTemplate();
                }

                return;
            // Request codes from other permission requests made by the activity fall through here
            // and are ignored.
            default:
                return;
        }
    }
}
