/*
 * Lets the user crop and rotate the bitmap held in the static TempBitmap with the uCrop views,
 * then hands the result back through the same field. onCreate wires the listeners, the controls
 * and the ratio strip. A background thread then writes TempBitmap to a PNG in app storage. Back on
 * the UI thread, that file is loaded as both the source and the destination of the crop view, and
 * a 1:1 start ratio is applied. Rotation comes from the wheel and the rotate and reset buttons.
 * Done saves over the same file, and SaveCropCallback reads it back and finishes.
 */
package com.eltator.collagelayout.screen.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.edit_collage.adapter.RatioAdapter;
import com.eltator.collagelayout.util.RatioHelper;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class CropActivity extends BaseActivity {
    /**
     * Divisor that turns wheel drag distance into degrees. For example, a drag delta of 84 rotates
     * the image by 2.0 degrees.
     */
    private static final int ROTATE_WIDGET_SENSITIVITY_COEFFICIENT = 42;
    /**
     * Static hand-off slot. It must hold the bitmap to crop before this screen starts, and it
     * holds the cropped result after a successful save.
     */
    public static Bitmap TempBitmap;
    Button degree;
    LinearLayout layout;
    ImageButton btnDone, btnRotate, btnCancel, btnReset;
    UCropView uCropView;
    private GestureCropImageView mGestureCropImageView;
    HorizontalProgressWheelView scroll;
    private DecimalFormat format;
    TextView tvResolution;
    RecyclerView reRatio;
    RatioAdapter ratioAdapter;
    private OverlayView mOverlayView;
    private float scale = 1.0f;
    File tempFile;
    private int modeCrop;

    /**
     * Gets the crop and overlay views from the layout and attaches mImageListener before any image
     * is loaded. Only then does it start loading, so the listener sees the load finish. It must
     * run after buildReRatio, because the UI-thread step uses ratioAdapter.
     */
    private void buildCropView() throws OutOfMemoryError, Exception {
        uCropView = findViewById(R.id.ucropView);
        mGestureCropImageView = uCropView.getCropImageView();
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView = uCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);

        // PNG compression of a full bitmap can be slow, so it runs off the UI thread. Any error
        // here is printed and the crop view stays empty.
        Thread thread = new Thread(() -> {
            try {
                // Fixed path under the app's files directory. Each run overwrites the previous
                // temp file.
                tempFile = new File(getFilesDir() + "/tempFile");
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    TempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                // The view calls are posted back to the UI thread, because the file is complete
                // only at this point.
                runOnUiThread(() -> {
                    try {
                        // The same URI is passed as input and output, so cropAndSaveImage later
                        // overwrites this file, and SaveCropCallback decodes the result from it.
                        mGestureCropImageView.setImageUri(Uri.fromFile(tempFile), Uri.fromFile(tempFile));
                        // Preselects list position 1 and applies the matching 1.0 ratio, so the
                        // highlighted item and the crop frame agree at start.
                        ratioAdapter.setSelect(1);
                        updateRatio(1.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Keeps the resolution label in step with image load, scale and rotation changes. Rotation
     * also refreshes the angle label.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            runOnUiThread(() -> updateResolution());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            runOnUiThread(() -> updateResolution());
        }

        @Override
        public void onRotate(float currentAngle) {
            setAngleText(currentAngle);
            updateResolution();
        }

        @Override
        public void onScale(float currentScale) {
            runOnUiThread(() -> updateResolution());
        }
    };

    /**
     * Fills the horizontal ratio strip from RatioHelper's default list.
     */
    private void buildReRatio() {
        ratioAdapter = new RatioAdapter();
        ratioAdapter.setData(RatioHelper.getListRatioDefault());
        // modeCrop defaults to 2 when the intent has no extra. In that mode a "0" entry is put
        // first, and selecting it turns on freestyle cropping instead of a fixed ratio.
        if (modeCrop == 2) {
            ratioAdapter.getList().add(0, "0");
        }

        ratioAdapter.setOnRatioListener(rc -> {
            if (rc.equals("0")) {
                // click free style function
                mOverlayView.setFreestyleCropMode(1);
            } else {
                mOverlayView.setFreestyleCropMode(0);
                float rcValue = RatioHelper.convertToRatio(rc);
                // The ratio from RatioHelper is inverted before use. For example, a value of 0.75
                // becomes a target of about 1.333.
                updateRatio(1.0f / rcValue);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reRatio.setLayoutManager(layoutManager);
        reRatio.setAdapter(ratioAdapter);
    }

    HorizontalProgressWheelView.ScrollingListener scrollingListener;

    /**
     * Must run before init, which hands scrollingListener to the wheel. Otherwise the wheel would
     * get null.
     */
    private void callback() {
        scrollingListener = new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                // Same value as ROTATE_WIDGET_SENSITIVITY_COEFFICIENT, so wheel drags and
                // setDegree rotate at the same rate.
                float value = 42;
                mGestureCropImageView.postRotate(delta / value);
                setAngleText(mGestureCropImageView.getCurrentAngle());
            }

            @Override
            public void onScrollEnd() {
                // When the drag ends, the image is re-fitted so that it covers the crop frame
                // again.
                mGestureCropImageView.setImageToWrapCropBounds();
            }

            @Override
            public void onScrollStart() {
                // Stops any running fit animation, so it does not fight the new drag.
                mGestureCropImageView.cancelAllAnimations();
            }

        };
    }

    private void init() {
        // This value decides whether buildReRatio adds the freestyle entry.
        modeCrop = getIntent().getIntExtra("modeCrop", 2);

        reRatio = findViewById(R.id.rcyRatio);
        reRatio.setItemViewCacheSize(20);
        layout = findViewById(R.id.layout);
        degree = findViewById(R.id.textDegree);
        scroll = findViewById(R.id.progress_degree);
        tvResolution = findViewById(R.id.textResolution);
        btnRotate = findViewById(R.id.btnRotate);
        btnCancel = findViewById(R.id.btnCancel_crop);
        btnReset = findViewById(R.id.btnReset_Crop);
        scroll.setScrollingListener(scrollingListener);
        btnDone = findViewById(R.id.btnDone);
        setAngleText(0);
        degree.setOnClickListener(view -> {
        });
        // The pattern has no fraction digits, so the resolution label shows whole pixels.
        format = new DecimalFormat("0");
        btnDone.setOnClickListener(view -> {
            findViewById(R.id.progressSave).setVisibility(View.VISIBLE);
            // The button is hidden while saving, which blocks a second save. SaveCropCallback
            // shows it again only on failure.
            btnDone.setVisibility(View.INVISIBLE);
            mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new SaveCropCallback(this));
        });

        btnRotate.setOnClickListener(view -> {
            mGestureCropImageView.postRotate(90);
            mGestureCropImageView.setImageToWrapCropBounds();
            setAngleText(mGestureCropImageView.getCurrentAngle());
        });
        btnReset.setOnClickListener(view -> {
            // Rotates by the negative of the current angle, which brings the total back to 0, for
            // example -37.5 after a turn of 37.5.
            mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
            mGestureCropImageView.setImageToWrapCropBounds();
            setAngleText(mGestureCropImageView.getCurrentAngle());
            scaleToFit();
        });
        btnCancel.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Animates the scale from its current value toward 1e-07 over 200 ms, then re-fits the image
     * to the crop bounds when the animation ends.
     */
    private void scaleToFit() {
        scale = mGestureCropImageView.getCurrentScale();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scale, 1e-07f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float scale1 = (float) valueAnimator1.getAnimatedValue();
            // zoomInImage takes a relative factor, so each frame passes the ratio of the new value
            // to the previous one. For example, going from 2.0 to 1.5 to 1.0 passes 0.75 and then
            // about 0.667, and their product is 0.5, the total change.
            float deltaScale = scale1 / scale;
            scale = scale1;
            mGestureCropImageView.zoomInImage(deltaScale);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGestureCropImageView.setImageToWrapCropBounds();
            }
        });
        valueAnimator.start();
    }

    private void setAngleText(float angle) {
        this.degree.setText(String.format(Locale.getDefault(), "%.1f°", angle));
    }

    /**
     * The overlay frame and the image bounds get the same ratio. Then the label is refreshed and
     * the image is re-fitted.
     */
    private void updateRatio(float ratio) {
        mOverlayView.setTargetAspectRatio(ratio);
        mGestureCropImageView.setTargetAspectRatio(ratio);
        updateResolution();
        scaleToFit();
    }

    private void updateResolution() {
        // Crop-frame size in view pixels divided by the image scale gives source-image pixels. For
        // example, a 600-wide frame at scale 0.5 shows 1200.
        final String w = format.format(mOverlayView.getCropViewRect().width() / mGestureCropImageView.getCurrentScale());
        final String h = format.format(mOverlayView.getCropViewRect().height() / mGestureCropImageView.getCurrentScale());
        tvResolution.setText(w + " x " + h);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Order matters: the listener is created before init attaches it, and init finds the views
        // and sets the formatter before the ratio strip and crop view use them.
        callback();
        init();
        buildReRatio();
        try {
            buildCropView();
        } catch (OutOfMemoryError oom) {

        } catch (Exception e) {

        }
    }

    public void setAngleText(String angle) {
        this.degree.setText(String.format(Locale.getDefault(), "%.1f°", angle));
    }

    /**
     * Rotates by dX divided by the sensitivity coefficient and refreshes the angle label. startX
     * does not affect the result.
     */
    public void setDegree(float startX, float dX) {
        mGestureCropImageView.postRotate(dX / ROTATE_WIDGET_SENSITIVITY_COEFFICIENT);
        CropActivity.this.setAngleText(mGestureCropImageView.getCurrentAngle());
    }
}
