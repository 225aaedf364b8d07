package com.eltator.collagelayout.screen.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private CropActivity activity;
    private UCropView uCropView;

    /**
     * Opens the crop screen on a 200 x 100 photo, red on the left half and blue on the right, and
     * waits until the view shows it at the first ratio, 1:1.
     */
    private void open() throws InterruptedException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        CropActivity.TempBitmap = photo;
        activity = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("modeCrop", 2)).setup().get();
        uCropView = activity.findViewById(R.id.ucropView);
        for (int i = 0; i < 500 && uCropView.getCropImageView().getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps Done and reads back the file the crop was written to.
     */
    private Bitmap cropped() {
        Touch.tap(activity.findViewById(R.id.btnDone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(activity.tempFile.getAbsolutePath());
    }

    private void assertPixel(int color, Bitmap bitmap, int x, int y) {
        assertEquals(Integer.toHexString(color), Integer.toHexString(bitmap.getPixel(x, y)));
    }

    @Test
    public void cropsToTheChosenRatio() throws InterruptedException {
        open();
        // "3:2" comes after "0" (free) and "1:1"; CropActivity turns it into a frame 2 wide, 3 high.
        RecyclerView ratios = activity.findViewById(R.id.rcyRatio);
        Touch.tap(ratios.findViewHolderForAdapterPosition(2).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bitmap bitmap = cropped();
        assertEquals(67, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertPixel(Color.RED, bitmap, 10, 50);
        assertPixel(Color.BLUE, bitmap, 56, 50);
    }

    @Test
    public void cropsAFreeFrame() throws InterruptedException {
        open();
        RecyclerView ratios = activity.findViewById(R.id.rcyRatio);
        Touch.tap(ratios.findViewHolderForAdapterPosition(0).itemView);
        // Drags the bottom-right corner of the square frame to its middle: the frame is now the
        // left half of the square, over the red half of the photo.
        RectF frame = new RectF(uCropView.getOverlayView().getCropViewRect());
        touch(uCropView, MotionEvent.ACTION_DOWN, frame.right, frame.bottom);
        touch(uCropView, MotionEvent.ACTION_MOVE, frame.centerX(), frame.bottom);
        touch(uCropView, MotionEvent.ACTION_UP, frame.centerX(), frame.bottom);

        Bitmap bitmap = cropped();
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertPixel(Color.RED, bitmap, 45, 50);
    }

    @Test
    public void cropsARotatedPhoto() throws InterruptedException {
        open();
        // The wheel turns the photo 1 degree per 42 px: 90 degrees clockwise puts red on top.
        View wheel = activity.findViewById(R.id.progress_degree);
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, 90 * 42, 0);
        touch(wheel, MotionEvent.ACTION_UP, 90 * 42, 0);

        Bitmap bitmap = cropped();
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertPixel(Color.RED, bitmap, 50, 10);
        assertPixel(Color.BLUE, bitmap, 50, 90);
    }
}
