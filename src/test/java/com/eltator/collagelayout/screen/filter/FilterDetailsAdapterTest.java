package com.eltator.collagelayout.screen.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.task.filter_task.EasyLUT;
import com.eltator.collagelayout.task.filter_task.filter.LutFilterFromResource;
import com.eltator.collagelayout.task.filter_task.lutimage.CoordinateToColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterDetailsAdapterTest {
    private static final int[] SOURCE = {0xFF000000, 0xFFFFFFFF, 0xFF0A7DC8, 0xFF01FE80, 0xFFC8320F, 0xFF7F8081};

    /**
     * A LUT of side^3 points laid out as the filter packs are: tiles of side x side, red along x,
     * green along y, blue picking the tile, tiles row by row.
     */
    private static Bitmap lut(int side, int tilesPerRow, boolean invert) {
        int width = side * tilesPerRow, height = side * side / tilesPerRow;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = level(x % side, side), g = level(y % side, side), b = level(y / side * tilesPerRow + x / side, side);
                int color = r << 16 | g << 8 | b;
                pixels[y * width + x] = 0xFF000000 | (invert ? ~color & 0xFFFFFF : color);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int level(int index, int side) {
        return Math.round(index * 255f / (side - 1));
    }

    @Test
    public void previewsShowTheSourceMappedThroughEachLut() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Built the way MediaLocalTask builds a topic: one builder, a LUT bitmap per filter.
        LutFilterFromResource.Builder builder = EasyLUT.fromResourceId()
                .withColorAxes(CoordinateToColor.Type.RGB_TO_XYZ).withResources(activity.getResources());
        FilterDetailsModel identity = new FilterDetailsModel();
        identity.filter_name = "identity";
        identity.filter = builder.withLutBitmap(lut(64, 8, false)).createFilter();
        FilterDetailsModel invert = new FilterDetailsModel();
        invert.filter_name = "invert";
        invert.filter = builder.withLutBitmap(lut(16, 16, true)).createFilter();

        FilterDetailsAdapter adapter = new FilterDetailsAdapter();
        adapter.setSrcBitmap(Bitmap.createBitmap(SOURCE, 3, 2, Bitmap.Config.ARGB_8888));
        adapter.setData(Arrays.asList(identity, invert));

        int[] inverted = new int[SOURCE.length];
        for (int i = 0; i < SOURCE.length; i++) inverted[i] = 0xFF000000 | ~SOURCE[i] & 0xFFFFFF;
        assertArrayEquals(SOURCE, preview(adapter, parent, 0));
        assertArrayEquals(inverted, preview(adapter, parent, 1));
    }

    private static int[] preview(FilterDetailsAdapter adapter, FrameLayout parent, int position) throws InterruptedException {
        BaseAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        Drawable placeholder = ((FilterDetailsAdapter.ViewHolder) holder).imvPreview.getDrawable();
        adapter.onBindViewHolder(holder, position);
        Drawable drawable;
        for (int wait = 0; (drawable = ((FilterDetailsAdapter.ViewHolder) holder).imvPreview.getDrawable()) == placeholder && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] pixels = new int[SOURCE.length];
        ((BitmapDrawable) drawable).getBitmap().getPixels(pixels, 0, 3, 0, 0, 3, 2);
        return pixels;
    }
}
