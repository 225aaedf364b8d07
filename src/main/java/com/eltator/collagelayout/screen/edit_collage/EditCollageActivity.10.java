package com.eltator.collagelayout.screen.edit_collage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.result.ResultCollageDAO;
import com.eltator.collagelayout.data.result.ResultCollageModel;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.DraftProjectTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.task.WriteFile;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor screen for a collage: binds the text and main tool menus, the puzzle and sticker layers,
 * and handles saving the image, saving a draft and setting backgrounds.
 */
public class EditCollageActivity extends BaseActivity {
    private FontAdapter fontAdapter;

    @BindView(R.id.tvControlsMenuText)
    TextView tvControlsMenuText;
    @BindView(R.id.llControlsMenuText)
    View llControlsMenuText;
    @BindView(R.id.imvControlMenuText)
    ImageView imvControlMenuText;
    @BindView(R.id.tvSpacingMenuText)
    TextView tvSpacingMenuText;
    @BindView(R.id.llSpacingMenuText)
    View llSpacingMenuText;
    @BindView(R.id.imvSpacingMenuText)
    ImageView imvSpacingMenuText;
    @BindView(R.id.tvColorMenuText)
    TextView tvColorMenuText;
    @BindView(R.id.llColorsMenuText)
    View llColorMenuText;
    @BindView(R.id.imvColorMenuText)
    ImageView imvColorMenuText;
    @BindView(R.id.tvFontMenuText)
    TextView tvFontMenuText;
    @BindView(R.id.llFontMenuText)
    View llFontMenuText;
    @BindView(R.id.imvFontMenuText)
    ImageView imvFontMenuText;
    @BindView(R.id.tvOpacityMenuText)
    TextView tvOpacityMenuText;
    @BindView(R.id.llOpacityMenuText)
    View llOpacityMenuText;
    @BindView(R.id.imvOpacityMenuText)
    ImageView imvOpacityMenuText;
    @BindView(R.id.tvShadowMenuText)
    TextView tvShadowMenuText;
    @BindView(R.id.llShadowMenuText)
    View llShadowMenuText;
    @BindView(R.id.imvShadowMenuText)
    ImageView imvShadowMenuText;
    @BindView(R.id.tvBorderMenuText)
    TextView tvBorderMenuText;
    @BindView(R.id.llBorderMenuText)
    View llBorderMenuText;
    @BindView(R.id.imvBorderMenuText)
    ImageView imvBorderMenuText;
    @BindView(R.id.tvCurveMenuText)
    TextView tvCurveMenuText;
    @BindView(R.id.llCurveMenuText)
    View llCurveMenuText;
    @BindView(R.id.imvCurveMenuText)
    ImageView imvCurveMenuText;
    @BindView(R.id.tvBackgroundMenuText)
    TextView tvBackgroundMenuText;
    @BindView(R.id.llBackgroundMenuText)
    View llBackgroundMenuText;
    @BindView(R.id.imvBackgroundMenuText)
    ImageView imvBackgroundMenuText;
    @BindView(R.id.tvSizeMenuText)
    TextView tvSizeMenuText;
    @BindView(R.id.llSizeMenuText)
    View llSizeMenuText;
    @BindView(R.id.imvSizeMenuText)
    ImageView imvSizeMenuText;

    @BindView(R.id.llControlsChildText)
    View llControlsChildText;
    @BindView(R.id.llColorChildText)
    View llColorChildText;
    @BindView(R.id.llFontChildText)
    View llFontChildText;
    @BindView(R.id.llOpacityChildText)
    View llOpacityChildText;
    @BindView(R.id.llSpacingChildText)
    View llSpacingChildText;
    @BindView(R.id.llShadowSubText)
    View llShadowSubText;
    @BindView(R.id.llBorderSubText)
    View llBorderSubText;
    @BindView(R.id.llCurveSubText)
    View llCurveSubText;
    @BindView(R.id.llBackgroundSubText)
    View llBackgroundSubText;
    @BindView(R.id.llSizeChildText)
    View llSizeChildText;
    private InterstitialAd mInterstitialAd;
    @BindView(R.id.reFontText)
    RecyclerView reFontText;
    @BindView(R.id.reTopicSticker)
    RecyclerView reTopicSticker;
    @BindView(R.id.llGridMenu)
    View llGridMenu;
    @BindView(R.id.llBorderMenu)
    View llBorderMenu;
    @BindView(R.id.llRatioMenu)
    View llRatioMenu;
    @BindView(R.id.llBackgroundMenu)
    View llBackgroundMenu;

    /**
     * Puts every text tool tab back to its unselected look: gray text, a white background and a
     * gray MULTIPLY tint on the icon. It also hides every text sub panel. INVISIBLE keeps the
     * panels' layout space, so the bar height does not jump.
     */
    private void resetAllTextMenu() {


        tvControlsMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llControlsMenuText.setBackgroundColor(Color.WHITE);
        imvControlMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        tvSpacingMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llSpacingMenuText.setBackgroundColor(Color.WHITE);
        imvSpacingMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //color
        tvColorMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llColorMenuText.setBackgroundColor(Color.WHITE);
        imvColorMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //font
        tvFontMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llFontMenuText.setBackgroundColor(Color.WHITE);
        imvFontMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Opacity
        tvOpacityMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llOpacityMenuText.setBackgroundColor(Color.WHITE);
        imvOpacityMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Shadows
        tvShadowMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llShadowMenuText.setBackgroundColor(Color.WHITE);
        imvShadowMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Border
        tvBorderMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llBorderMenuText.setBackgroundColor(Color.WHITE);
        imvBorderMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Curve
        tvCurveMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llCurveMenuText.setBackgroundColor(Color.WHITE);
        imvCurveMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Background
        tvBackgroundMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llBackgroundMenuText.setBackgroundColor(Color.WHITE);
        imvBackgroundMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Size
        tvSizeMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llSizeMenuText.setBackgroundColor(Color.WHITE);
        imvSizeMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        llControlsChildText.setVisibility(View.INVISIBLE);
        llColorChildText.setVisibility(View.INVISIBLE);
        llFontChildText.setVisibility(View.INVISIBLE);
        llOpacityChildText.setVisibility(View.INVISIBLE);
        llSpacingChildText.setVisibility(View.INVISIBLE);
        llShadowSubText.setVisibility(View.INVISIBLE);
        llBorderSubText.setVisibility(View.INVISIBLE);
        llCurveSubText.setVisibility(View.INVISIBLE);
        llBackgroundSubText.setVisibility(View.INVISIBLE);
        llSizeChildText.setVisibility(View.INVISIBLE);

        // Called after all panels are hidden, so it sees the fully reset state.
        checkSubMenu();
    }


    /**
     * Same unselected look for the four main tabs. Their sub panels are left as they are.
     */
    private void resetColorTvMenuGrid() {

        tvGridMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvGridMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llGridMenu.setBackgroundColor(Color.WHITE);
        tvBorderMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvBorderMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llBorderMenu.setBackgroundColor(Color.WHITE);
        tvRatioMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvRatioMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llRatioMenu.setBackgroundColor(Color.WHITE);
        tvBgMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvBackgroundMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llBackgroundMenu.setBackgroundColor(Color.WHITE);

    }

    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;
    /**
     * Empty until a save succeeds, then holds the path WriteFile reported.
     */
    private String myPathSave = "";

    /**
     * The screen closes whether the draft save succeeds or fails, so a failed save never keeps the
     * user on this screen.
     */
    private void saveDraft() {

        DraftProjectTask.saveDraft(this, puzzleView, stickerLayout, actionCollage, new TaskListener() {
            @Override
            public void onSuccess(Object data) {
                out();
            }

            @Override
            public void onFail(String err) {
                out();
            }
        });

    }

    @BindView(R.id.imvGridMenu)
    ImageView imvGridMenu;
    @BindView(R.id.tvGridsMenu)
    TextView tvGridMenu;
    @BindView(R.id.tvBorderMenu)
    TextView tvBorderMenu;
    @BindView(R.id.imvBorderMenu)
    ImageView imvBorderMenu;
    @BindView(R.id.tvRatioMenu)
    TextView tvRatioMenu;
    @BindView(R.id.imvRatioMenu)
    ImageView imvRatioMenu;
    @BindView(R.id.tvBgMenu)
    TextView tvBgMenu;
    @BindView(R.id.imvBackgroundMenu)
    ImageView imvBackgroundMenu;
    private boolean checkInterstitialGoogleLoaded;
    private boolean checkOnForegroundFullFB;
    private int actionCollage;

    private void saveImage() {
        try {
            // These run before createBitmap so the sticker snapshot is taken after the layer is
            // cleared and refreshed.
            stickerLayout.clearLine();
            stickerLayout.refresh();
            Loading.show(EditCollageActivity.this);

            Bitmap img = puzzleView.getResultBitmap();
            Bitmap sticker = stickerLayout.createBitmap();

            Matrix m = new Matrix();
            // In free style the output is a new blank ARGB_8888 bitmap the size of the sticker
            // layer's background bitmap, and the puzzle result is not used. Otherwise the stickers
            // are drawn straight onto the puzzle result.
            if (checkIsFreeStyle()) {
                img = Bitmap.createBitmap(stickerLayout.getBackgroundBitmap().getWidth(),
                        stickerLayout.getBackgroundBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                // The sticker bitmap is in view coordinates. The inverted background or bound
                // matrix maps it back into the output bitmap's pixel space, so stickers keep their
                // place at full resolution.
                stickerLayout.getBackgroundMatrix().invert(m);
            } else {
                puzzleView.getBoundMatrix().invert(m);
            }

            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas(img);
            canvas.setMatrix(m);
            canvas.drawBitmap(sticker, 0, 0, paint);

            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root, "DCIM");
            // mkdir creates one level only, so DCIM is ensured before Camera.
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File myDir1 = new File(myDir, "Camera");
            if (!myDir1.exists()) {
                myDir1.mkdir();
            }
            long currentTime = System.currentTimeMillis();
            // The name is "TT_" + the date as MM_dd_yyyy + "_" + the epoch millis + ".jpeg", e.g.
            // "TT_<MM_dd_yyyy>_1234567890123.jpeg". The millis suffix keeps two saves on the same
            // day from sharing a name.
            final String outputPath = "TT_" + new SimpleDateFormat("MM_dd_yyyy").format(new Date(currentTime)) + "_" + currentTime + ".jpeg";
            final File file = new File(myDir1, outputPath);

            WriteFile.saveBitmap(img, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, new TaskListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // View, toast and dialog work is moved onto the UI thread, whichever thread
                    // WriteFile reports from.
                    runOnUiThread(() -> {
                        myPathSave = data;
                        Loading.hide();
                        // The media scan request makes the new file visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ResultCollageModel model = new ResultCollageModel(outputPath, data, System.currentTimeMillis());
                        new ResultCollageDAO(EditCollageActivity.this).addCollage(model);
                        // The ad is shown only when both flags are set and an ad object exists. In
                        // every other case the flow goes straight to sharing.
                        if (checkInterstitialGoogleLoaded && checkOnForegroundFullFB) {
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(EditCollageActivity.this);

                            } else {
                                goShare(data);
                            }
                        } else {
                            goShare(data);
                        }
                    });

                }

                @Override
                public void onFail(String err) {
                    runOnUiThread(() -> {
                        Loading.hide();
                        Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show();
                    });

                }
            });

        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(EditCollageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Keeps the adapter's highlight and the visible scroll position on the same font.
     */
    private void selectFontIndex(int index) {
        fontAdapter.setSelect(index);
        reFontText.scrollToPosition(index);
    }

    /**
     * The topic list, the pager and the scroll position all take the same index, so it must be
     * valid for both the adapter and the pager.
     */
    private void selectStickerTopic(int index) {
        stickerTopicAdapter.setSelect(index);
        viewpagerChildSticker.setCurrentItem(index);
        reTopicSticker.scrollToPosition(index);
    }

    /**
     * The background is cropped to the puzzle's usable area. In free style it uses the current
     * background bitmap's size instead, so the new image replaces it at the same dimensions.
     */
    private void setBackground(Bitmap bitmap) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        // The result is applied through handler, so view updates happen on the handler's thread.
        BitmapTask.cropCenter(bitmap, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                // Free style is checked again when the result arrives. The bitmap therefore goes
                // to whichever layer is active at that moment, not the one active when the request
                // was made.
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Same sizing rule as setBackground, with a solid colour fill.
     */
    private void setBackgroundColor(int color) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.drawColorBitmap(color, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Always sized to the puzzle's usable area, whichever mode is active.
     */
    private void setBackgroundGradient(GradientModel gradientModel) {

        BitmapTask.drawGradientColorBitmap(gradientModel, puzzleView.getWidthAble(), puzzleView.getHeightAble(), new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Same sizing rule as setBackground, with the texture drawn to fill the area.
     */
    private void setBackgroundTexture(Bitmap bitmap) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.drawTextureBitmap(bitmap, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });

    }

    /**
     * Moves the selected sticker so its bottom edge sits at the given y. Only one sticker is used,
     * checked in this order: drawable, then text, then frame. Drawable and frame stickers both
     * take their height from the sticker size field. Only the y translation changes. For example,
     * bottom 800 with height 200 gives MTRANS_Y 600. If nothing is selected, nothing happens.
     */
    private void setBottomSticker(int bottom) {
        int height = 0;
        Sticker sticker = null;
        if (drawableStickerSelected != null) {
            // The field text may carry a "px" suffix, which is stripped first. An empty or
            // non-numeric value makes parseInt throw NumberFormatException.
            height = Integer.parseInt(edHeightSizeSticker.getText().toString().replace("px", "").trim());
            sticker = drawableStickerSelected;

        } else if (textStickerSelected != null) {
            height = Integer.parseInt(edHeightSizeText.getText().toString().replace("px", "").trim());
            sticker = textStickerSelected;

        } else if (frameStickerSelected != null) {
            height = Integer.parseInt(edHeightSizeSticker.getText().toString().replace("px", "").trim());
            sticker = frameStickerSelected;
        }
        if (sticker != null) {
            float[] matrixValues = new float[9];
            sticker.getMatrix().getValues(matrixValues);
            // Place the sticker so that its bottom edge lands at the requested position
            matrixValues[Matrix.MTRANS_Y] = bottom - height;
            sticker.getMatrix().setValues(matrixValues);
            // Runs after the matrix is written so the size fields and the view reflect the new
            // position.
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }


}
