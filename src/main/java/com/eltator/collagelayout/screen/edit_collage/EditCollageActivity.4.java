package com.eltator.collagelayout.screen.edit_collage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.edit_collage.letter.LetterAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.util.AppPreference;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.PrefUtil;
import java.util.ArrayList;
import java.util.List;

public class EditCollageActivity extends BaseActivity {

    private TextSticker textStickerSelected;
    private DrawableSticker drawableStickerSelected;
    private FrameSticker frameStickerSelected;
    private PuzzlePiece puzzlePieceSelect;
    private int actionCollage;
    private ColorAdapter colorStickerAdapter;
    private LetterAdapter letterAdapter;

    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;
    @BindView(R.id.layout_color_stk)
    View layoutColorStk;
    @BindView(R.id.lLCopySticker)
    View llCopySticker;
    @BindView(R.id.tvWidthBackground)
    TextView tvWidthBackground;
    @BindView(R.id.tvHeightBackground)
    TextView tvHeightBackground;
    @BindView(R.id.edTopSizeSticker)
    EditText edTopSizeSticker;
    @BindView(R.id.edLeftSizeSticker)
    EditText edLeftSizeSticker;
    @BindView(R.id.edRightSizeSticker)
    EditText edRightSizeSticker;
    @BindView(R.id.edBotSizeSticker)
    EditText edBotSizeSticker;
    @BindView(R.id.edWidthSizeSticker)
    EditText edWidthSizeSticker;
    @BindView(R.id.edHeightSizeSticker)
    EditText edHeightSizeSticker;
    @BindView(R.id.edTopSizeText)
    EditText edTopSizeText;
    @BindView(R.id.edLeftSizeText)
    EditText edLeftSizeText;
    @BindView(R.id.edRightSizeText)
    EditText edRightSizeText;
    @BindView(R.id.edBotSizeText)
    EditText edBotSizeText;
    @BindView(R.id.edWidthSizeText)
    EditText edWidthSizeText;
    @BindView(R.id.edHeightSizeText)
    EditText edHeightSizeText;
    @BindView(R.id.sbOpacitySticker)
    SeekBar sbOpacitySticker;
    @BindView(R.id.reColorSticker)
    RecyclerView reColorSticker;
    @BindView(R.id.llGradientSubText)
    View llGradientSubText;
    @BindView(R.id.llPaletteSubText)
    View llPaletteSubText;
    @BindView(R.id.llColorSubText)
    View llColorSubText;
    @BindView(R.id.llGradientSubBackgroundText)
    View llGradientSubBackgroundText;
    @BindView(R.id.llColorSubBackgroundText)
    View llColorSubBackgroundText;
    @BindView(R.id.llOpacitySubBackgroundText)
    View llOpacitySubBackgroundText;
    @BindView(R.id.llBorderSubBackgroundText)
    View llBorderSubBackgroundText;
    @BindView(R.id.llPaddingSubBackgroundText)
    View llPaddingSubBackgroundText;
    @BindView(R.id.llRoundSubBackgroundText)
    View llRoundSubBackgroundText;
    @BindView(R.id.cbGridLine)
    CheckBox cbGridLine;
    @BindView(R.id.sbGridVer)
    SeekBar sbGridVer;
    @BindView(R.id.sbGridHor)
    SeekBar sbGridHor;
    @BindView(R.id.edGridH)
    EditText edGridH;
    @BindView(R.id.edGridV)
    EditText edGridV;
    @BindView(R.id.tvLockItemChildSticker)
    TextView tvLockItemChildSticker;
    @BindView(R.id.imvLockItemChildSticker)
    ImageView imvLockItemChildSticker;
    @BindView(R.id.sbBorder)
    SeekBar sbBorder;
    @BindView(R.id.sbRadiusBorder)
    SeekBar sbRadiusBorder;
    @BindView(R.id.sbPaddingBackground)
    SeekBar sbPaddingBackground;
    @BindView(R.id.tvPaddingBackground)
    TextView tvPaddingBackground;
    @BindView(R.id.maskReWordColorText)
    View maskReWordColorText;


    private void changeTextColor(@ColorInt int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorText(color);
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void changeGradientText(GradientModel mGradientModel) {
        textStickerSelected.textData.setGradientText(new com.solvalor.app.sticker.text.GradientModel(mGradientModel.startColor, mGradientModel.endColor));
        stickerLayout.refreshCurrentSticker();
    }

    private void changeGradientBackgroundText(GradientModel mGradientModel) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setGradientBackground(new com.solvalor.app.sticker.text.GradientModel(mGradientModel.startColor, mGradientModel.endColor));
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void changePaletteText(PaletteModel mPaletteModel) {
        textStickerSelected.textData.setPalette(new com.solvalor.app.sticker.text.PaletteModel(mPaletteModel.listColor));
        stickerLayout.refreshCurrentSticker();
    }

    private void changeShadowColorText(@ColorInt int colorFill) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorShadow = colorFill;
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * The list position is stored with the color so checkValuesSticker can reselect the same
     * swatch later.
     */
    private void changeColorFillSticker(@ColorInt int colorFill, int position) {
        if (drawableStickerSelected != null) {
            drawableStickerSelected.getDrawableData().colorFill = colorFill;
            drawableStickerSelected.getDrawableData().positionColor = position;
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Moves the selected sticker horizontally by v. Locked stickers and an empty selection are
     * left untouched.
     */
    private void changeLeftSize(float v) {
        // first selected of drawable, text, frame sticker
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        item.getMatrix().postTranslate(v, 0);
        // Must run after the matrix change so the edit fields show the moved bound.
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    private void changeWidthSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        // Undo the puzzle view's bound matrix so the width is measured in the same units that
        // checkValuesSize shows in the edit fields.
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        matrixRoot.mapRect(bound);
        float w = bound.width();
        float[] pos = {0, 0};
        item.getMatrix().mapPoints(pos);
        // Ratio of the requested width to the current one. For example, w = 200 and v = 50 give
        // 1.25, so the sticker becomes 250 wide; a negative v shrinks it.
        float ratioW = (w + v) / w;
        // Scales about the mapped local origin, so that corner stays in place and only the far
        // edge moves.
        item.getMatrix().postScale(ratioW, 1, pos[0], pos[1]);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    private void changeTopSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        item.getMatrix().postTranslate(0, v);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    private void changeHeightSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        matrixRoot.mapRect(bound);
        float h = bound.height();
        float[] pos = {0, 0};
        item.getMatrix().mapPoints(pos);
        // Same rule as width. For example, h = 80 and v = -20 give 0.75, so the height becomes 60.
        float ratioH = (h + v) / h;
        item.getMatrix().postScale(1.0f, ratioH, pos[0], pos[1]);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Padding is mapped through the 2–10 range and the radian through 0–360 before becoming
     * seekbar progress.
     */
    private void checkValuesBorderGridLayout() {
        int value = (int) AppUtils.invertRange(puzzleView.getPiecePadding(), 2.0f, 10.0f);
        sbBorder.setProgress(value);
        int valueR = (int) AppUtils.invertRange(puzzleView.getPieceRadian(), 0.0f, 360.0f);
        sbRadiusBorder.setProgress(valueR);
    }


    /**
     * Shows the selected sticker's bound in background coordinates, rounded to whole pixels (a
     * left of 12.6 shows "13 px"). Both the sticker and the text field sets get the same values.
     */
    private void checkValuesSize() {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        matrixRoot.mapRect(bound);
        edLeftSizeSticker.setText(Math.round(bound.left) + " px");
        edTopSizeSticker.setText(Math.round(bound.top) + " px");
        edRightSizeSticker.setText(Math.round(bound.right) + " px");
        edBotSizeSticker.setText(Math.round(bound.bottom) + " px");
        edWidthSizeSticker.setText(Math.round(bound.width()) + " px");
        edHeightSizeSticker.setText(Math.round(bound.height()) + " px");

        edLeftSizeText.setText(Math.round(bound.left) + " px");
        edTopSizeText.setText(Math.round(bound.top) + " px");
        edRightSizeText.setText(Math.round(bound.right) + " px");
        edBotSizeText.setText(Math.round(bound.bottom) + " px");
        edWidthSizeText.setText(Math.round(bound.width()) + " px");
        edHeightSizeText.setText(Math.round(bound.height()) + " px");

    }

    /**
     * Lock state and opacity look at the drawable sticker, then the puzzle piece, then the frame.
     * A text sticker is not checked here, so with only text selected the UI shows "lock" and full
     * opacity.
     */
    private void checkValuesSticker() {
        boolean isLock = false;
        if (drawableStickerSelected != null) {
            isLock = stickerLayout.isLock(drawableStickerSelected);
        } else if (puzzlePieceSelect != null) {
            isLock = puzzleView.getLock(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            isLock = stickerLayout.isLock(frameStickerSelected);
        }

        if (isLock) {
            tvLockItemChildSticker.setText(getString(R.string.unlock));
            imvLockItemChildSticker.setImageResource(R.drawable.ic_unlock);
        } else {
            tvLockItemChildSticker.setText(getString(R.string.lock));
            imvLockItemChildSticker.setImageResource(R.drawable.ic_lock);
        }

        // 255 is fully opaque, the value kept when nothing matching is selected.
        int alpha = 255;
        if (drawableStickerSelected != null) {
            // Drawable.getAlpha exists only from API 19, so older devices keep 255.
            if (Build.VERSION.SDK_INT >= 19) {
                alpha = drawableStickerSelected.getDrawable().getAlpha();
            }
        } else if (puzzlePieceSelect != null) {
            alpha = puzzleView.getAlpha(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            alpha = frameStickerSelected.getAlpha();
        }
        int value = (int) AppUtils.invertRange(alpha, 0.0f, 255.0f);
        aniSeekbar(sbOpacitySticker, value);
        // Scroll to and select the swatch stored on the sticker, so the list matches its current
        // fill.
        if (drawableStickerSelected != null) {
            int position = drawableStickerSelected.getDrawableData().positionColor;
            reColorSticker.scrollToPosition(position);
            colorStickerAdapter.setSelect(position);
        }
        checkValuesSize();
        // Runs last so the color and copy panels follow the current selection.
        checkOptionPuzzleAndSticker();
    }

    /**
     * Backgrounds not flagged iap are always allowed; flagged ones only after the purchase check
     * passes.
     */
    private boolean checkCanDownloadBg(BackgroundModel backgroundModel) {
        return !backgroundModel.iap || CheckBuyIAP.getInstance().checkBuyPurchased(this);
    }

    /**
     * The sticker's word colors are copied into a new list before reaching the adapter. A null
     * list clears the adapter colors.
     */
    private void checkLetterText() {
        if (textStickerSelected != null) {
            letterAdapter.setContext(textStickerSelected.textData.content);
            if (textStickerSelected.textData.getListColorWord() != null) {
                List<Integer> list = new ArrayList<>();
                list.addAll(textStickerSelected.textData.getListColorWord());
                letterAdapter.setListColor(list);
            } else letterAdapter.setListColor(null);
        }
    }

    /**
     * Hides every open text submenu, not just the first, and returns true if at least one was
     * visible.
     */
    private boolean checkSubMenu() {
        boolean check = false;
        if (llGradientSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llGradientSubText);
            check = true;
        }
        if (llPaletteSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llPaletteSubText);
            check = true;
        }
        if (llColorSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llColorSubText);
            check = true;
        }

        if (llGradientSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llGradientSubBackgroundText);
            check = true;
        }
        if (llColorSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llColorSubBackgroundText);
            check = true;
        }
        if (llOpacitySubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llOpacitySubBackgroundText);
            check = true;
        }
        if (llBorderSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llBorderSubBackgroundText);
            check = true;
        }
        if (llPaddingSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llPaddingSubBackgroundText);
            check = true;
        }
        if (llRoundSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llRoundSubBackgroundText);
            check = true;
        }
        return check;
    }

    /**
     * The adapter's selection is recolored first, then its whole list is copied onto the sticker.
     * The mask appears only when a text sticker is selected.
     */
    private void changeWordColor(int color) {
        letterAdapter.setColorForSelect(color);
        ArrayList<Integer> colors = new ArrayList<Integer>(letterAdapter.getListColor());
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorWord(colors);
            stickerLayout.refreshCurrentSticker();
            maskReWordColorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The X grid count goes into edGridV and the Y count into edGridH. Both seekbars map over
     * 1–10, and padding maps over 0 to the layout's max padding.
     */
    private void checkInfo() {
        if (stickerLayout != null) {
            int width = stickerLayout.getWidthBackground();
            int height = stickerLayout.getHeightBackground();
            tvWidthBackground.setText(width + " px");
            tvHeightBackground.setText(height + " px");
            cbGridLine.setChecked(stickerLayout.isGridShow());

            final int h = stickerLayout.getCountGridX();
            final int v = stickerLayout.getCountGridY();
            edGridV.setText(h + "");
            edGridH.setText(v + "");
            sbGridVer.setProgress((int) AppUtils.invertRange(h, 1f, 10f));
            sbGridHor.setProgress((int) AppUtils.invertRange(v, 1f, 10f));
            int padding = stickerLayout.getPaddingElement();
            tvPaddingBackground.setText(padding + " px");

            sbPaddingBackground.setProgress((int) AppUtils.invertRange(padding, 0f, stickerLayout.getMaxPadding()));
        } else {
            tvWidthBackground.setText("null");
            tvHeightBackground.setText("null");
            cbGridLine.setChecked(false);
        }
    }

    private boolean checkIsFreeStyle() {
        return actionCollage == 7
                || actionCollage == 3
                || actionCollage == 6;
    }

    /**
     * A drawable sticker shows both the color and copy panels, and a frame shows copy only. A text
     * sticker or no selection hides both.
     */
    private void checkOptionPuzzleAndSticker() {
        if (drawableStickerSelected != null) {
            layoutColorStk.setVisibility(View.VISIBLE);
            llCopySticker.setVisibility(View.VISIBLE);
        } else if (frameStickerSelected != null) {
            llCopySticker.setVisibility(View.VISIBLE);
            layoutColorStk.setVisibility(View.GONE);
        } else {
            layoutColorStk.setVisibility(View.GONE);
            llCopySticker.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is saved only from the understand button. A dialog closed any other way shows again
     * on the next call.
     */
    private void checkTutorialWordText() {
        if (!PrefUtil.getBoolean("showTutorialWordText", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_tutorial, null, false);
            builder.setView(dialogLayout);
            Dialog dialog = builder.create();
            dialog.show();
            View tvUnderstand = (View) dialogLayout.findViewById(R.id.tvUnderstand);
            ImageView imvTutorial = (ImageView) dialogLayout.findViewById(R.id.imvTutorial);
            Glide.with(this)
                    .asGif()
                    .load("https://collage-data.example/master/tutorial/word_color_text.gif")
                    .into(imvTutorial);
            tvUnderstand.setOnClickListener(view -> {
                dialog.dismiss();
                PrefUtil.saveBoolean("showTutorialWordText", true);
            });
        }
    }

    private void checkLoadAds() {
        int count = AppPreference.getInstance(this).getKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", 0);
        count++;
        if (count >= 1) {
            loadAdsInterstitial();
        } else {
            AppPreference.getInstance(this).setKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", count);
        }
    }
}
