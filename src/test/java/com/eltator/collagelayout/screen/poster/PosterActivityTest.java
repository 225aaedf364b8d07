package com.eltator.collagelayout.screen.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.iap.IAPActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    private static PosterDetailsModel poster(String name, int type, boolean iap) {
        PosterDetailsModel model = new PosterDetailsModel();
        model.name = name;
        model.type = type;
        model.iap = iap;
        return model;
    }

    @Test
    public void columnsChangeAndAPremiumTemplateMeetsThePurchaseScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "See all" on Home hands over a topic's templates, here a free collage and a premium poster.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("list_poster_details", new ArrayList<>(Arrays.asList(poster("free", 3, false), poster("vip", 1, true))));
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        ((Spinner) activity.findViewById(R.id.spinnerCount)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((StaggeredGridLayoutManager) rePoster.getLayoutManager()).getSpanCount());

        View free = rePoster.findViewHolderForAdapterPosition(0).itemView;
        View vip = rePoster.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.INVISIBLE, free.findViewById(R.id.tvVip).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tvVip).getVisibility());
        free.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(7, editor.getIntExtra("type_collage", 0));

        // Unpaid, the premium template leads to the purchase screen; leaving it unpaid opens no editor.
        vip.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, purchase.requestCode);
        assertEquals(IAPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
