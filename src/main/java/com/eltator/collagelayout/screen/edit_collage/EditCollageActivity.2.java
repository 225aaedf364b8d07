package com.eltator.collagelayout.screen.edit_collage;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientAdapter;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.wiget.LockableScrollView;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage editing screen that drives the sticker layer (text, image and frame stickers) and the
 * background, with their option panels. Most handlers act on textStickerSelected and do nothing
 * while it is null.
 */
public class EditCollageActivity extends BaseActivity {
    /**
     * The text sticker every text option panel writes to; null when no text sticker is selected.
     */
    private TextSticker textStickerSelected;

    private boolean isAddTextShow = false;
    private boolean isWordTextColorShow = false;

    private boolean isFromShareBack = false;
    private boolean wasSetDefault = false;

    private boolean isEnableZoom = false;
    private boolean pendingBackground = false;
    private boolean pendingSticker = false;

    private boolean requestSelectPoster = false;
    private boolean isOptionTextShow = false;
    private boolean isOptionStickerShow = false;
    private boolean isOptionGridShow = false;
    private boolean isStickerTagShow = false;
    private boolean isBackgroundChildShow = false;
    private boolean isInfoShow = false;
    private boolean isLayerShow = false;

    int countPhotoSelected = 0;
    private int heightMenuGrid = 0;
    private int heightToolbar = 0;
    private int indexAddPhoto = 0;
    private long duration = 200L;
    List<Bitmap> listBitmap = new ArrayList<>();

    private String myPathSave = "";
    private int prePosterSelectPos = 0;
    private BackgroundModel selectBackground;

    private BackgroundHorizontalAdapter bgChildAdapter;

    private StickerTopicAdapter stickerTopicAdapter;

    private BackgroundHorizontalAdapter bgParentAdapter;

    private StickerDetailsModel selectSticker;

    private GradientAdapter gradientBackgroundTextAdapter;

    private ColorAdapter colorBorderAdapter;

    private TextView tvAddText;
    private TextView tvCancelText;

    @BindView(R.id.tvDoneCropFrame)
    View tvDoneCropFrame;
    @BindView(R.id.tvDone)
    View tvDone;

    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;

    @BindView(R.id.reBgChild)
    RecyclerView reBgChild;
    @BindView(R.id.reBgParent)
    RecyclerView reBgParent;

    @BindView(R.id.llBorderBackgroundText)
    View llBorderBackgroundText;
    @BindView(R.id.llBorderSubBackgroundText)
    View llBorderSubBackgroundText;

    @BindView(R.id.sbSizeBorderBackgroundText)
    SeekBar sbSizeBorderBackgroundText;
    @BindView(R.id.sbOpacityBorderBackgroundText)
    SeekBar sbOpacityBorderBackgroundText;

    @BindView(R.id.llRoundBackgroundText)
    View llRoundBackgroundText;
    @BindView(R.id.llRoundSubBackgroundText)
    View llRoundSubBackgroundText;

    @BindView(R.id.sbRoundBackgroundText)
    SeekBar sbRoundBackgroundText;

    @BindView(R.id.llPaddingBackgroundText)
    View llPaddingBackgroundText;
    @BindView(R.id.llPaddingSubBackgroundText)
    View llPaddingSubBackgroundText;

    @BindView(R.id.sbVerticalBackground)
    SeekBar sbVerticalBackground;
    @BindView(R.id.sbHorizontalBackground)
    SeekBar sbHorizontalBackground;

    @BindView(R.id.tvWidthBackground)
    TextView tvWidthBackground;
    @BindView(R.id.tvHeightBackground)
    TextView tvHeightBackground;
    @BindView(R.id.tvPaddingBackground)
    TextView tvPaddingBackground;

    @BindView(R.id.llOpacityBackgroundText)
    View llOpacityBackgroundText;
    @BindView(R.id.llOpacitySubBackgroundText)
    View llOpacitySubBackgroundText;

    @BindView(R.id.sbOpacityBackgroundText)
    SeekBar sbOpacityBackgroundText;

    @BindView(R.id.llColorBackgroundText)
    View llColorBackgroundText;
    @BindView(R.id.llColorSubBackgroundText)
    View llColorSubBackgroundText;

    @BindView(R.id.sbSizeBorderText)
    SeekBar sbSizeBorderText;
    @BindView(R.id.sbSpacingText)
    SeekBar sbSpacingText;

    @BindView(R.id.sbTopSizeSticker)
    HorizontalProgressWheelView sbTopSizeSticker;
    @BindView(R.id.sbTopSizeText)
    HorizontalProgressWheelView sbTopSizeText;
    @BindView(R.id.sbWidthSizeSticker)
    HorizontalProgressWheelView sbWidthSizeSticker;
    @BindView(R.id.sbWidthSizeText)
    HorizontalProgressWheelView sbWidthSizeText;

    @BindView(R.id.sbXShadowText)
    StartPointSeekBar sbXShadowText;
    @BindView(R.id.sbYShadowText)
    StartPointSeekBar sbYShadowText;

    @BindView(R.id.scrollSubSizeSticker)
    LockableScrollView scrollSubSizeSticker;
    @BindView(R.id.scrollSubSizeText)
    LockableScrollView scrollSubSizeText;

    @BindView(R.id.tvBackgroundMenuText)
    TextView tvBackgroundMenuText;
    @BindView(R.id.tvBgMenu)
    TextView tvBgMenu;
    @BindView(R.id.tvBorderMenu)
    TextView tvBorderMenu;
    @BindView(R.id.tvBorderMenuText)
    TextView tvBorderMenuText;
    @BindView(R.id.tvColorMenuSticker)
    TextView tvColorMenuSticker;
    @BindView(R.id.tvColorMenuText)
    TextView tvColorMenuText;
    @BindView(R.id.tvControlsMenuSticker)
    TextView tvControlsMenuSticker;
    @BindView(R.id.tvControlsMenuText)
    TextView tvControlsMenuText;
    @BindView(R.id.tvCurveMenuText)
    TextView tvCurveMenuText;
    @BindView(R.id.tvFlipMenuSticker)
    TextView tvFlipMenuSticker;
    @BindView(R.id.tvFontMenuText)
    TextView tvFontMenuText;
    @BindView(R.id.tvGridsMenu)
    TextView tvGridMenu;
    @BindView(R.id.tvLayoutMenu)
    TextView tvLayoutMenu;
    @BindView(R.id.tvLockItemChildSticker)
    TextView tvLockItemChildSticker;
    @BindView(R.id.tvLockText)
    TextView tvLockText;
    @BindView(R.id.tvOpacityMenuSticker)
    TextView tvOpacityMenuSticker;
    @BindView(R.id.tvOpacityMenuText)
    TextView tvOpacityMenuText;
    @BindView(R.id.tvRatioMenu)
    TextView tvRatioMenu;
    @BindView(R.id.tvShadowMenuText)
    TextView tvShadowMenuText;
    @BindView(R.id.tvSizeMenuSticker)
    TextView tvSizeMenuSticker;
    @BindView(R.id.tvSizeMenuText)
    TextView tvSizeMenuText;
    @BindView(R.id.tvSpacingMenuText)
    TextView tvSpacingMenuText;

    @BindView(R.id.viewpagerChildSticker)
    ViewPager viewpagerChildSticker;

    @BindView(R.id.llGradientBackgroundText)
    View llGradientBackgroundText;
    @BindView(R.id.llGradientSubBackgroundText)
    View llGradientSubBackgroundText;

    @BindView(R.id.sbAngelGradientBackgroundText)
    SeekBar sbAngelGradientBackgroundText;

    @BindView(R.id.reBorderColorText)
    RecyclerView reBorderColorText;

    @BindView(R.id.reFontText)
    RecyclerView reFontText;
    private FontAdapter fontAdapter;

    /**
     * Adds a font only if no entry with the same path exists; otherwise it selects the first
     * matching entry and stops. The scan runs on a worker thread, but both selection and insertion
     * are posted to the UI thread because they change the adapter.
     */
    private void addFontToList(FontModel fontModel) {
        new Thread(() -> {
            for (int i = 0; i < fontAdapter.getItemCount(); i++) {
                FontModel fm = fontAdapter.getItem(i);
                if (fontModel.path.equals(fm.path)) {
                    final int index = i;
                    runOnUiThread(() -> selectFontIndex(index));
                    return;
                }
            }
            runOnUiThread(() -> fontAdapter.addFont(fontModel));
        }).start();
    }

    /**
     * Decodes the default frame resource on every call, so each frame sticker gets its own bitmap.
     */
    private void addFrame(Bitmap bitmapBackground, Bitmap bitmapMaskSquared) {
        Bitmap defaultFrameColor = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame);
        FrameSticker frameSticker = new FrameSticker(defaultFrameColor, bitmapBackground, bitmapMaskSquared);
        stickerLayout.addSticker(frameSticker);
    }

    /**
     * Slides the seek bar from its current progress to value over 200 ms. Each frame is posted to
     * the UI thread. The listeners here ignore these steps because fromUser is false for them.
     */
    private void aniSeekbar(SeekBar seekBar, int value) {
        ValueAnimator anim = ValueAnimator.ofInt(seekBar.getProgress(), value);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> {
            int currentValue = (Integer) valueAnimator.getAnimatedValue();
            runOnUiThread(() -> seekBar.setProgress(currentValue));
        });
        anim.start();
    }

    /**
     * Same 200 ms slide as aniSeekbar for a StartPointSeekBar, set directly from the animator
     * callback.
     */
    private void animationStartPoint(StartPointSeekBar startPointSeekBar, int value) {
        ValueAnimator anim = ValueAnimator.ofInt(startPointSeekBar.getProgress(), value);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> startPointSeekBar.setProgress((Integer) valueAnimator.getAnimatedValue()));
        anim.start();
    }

    /**
     * Only BG_FULL and BG_TEXTURE are applied; any other type does nothing. An exception while
     * decoding or applying shows a toast, posted to the UI thread.
     */
    private void applyBackground(BackgroundModel bg) {
        try {
            if (bg.type == BackgroundModel.Type.BG_FULL) {
                setBackground(BitmapFactory.decodeFile(bg.path));
            } else if (bg.type == BackgroundModel.Type.BG_TEXTURE) {
                setBackgroundTexture(BitmapFactory.decodeFile(bg.path));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, getString(R.string.error_apply_image), Toast.LENGTH_SHORT).show());
        }
    }

    private void applySticker(StickerDetailsModel s) {
        // Loads the sticker image at device width, then places it in the centre of the layout. A
        // failure only shows the returned message.
        BitmapTask.loadBitmap(this, s.path, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {
                addImageFreeInCenter(object, false);
            }

            @Override
            public void onFail(String mess) {
                Toast.makeText(EditCollageActivity.this, mess, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each header row expands its own sub panel. The seek bars write to the selected sticker only
     * on user drags, so syncing a bar to a newly selected sticker does not write back into it.
     */
    private void backgroundTextClick() {
        llGradientBackgroundText.setOnClickListener(v -> showAnimationSub(llGradientSubBackgroundText));
        llColorBackgroundText.setOnClickListener(v -> showAnimationSub(llColorSubBackgroundText));
        llOpacityBackgroundText.setOnClickListener(v -> showAnimationSub(llOpacitySubBackgroundText));
        llBorderBackgroundText.setOnClickListener(v -> showAnimationSub(llBorderSubBackgroundText));
        llPaddingBackgroundText.setOnClickListener(v -> showAnimationSub(llPaddingSubBackgroundText));
        llRoundBackgroundText.setOnClickListener(v -> showAnimationSub(llRoundSubBackgroundText));

        sbAngelGradientBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // The angle goes through AppUtils.range with bounds 0 and 90. The same value
                    // is also passed to the gradient adapter so its preview matches the sticker.
                    textStickerSelected.textData.angleGradientBackground = AppUtils.range(progress, 0.0F, 90.0F);
                    stickerLayout.refreshCurrentSticker();
                    gradientBackgroundTextAdapter.setAngle((int) AppUtils.range(progress, 0.0F, 90.0F));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacityBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // Bounds 20 and 255 on the 0–255 alpha scale. The int cast drops any fraction.
                    textStickerSelected.textData.backgroundOpacity = (int) AppUtils.range(progress, 20.0F, 255.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbSizeBorderBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    // Uses the same 2–10 bounds as the text border width in borderTextClick.
                    textStickerSelected.textData.sizeBorderBackground = AppUtils.range(progress, 2.0F, 10.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacityBorderBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    textStickerSelected.textData.borderBackgroundOpacity = (int) AppUtils.range(progress, 20.0F, 255.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbVerticalBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // Padding changes the sticker's size, so the text is measured again before the
                    // redraw. Options that change only colour or shape just redraw.
                    textStickerSelected.textData.paddingBackgroundX = (int) AppUtils.range(progress, 0.0F, 60.0F);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbHorizontalBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // Needs the same re-measure as the other padding bar. Each bar feeds its axis
                    // as written here.
                    textStickerSelected.textData.paddingBackgroundY = (int) AppUtils.range(progress, 0.0F, 60.0F);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbRoundBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    // Corner rounding uses bounds 0 and 50. It changes only drawing, so no
                    // re-measure is needed.
                    textStickerSelected.textData.roundBackground = AppUtils.range(progress, 0.0F, 50.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Wires the text border width bar. Like the background bars, it acts only on user drags with a
     * text sticker selected.
     */
    private void borderTextClick() {

        sbSizeBorderText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    textStickerSelected.textData.sizeBorder = AppUtils.range(progress, 2.0F, 10.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Three-column font grid. The entries whose path is "font_online_flag" or "font_import_flag"
     * are actions, not fonts. The highlight moves even with no text sticker selected.
     */
    private void buildFont() {
        fontAdapter = new FontAdapter();
        fontAdapter.setListener((fontModel, index) -> {
            fontAdapter.setSelect(index);
            if (textStickerSelected != null) {
                if (fontModel.path.equals("font_online_flag")) {
                    openFontOnline();
                } else if (fontModel.path.equals("font_import_flag")) {
                    Toast.makeText(EditCollageActivity.this, "import font", Toast.LENGTH_SHORT).show();
                } else {
                    setFont(fontModel);
                }
                // The index is stored for every entry, including the two action entries.
                textStickerSelected.textData.fontPosition = index;
            }
        });
        reFontText.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        reFontText.setAdapter(fontAdapter);
    }

    /**
     * Top-level background list. Picking an entry opens its children through showChildBg instead
     * of applying it.
     */
    private void buildReBg() {
        bgParentAdapter = new BackgroundHorizontalAdapter();
        bgParentAdapter.setOnBgListener(bg -> showChildBg(bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reBgParent.setLayoutManager(linearLayoutManager);
        reBgParent.setAdapter(bgParentAdapter);
    }

    /**
     * Two-row horizontal colour grid for the text border. The first cell is FLAG_PICKER, then
     * FLAG_NONE_COLOR, then the default colours.
     */
    private void buildReBorderColorText() {
        colorBorderAdapter = new ColorAdapter();
        colorBorderAdapter.setListener((colorPicker, index) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    // borderPosition still holds the previous pick here. It must be read before
                    // the assignment below or the scroll direction is lost. Moving forward scrolls
                    // one cell past the pick so the next colour shows; moving back scrolls one
                    // before it, except at index 0.
                    if (textStickerSelected.textData.borderPosition < index) {
                        reBorderColorText.smoothScrollToPosition(index + 1);
                    } else if (index > 0) reBorderColorText.smoothScrollToPosition(index - 1);
                    textStickerSelected.textData.borderPosition = index;
                }
            });

            // The picker cell opens the colour dialog instead of applying a colour. Every other
            // cell, including FLAG_NONE_COLOR, goes to changeBorderColorText.
            if (colorPicker == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(115);
            } else {
                changeBorderColorText(colorPicker);
            }
        });
        reBorderColorText.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        reBorderColorText.setAdapter(colorBorderAdapter);
        List<Integer> listData = DataExtension.listDefaultColor();
        // Both inserts go to index 0, so FLAG_PICKER ends up first and FLAG_NONE_COLOR second.
        // Swapping these two lines swaps the cells.
        listData.add(0, Constant.FLAG_NONE_COLOR);
        listData.add(0, Constant.FLAG_PICKER);
        colorBorderAdapter.setData(listData);
    }

    /**
     * Child background list shown for the chosen parent. Picking an entry here applies it through
     * changeBg.
     */
    private void buildReChildBg() {
        bgChildAdapter = new BackgroundHorizontalAdapter();
        bgChildAdapter.setOnBgListener(bg -> changeBg(bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reBgChild.setLayoutManager(linearLayoutManager);
        reBgChild.setAdapter(bgChildAdapter);
    }

}
