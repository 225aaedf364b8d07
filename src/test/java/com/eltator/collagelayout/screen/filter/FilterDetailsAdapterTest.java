/*
 * Checks that filter previews show a small source image mapped through LUT images stored on the
 * device. The test writes two generated LUTs (identity and channel-inverting) into filter/basic,
 * loads them through the offline filter task and binds each filter to a fresh view holder.
 * preview() waits until the bound image replaces the placeholder and returns its 3 by 2 pixels for
 * comparison with the source or its inverse.
 */
package com.eltator.collagelayout.screen.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.task.MediaLocalTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterDetailsAdapterTest {
    /**
     * Six opaque colours that form the 3 by 2 source bitmap, row by row.
     */
    private static final int[] SOURCE = {0xFF000000, 0xFFFFFFFF, 0xFF0A7DC8, 0xFF01FE80, 0xFFC8320F, 0xFF7F8081};

    /**
     * A LUT of side^3 points as RGB_TO_XYZ reads it: tiles of side x side, red along x, green along
     * y, blue picking the tile, tiles row by row.
     */
    private static Bitmap lut(int side, int tilesPerRow, boolean invert) {
        // For example, side 64 with 8 tiles per row gives 512 by 512, and side 16 with 16 tiles
        // per row gives 256 by 16.
        int width = side * tilesPerRow, height = side * side / tilesPerRow;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With side 64 and 8 tiles per row, pixel x=70, y=5 gives r = level(6), g =
                // level(5) and b = level(0 * 8 + 1) = level(1).
                int r = level(x % side, side), g = level(y % side, side), b = level(y / side * tilesPerRow + x / side, side);
                int color = r << 16 | g << 8 | b;
                // Inversion flips the 24 colour bits and keeps alpha at 0xFF.
                pixels[y * width + x] = 0xFF000000 | (invert ? ~color & 0xFFFFFF : color);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int level(int index, int side) {
        // Spreads indices 0 to side - 1 evenly over 0 to 255, both ends included: with side 16,
        // index 1 gives 17 and index 15 gives 255.
        return Math.round(index * 255f / (side - 1));
    }

    @Test
    public void previewsShowTheSourceMappedThroughEachOfflineLut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        File topic = new File(activity.getFilesDir(), "filter/basic");
        topic.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(topic, "identity.png"))) {
            lut(64, 8, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(topic, "invert.png"))) {
            lut(16, 16, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback hand the list out.
        List<FilterModel>[] loaded = new List[1];
        MediaLocalTask.loadOfflineFilter(activity, new DataCallback<List<FilterModel>>() {
            @Override
            public void onSuccess(List<FilterModel> data) {
                loaded[0] = data;
            }

            @Override
            public void onFail(String message) {
            }
        });
        // Polls up to 500 times every 10 ms; if onFail runs, loaded stays null and the next use of
        // it fails the test.
        for (int wait = 0; loaded[0] == null && wait < 500; wait++) Thread.sleep(10);

        FilterDetailsAdapter adapter = new FilterDetailsAdapter();
        adapter.setSrcBitmap(Bitmap.createBitmap(SOURCE, 3, 2, Bitmap.Config.ARGB_8888));
        List<FilterDetailsModel> filters = loaded[0].get(0).list_filter;
        // Only the basic topic was written, so its list must hold both LUTs.
        assertEquals(2, filters.size());
        adapter.setData(filters);
        int[] inverted = new int[SOURCE.length];
        // The expected output of the inverting LUT, made with the same bit flip.
        for (int i = 0; i < SOURCE.length; i++) inverted[i] = 0xFF000000 | ~SOURCE[i] & 0xFFFFFF;
        for (int i = 0; i < filters.size(); i++) {
            // Expected pixels are picked by filter name, so the filters may come in any order; the
            // name is also the failure message.
            assertArrayEquals(filters.get(i).filter_name, filters.get(i).filter_name.equals("identity.png") ? SOURCE : inverted,
                    preview(adapter, parent, i));
        }
    }

    private static int[] preview(FilterDetailsAdapter adapter, FrameLayout parent, int position) throws InterruptedException {
        // The holder is added to the activity's layout before binding.
        BaseAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        // The drawable held before binding, so the loop can tell when the asynchronous preview
        // replaces it.
        Drawable placeholder = ((FilterDetailsAdapter.ViewHolder) holder).imvPreview.getDrawable();
        adapter.onBindViewHolder(holder, position);
        Drawable drawable;
        // Stops once the drawable changes or after about five seconds, idling the main looper each
        // round so posted results are delivered.
        for (int wait = 0; (drawable = ((FilterDetailsAdapter.ViewHolder) holder).imvPreview.getDrawable()) == placeholder && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] pixels = new int[SOURCE.length];
        ((BitmapDrawable) drawable).getBitmap().getPixels(pixels, 0, 3, 0, 0, 3, 2);
        return pixels;
    }
}
