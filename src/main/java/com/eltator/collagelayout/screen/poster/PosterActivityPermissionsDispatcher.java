/*
 * Runs PosterActivity.openEdit only once read and write external storage permissions are held, and
 * asks for them when they are not. openEditWithPermissionCheck either calls openEdit directly or
 * stores a pending request and asks the system. The activity forwards the system's answer to
 * onRequestPermissionsResult, which grants the stored request when
 * PermissionUtils.verifyPermissions accepts the grant results.
 */
package com.eltator.collagelayout.screen.poster;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.eltator.collagelayout.data.poster.PosterDetailsModel;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PosterActivityPermissionsDispatcher {

  private static final int REQUEST_OPENEDIT = 6;

  private static final String[] PERMISSION_OPENEDIT = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * Holds at most one waiting request. A second check before the answer arrives replaces it, and
   * it is cleared after any answer for code 6.
   */
  private static GrantableRequest PENDING_OPENEDIT;

  private PosterActivityPermissionsDispatcher() {
  }

  static void onRequestPermissionsResult(PosterActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENEDIT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_OPENEDIT != null) {
          PENDING_OPENEDIT.grant();
        }
      }
      // Cleared whether or not the permissions were granted, so a denied request never opens the
      // editor later.
      PENDING_OPENEDIT = null;
        break;
      default:
        break;
    }
  }

  static void openEditWithPermissionCheck(PosterActivity target, PosterDetailsModel posterModel) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENEDIT)) {
      target.openEdit(posterModel);
    } else {
      PENDING_OPENEDIT = new PosterActivityOpenEditPermissionRequest(target, posterModel);
      ActivityCompat.requestPermissions(target, PERMISSION_OPENEDIT, REQUEST_OPENEDIT);
    }
  }

  private static final class PosterActivityOpenEditPermissionRequest implements GrantableRequest {

    /**
     * Weak reference so the static pending request does not keep a destroyed activity alive; grant
     * and proceed do nothing once the activity is gone.
     */
    private final WeakReference<PosterActivity> weakTarget;

    private final PosterDetailsModel posterModel;

    private PosterActivityOpenEditPermissionRequest(PosterActivity target, PosterDetailsModel posterModel) {
      this.weakTarget = new WeakReference<>(target);
      this.posterModel = posterModel;
    }

    @Override
    public void proceed() {
      PosterActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_OPENEDIT, REQUEST_OPENEDIT);
    }

    @Override
    public void grant() {
      PosterActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.openEdit(posterModel);
    }

    @Override
    public void cancel() {
    }
  }
}
