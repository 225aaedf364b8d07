package com.eltator.collagelayout.screen.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.font.FontOnlineModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * Drives the adapter as FontFragment does (FontFragment is not built yet).
 */
@RunWith(RobolectricTestRunner.class)
public class FontsListAdapterTest {

    @Test
    public void downloadedFontRowTurnsLocalWithItsPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontsListAdapter fontsListAdapter = new FontsListAdapter();
        FontOnlineModel[] clicked = {null};
        fontsListAdapter.setOnFontsListener((fontModel, position) -> clicked[0] = fontModel);
        RecyclerView reFont = new RecyclerView(activity);
        reFont.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        reFont.setAdapter(fontsListAdapter);
        activity.setContentView(reFont);
        FontOnlineModel bar = new FontOnlineModel("Bar.ttf", 0), foo = new FontOnlineModel("Foo-Bold.ttf", 0);
        fontsListAdapter.setData(Arrays.asList(bar, foo));
        shadowOf(Looper.getMainLooper()).idle();
        View row = reFont.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imvDownload).getVisibility());

        row.performClick();
        assertSame(foo, clicked[0]);
        String path = new File(activity.getFilesDir(), "font/Foo-Bold.ttf").getAbsolutePath();
        fontsListAdapter.updateDownload(path);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaModel.State.OFFLINE, foo.state);
        assertEquals(path, foo.path);
        assertEquals(MediaModel.State.ONLINE, bar.state);
        row = reFont.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.imvDownload).getVisibility());
        assertEquals("Foo-Bold", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }
}
