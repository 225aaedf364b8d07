/*
 * Opens PolicyActivity and checks that its policy text names the INTERNET permission. It then
 * shows a DialogConfirm with the save-draft strings and taps its OK button as a finger would. The
 * listener records which callback ran in a one-slot array, which the test reads after idling the
 * looper. Finally, a tap on the back image must leave the activity finishing.
 */
package com.eltator.collagelayout.screen.appopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void policyShowsItsTextAndConfirmDialogAnswers() {
        ActivityController<PolicyActivity> controller = Robolectric.buildActivity(PolicyActivity.class).setup();
        PolicyActivity activity = controller.get();
        TextView policy = activity.findViewById(R.id.txt_policy);
        assertTrue(policy.getText().toString().contains("android.permission.INTERNET"));

        // Anonymous classes can only write into a captured final reference, hence the one-slot
        // array; null means neither callback has run.
        final String[] answer = {null};
        DialogConfirm.showConfirm(activity, activity.getString(R.string.ask_save_draft), activity.getString(R.string.cancel),
                activity.getString(R.string.save), new DialogConfirm.OnConfirmListener() {
                    @Override
                    public void no() {
                        answer[0] = "no";
                    }

                    @Override
                    public void ok() {
                        answer[0] = "ok";
                    }
                });
        // Robolectric records each shown dialog; the latest is the one showConfirm just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compares against literal English text, so it depends on the default-locale string
        // resources.
        assertEquals("Save this collage as a draft?", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        TextView ok = dialog.findViewById(R.id.tvOk);
        assertEquals("Save", ok.getText().toString());
        Touch.tap(ok);
        // Drains anything the dialog posted rather than ran at once, so the answer is set before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", answer[0]);
        assertTrue(!dialog.isShowing());

        Touch.tap(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
    }
}
