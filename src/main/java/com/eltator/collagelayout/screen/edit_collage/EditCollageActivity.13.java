package com.eltator.collagelayout.screen.edit_collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.screen.add_fragment.AddElementFragment;
import com.eltator.collagelayout.screen.crop.CropActivity;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.edit_collage.layer.LayerAdapter;
import com.eltator.collagelayout.screen.filter.FilterFragment;
import com.eltator.collagelayout.screen.font.FontFragment;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.sticker.StickerChildPagerAdapter;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.wiget.LockableScrollView;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;
import java.util.Random;

public class EditCollageActivity extends BaseActivity {

    @BindView(R.id.cbGridLine)
    CheckBox cbGridLine;

    @BindView(R.id.rooSticker)
    View rooSticker;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.sbWidthSizeText)
    HorizontalProgressWheelView sbWidthSizeText;
    @BindView(R.id.sbHeightSizeText)
    HorizontalProgressWheelView sbHeightSizeText;
    @BindView(R.id.edWidthSizeText)
    EditText edWidthSizeText;
    @BindView(R.id.edHeightSizeText)
    EditText edHeightSizeText;

    @BindView(R.id.llInfo)
    CardView llInfo;

    @BindView(R.id.llLayer)
    View llLayer;
    @BindView(R.id.sbLeftSizeText)
    HorizontalProgressWheelView sbLeftSizeText;
    @BindView(R.id.sbTopSizeText)
    HorizontalProgressWheelView sbTopSizeText;
    @BindView(R.id.sbRightSizeText)
    HorizontalProgressWheelView sbRightSizeText;
    @BindView(R.id.sbBotSizeText)
    HorizontalProgressWheelView sbBotSizeText;
    @BindView(R.id.edLeftSizeText)
    EditText edLeftSizeText;
    @BindView(R.id.edTopSizeText)
    EditText edTopSizeText;
    @BindView(R.id.edRightSizeText)
    EditText edRightSizeText;
    @BindView(R.id.edBotSizeText)
    EditText edBotSizeText;
    @BindView(R.id.llPopup)
    View llPopup;
    private enum RequestPickerImage{
        ADD_PHOTO,
        REPLACE,
    }

    @BindView(R.id.edGridV)
    EditText edGridV;
    @BindView(R.id.edGridH)
    EditText edGridH;

    @BindView(R.id.tvPaddingBackground)
    TextView tvPaddingBackground;

    @BindView(R.id.sbSpacingText)
    SeekBar sbSpacingText;

    @BindView(R.id.sbLineHeightText)
    SeekBar sbLineHeightText;

    @BindView(R.id.reBgChild)
    RecyclerView reBgChild;

    private BackgroundHorizontalAdapter bgParentAdapter;

    private boolean isOptionTextShow = false;
    private boolean isOptionStickerShow = false;
    private boolean isOptionGridShow = false;
    private boolean isStickerTagShow = false;
    private boolean isAddTextShow = false;
    private boolean isFromShareBack = false;
    private boolean wasSetDefault = false;
    private boolean isInfoShow =false;
    private boolean isLayerShow =false;
    private int indexAddPhoto = 0;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;

    @BindView(R.id.scrollSubSizeText)
    LockableScrollView scrollSubSizeText;


    private AddElementFragment elementFragment;

    private FilterFragment filterFragment;
    private FontFragment fontsFragment;

    private StickerTopicAdapter stickerTopicAdapter;
    private TextSticker textStickerSelected;
    private StickerChildPagerAdapter childPagerAdapter;

    private LayerAdapter layerAdapter;

    private Handler handler;
    private boolean checkOnForegroundFullFB;
    private BackgroundDetailsFragment backgroundDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loading.show(this);
        // Everything that touches views runs 200 ms after onCreate while the loading overlay is
        // up, because the layout is only set and bound inside this runnable. Until it runs, every
        // @BindView field is null.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setContentView(R.layout.activity_edit_collage);
            ButterKnife.bind(this);
            initNeedValues();
            initFragment();
            onCLick();
            enableZoom();
            // The global layout listener fires on every layout pass. wasSetDefault makes
            // setDefault run only once, and only after the first pass has given root and
            // rooSticker real sizes. Reading them before layout would give 0.
            rooSticker.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (!wasSetDefault) {
                    wasSetDefault = true;
                    // The canvas width comes from root, but the height comes from rooSticker, the
                    // area left for stickers.
                    DefValue.WIDTH_DEVICE = root.getWidth();
                    DefValue.HEIGHT_DEVICE = rooSticker.getHeight();
                    setDefault();
                }
            });
            buildReStickerTopic();
            loadSticker();
            buildStickerChild();
            buildFont();
            loadFont();
            buildReGradientTextColor();
            buildRePaletteTextColor();
            buildReColorText();
            buildReColorWord();
            buildReLetterWord();
            buildReShadowColorText();
            buildReBorderColorText();
            buildReGradientBackgroundText();
            buildReColorBackgroundText();
            buildReColorBorderBackgroundText();
            buildReColorSticker();
            buildReLayer();

            // Ads are only prepared when no purchase is recorded.
            if (!CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
                checkLoadAds();
            }
        }, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkOnForegroundFullFB is true only between onResume and onStop.
        checkOnForegroundFullFB = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        checkOnForegroundFullFB = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 104 and 106 need both RESULT_OK and non-null data. Result 104 replaces the
        // current sticker with the bitmap CropActivity left in its static TempBitmap.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 104) {
                replaceSticker(CropActivity.TempBitmap);
            } else if (requestCode == 106) {
                isFromShareBack = true;
            }
        }
        // Result 120 is handled even when data is null. On RESULT_OK the pending background is
        // applied first, so if both pending flags are set, the sticker is not applied. Any other
        // result offers the reward prompt for the same pending item.
        if (requestCode == 120) {
            if (resultCode == RESULT_OK) {
                if (pendingBackground) {
                    applyBackground(selectBackground);
                } else if (pendingSticker) {
                    applySticker(selectSticker);
                }
            } else {
                if (pendingBackground) {
                    showReward(getString(R.string.content_background_iap), getString(R.string.use_background_iap));
                } else if (pendingSticker) {
                    showReward(getString(R.string.content_sticker_iap), getString(R.string.use_sticker_iap));
                }
            }
        }

    }

    /**
     * The selection and pending flags are read by the result 120 branch above to decide what to
     * apply or offer.
     */
    private BackgroundModel selectBackground;
    private boolean pendingBackground = false;
    private StickerDetailsModel selectSticker;
    private boolean pendingSticker = false;


    /**
     * Back presses close one layer at a time, in this priority order. Each branch returns, so the
     * save-draft dialog only appears once no panel, fragment or option bar is open.
     */
    @Override
    public void onBackPressed() {
        if (backgroundDetailsFragment != null && backgroundDetailsFragment.isVisible()) {
            backgroundDetailsFragment.animationHide();
            // The 300 ms delay lets the hide animation play before the fragment is removed.
            handler.postDelayed(() -> hideFragment(backgroundDetailsFragment), 300);
            return;
        }
        if (elementFragment != null && elementFragment.isVisible()) {
            // If the element fragment refuses to hide, the press is consumed and nothing else
            // closes.
            if (elementFragment.canHide()) {
                elementFragment.hide();
                handler.postDelayed(() -> hideFragment(elementFragment), 300);
                return;
            } else {
                return;
            }
        }
        if (filterFragment != null && filterFragment.isVisible()) {
            // The filter details close first; the filter fragment itself closes on the next press.
            if (filterFragment.checkFilterDetailsVisible()) {
                filterFragment.removeFilterOnlineDetails();
            } else {
                filterFragment.animationHide();
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideFragment(filterFragment), 200);
            }
            return;
        }
        if (fontsFragment!=null && fontsFragment.isVisible()){
            hideFragment(fontsFragment);
            return;
        }
        if (isAddTextShow) {
            hideAddText();
            return;
        }
        if (isStickerTagShow) {
            hideStickerTag();
            return;
        }
        if (isOptionGridShow == true) {
            hideAnimationOptionGrid();
            return;
        }
        if (isOptionTextShow == true) {
            hideOption();
            return;
        }
        if (isOptionStickerShow == true) {
            hideOption();
            return;
        }

        DialogConfirm.showConfirm(this, getString(R.string.ask_save_draft), getString(R.string.exit), getString(R.string.save), new DialogConfirm.OnConfirmListener() {
            @Override
            public void no() {
                out();
            }

            @Override
            public void ok() {
                saveDraft();
            }
        });
    }


    /**
     * A text sticker must be selected. measureText runs before the refresh so the sticker's bounds
     * match the new typeface.
     */
    public void setFont(Typeface typeface) {
        textStickerSelected.textData.typeface = typeface;
        textStickerSelected.measureText();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * fontName stores the font file path, not a display name.
     */
    public void setFont(FontModel model) {
        setFont(Typeface.createFromFile(model.path));
        textStickerSelected.textData.fontName = model.path;
    }

    private void sizeTextClick() {
        edLeftSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                // The fields may show a "px" suffix, so it is stripped before parsing. The value
                // is applied only on the IME Done action.
                setLeftSticker(Integer.parseInt(edLeftSizeText.getText().toString().replace("px", "").trim()));
                edLeftSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edLeftSizeText);
                return true;
            }
            return false;
        });
        edTopSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setTopSticker(Integer.parseInt(edTopSizeText.getText().toString().replace("px", "").trim()));
                edTopSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edTopSizeText);
                return true;
            }
            return false;
        });
        edRightSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setRightSticker(Integer.parseInt(edRightSizeText.getText().toString().replace("px", "").trim()));
                edRightSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edRightSizeText);
                return true;
            }
            return false;
        });
        edBotSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setBottomSticker(Integer.parseInt(edBotSizeText.getText().toString().replace("px", "").trim()));
                edBotSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edBotSizeText);
                return true;
            }
            return false;
        });
        edWidthSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setWidthSize(Integer.parseInt(edWidthSizeText.getText().toString().replace("px", "").trim()));
                edWidthSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edWidthSizeText);
                return true;
            }
            return false;
        });
        edHeightSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setHeightSize(Integer.parseInt(edHeightSizeText.getText().toString().replace("px", "").trim()));
                edHeightSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edHeightSizeText);
                return true;
            }
            return false;
        });

        // While a wheel is dragged, the enclosing scroll view is locked so the horizontal drag is
        // not taken over by vertical scrolling. It is unlocked on scroll end.
        sbLeftSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                // Wheel deltas are halved before use. For example, a scroll of 10 changes the size
                // by 5.
                changeLeftSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbRightSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeLeftSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbTopSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeTopSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbBotSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeTopSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbWidthSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeWidthSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbHeightSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeHeightSize(v / 2);

            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
    }

    private void spacingTextClick() {
        sbSpacingText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Nothing happens unless a text sticker is selected.
                if (textStickerSelected == null) {
                    return;
                }
                // Only user drags are applied. Setting the progress from code, such as when
                // loading a sticker's values, does not rewrite textData.
                if (b) {
                    // Progress is converted by AppUtils.range with bounds -0.2 and 0.6.
                    textStickerSelected.textData.spacing = AppUtils.range(i, -0.2f, 0.6f);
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
        sbLineHeightText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textStickerSelected == null) {
                    return;
                }
                if (b) {
                    // Line height goes through AppUtils.range with bounds -20 and 100.
                    textStickerSelected.textData.lineHeight = AppUtils.range(i, -20.0f, 100.0f);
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
    }

    /**
     * The grid toggle is applied before the try, and the refresh after it. So a bad number still
     * updates grid visibility and redraws. The first field that fails to parse skips every setter
     * after it, and the exception message is shown as a toast.
     */
    private void updateInfo() {
        if (stickerLayout!=null) {
            stickerLayout.setShowGrid(cbGridLine.isChecked());
            try {
                int countX = Integer.parseInt(edGridV.getText().toString());
                int countY = Integer.parseInt(edGridH.getText().toString());
                stickerLayout.setCountGridX(countX);
                stickerLayout.setCountGridY(countY);

                // Padding text may carry a "px" suffix, which is removed before parsing.
                int padding = Integer.parseInt(tvPaddingBackground.getText().toString().replace("px", "").trim());
                stickerLayout.setPaddingElement(padding);
            }catch (Exception e){
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
            stickerLayout.refresh();
        }
    }


    /**
     * Each free image is placed by its order of addition. indexAddPhoto is read first and then
     * incremented, so the next image gets the next slot. The counter only increases here.
     */
    public void addImageFree(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);

        DrawableSticker bm = new DrawableSticker(bd);
        stickerLayout.addSticker(bm);

        setMatrixFreeStyle(bm, indexAddPhoto);
        indexAddPhoto++;
        stickerLayout.refreshCurrentSticker();
    }

    public void addImageFreeInCenter(Bitmap bitmap, boolean isRandomRotate) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);

        DrawableSticker bm = new DrawableSticker(bd);
        stickerLayout.addSticker(bm);

        Matrix matrix = bm.getMatrix();
        // centre of the sticker, mapped into view coordinates
        float res[] = {bm.getWidth()/2,bm.getHeight()/2};
        matrix.mapPoints(res);
        // Scaling about the mapped centre shrinks the sticker to 60% without moving its centre.
        matrix.postScale(0.6f,0.6f,res[0],res[1]);

        // value is 0 to 9, so (5 - value) * 6 rotates between 30 degrees (value 0) and -24 degrees
        // (value 9), in steps of 6.
        int value = new Random().nextInt(10);

        if (isRandomRotate) {
            matrix.postRotate((5 - value) * 6,res[0],res[1]);
        }
        stickerLayout.refreshCurrentSticker();
    }

    public void addText(String content) {
        // New text starts from the default TextData, with only the content replaced.
        TextData data = TextData.getDefaultTextData(this);
        data.content = content;
        TextSticker sticker = new TextSticker(this, data);
        stickerLayout.addSticker(sticker);
    }


    /**
     * Background entries are matched by name on a worker thread. Every matching entry gets the new
     * path and state, not just the first. The item notification is posted back to the UI thread,
     * since adapter notifications must be made there.
     */
    public void changeStateDownloadBg(BackgroundModel backgroundModel) {
        new Thread(() -> {
            for (int i = 0; i < bgParentAdapter.getItemCount(); i++) {
                BackgroundModel backgroundDB = bgParentAdapter.getList().get(i);
                if (backgroundModel.name.equals(backgroundDB.name)) {
                    backgroundDB.path = backgroundModel.path;
                    backgroundDB.state = backgroundModel.state;

                    // finalI gives the lambda a copy of the loop index, which it needs because the
                    // loop variable itself changes.
                    int finalI = i;
                    runOnUiThread(() -> bgParentAdapter.notifyItemChanged(finalI));
                }
            }
        }).start();
    }


    public void showChildBg(BackgroundModel background) {
        Logger.firebase("background_topic" + background.name);
        // The child list scrolls to the top before the new topic loads, so it doesn't open at the
        // previous topic's offset.
        reBgChild.scrollToPosition(0);
        loadChildBg(background);
    }

    public void showLayer(){
        // With no stickers the layer popup is not opened, and only a toast is shown.
        if (stickerLayout.getStickers().size()==0){
            Toast.makeText(EditCollageActivity.this, "No Layer", Toast.LENGTH_SHORT).show();
            return;
        }
        isLayerShow = true;
        llPopup.setVisibility(View.VISIBLE);
        llLayer.setVisibility(View.VISIBLE);
        layerAdapter.setData(stickerLayout.getStickers());
    }
    public void hideLayer(){
        isLayerShow = false;
        llPopup.setVisibility(View.INVISIBLE);
        llLayer.setVisibility(View.INVISIBLE);
        // The redraw runs 100 ms after the popup hides, not immediately.
        handler.postDelayed(()->{
            stickerLayout.refresh();
        },100);
    }
    public void hidePopupInfo(){
        isInfoShow = false;
        llPopup.setVisibility(View.INVISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        // Closing the info popup is what applies its grid and padding settings to the canvas.
        updateInfo();
    }


    public void updateDownloadedSticker(StickerModel stickerModel) {
        for (int i = 0; i < stickerTopicAdapter.getList().size(); i++) {
            StickerModel stickerDB = stickerTopicAdapter.getList().get(i);
            // Only the first topic with a matching name is marked OFFLINE; the loop stops there.
            if (stickerDB.topic.equals(stickerModel.topic)) {
                stickerDB.state = MediaModel.State.OFFLINE;
                stickerTopicAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void reloadSticker() {
        // Pager data is cleared before loadSticker fills it again.
        childPagerAdapter.clearData();
        loadSticker();
    }

}
