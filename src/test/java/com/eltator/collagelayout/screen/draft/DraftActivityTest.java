/*
 * Builds drafts and saved collages through the editor and Home as a user would, then drives
 * DraftActivity over them. The first test saves a two-photo grid, keeps it as a draft and opens My
 * collage from Home. It checks that the draft row reopens the editor, that a rename to "Trip"
 * shows in the row and in data.json, and that delete removes the folder and the row. It then
 * switches to the saved tab and expects a tap to open ShareActivity with the saved path. The
 * second test stores a saved collage directly through ResultCollageDAO and expects the draft tab
 * to keep showing its empty view.
 */
package com.eltator.collagelayout.screen.draft;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.data.result.ResultCollageDAO;
import com.eltator.collagelayout.data.result.ResultCollageModel;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.home.HomeActivity;
import com.eltator.collagelayout.screen.share.ShareActivity;
import com.eltator.collagelayout.task.ReadFile;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class DraftActivityTest {

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each turn, for about 5 s
     * at most. It returns quietly on timeout and leaves the next assertion to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps OK on whichever dialog was shown last, then drains the looper so its effects land
     * before the next step.
     */
    private static void ok() {
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 120000)
    public void draftsOpenRenameAndDeleteAndSavedCollagesShare() throws Exception {
        // Granted before any screen is built, so permission checks made during the test find both
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor saves a grid collage to the gallery (Done), then keeps it as a draft (back, Save).
        EditCollageActivity editor = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        Touch.tap(editor.findViewById(R.id.tvDone));
        // Waits until Done has made the editor start another activity, then keeps its
        // "path_image_saved" extra to compare with the one Share receives at the end.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String saved = shadowOf(editor).getNextStartedActivity().getStringExtra("path_image_saved");
        Touch.tap(editor.findViewById(R.id.imvBack));
        ok();
        idleUntil(editor::isFinishing);
        Thread.sleep(500); // the draft's PNGs are written by threads of their own

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.myCollage));
        // Built from the Intent that Home's My collage tap started, so it gets whatever extras
        // Home sets.
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView reDraft = activity.findViewById(R.id.reDraft);
        // The list fills asynchronously; one child is the single draft created above.
        idleUntil(() -> reDraft.getChildCount() == 1);
        Touch.tap(reDraft.getChildAt(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), edit.getComponent().getClassName());
        // The reopened editor gets type 5 and the draft's folder name, and that folder under
        // files/draft/ is where the rename and delete checks look.
        assertEquals(5, edit.getIntExtra("type_collage", 0));
        File draft = new File(activity.getFilesDir(), "draft/" + edit.getStringExtra("name_draft"));

        Touch.tap(reDraft.getChildAt(0).findViewById(R.id.imvEdit));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edName)).setText("Trip");
        Touch.tap(rename.findViewById(R.id.tvEdit));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", ((TextView) reDraft.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // Reading data.json back checks the rename on disk as well as in the row.
        assertEquals("Trip", new JSONObject(ReadFile.readString(new File(draft, "data.json").getAbsolutePath())).getString("name_project"));

        Touch.tap(reDraft.getChildAt(0).findViewById(R.id.imvDelete));
        ok();
        // The folder, the adapter row and the empty view are checked straight after OK's idle,
        // with no polling, so delete must finish within that idle.
        assertFalse(draft.exists());
        assertEquals(0, reDraft.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        // The saved collage, under its tab, goes back to sharing.
        Touch.tap(activity.findViewById(R.id.llMyCollage));
        RecyclerView rePhotos = activity.findViewById(R.id.rePhotos);
        // Polls again because the saved tab loads its list after the switch.
        idleUntil(() -> rePhotos.getChildCount() == 1);
        Touch.tap(rePhotos.getChildAt(0));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved, share.getStringExtra("path_image_saved"));
    }

    /** Opened on its draft tab with a saved collage and no draft, the screen shows the empty view, not the saved photos. */
    @Test(timeout = 60000)
    public void draftTabWithOnlySavedCollageShowsEmptyView() throws Exception {
        // Granted before any screen is built, as in the first test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Written straight through the DAO, so a saved collage exists while no draft does.
        new ResultCollageDAO(RuntimeEnvironment.getApplication()).addCollage(new ResultCollageModel("c.png", photo("c.png", Color.RED), System.currentTimeMillis()));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Touch.tap(home.findViewById(R.id.myCollage));
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rePhotos = activity.findViewById(R.id.rePhotos);
        // Waits for the saved list's adapter to hold the one collage, then checks that the list
        // stays hidden: data for the other tab must not show while the draft tab displays its
        // empty view.
        idleUntil(() -> rePhotos.getAdapter().getItemCount() == 1);
        assertEquals(1, rePhotos.getAdapter().getItemCount());
        assertNotEquals(View.VISIBLE, rePhotos.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
