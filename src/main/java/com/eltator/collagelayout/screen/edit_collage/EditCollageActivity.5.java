package com.eltator.collagelayout.screen.edit_collage;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientAdapter;
import com.eltator.collagelayout.screen.edit_collage.letter.LetterAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteAdapter;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.MatrixUtils;
import com.eltator.collagelayout.wiget.StartPointSeekBar;

public class EditCollageActivity extends BaseActivity {


    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;

    @BindView(R.id.imvRatioMenu)
    ImageView imvRatioMenu;

    @BindView(R.id.tvRatioMenu)
    TextView tvRatioMenu;


    @BindView(R.id.llRatioMenu)
    View llRatioMenu;

    @BindView(R.id.llSubRatio)
    View llSubRatio;

    @BindView(R.id.imvDoneTextColorWord)
    View imvDoneTextColorWord;

    @BindView(R.id.llColorSubText)
    View llColorSubText;

    @BindView(R.id.llColorTextColor)
    View llColorTextColor;

    @BindView(R.id.llGradientSubText)
    View llGradientSubText;

    @BindView(R.id.llGradientTextColor)
    View llGradientTextColor;

    @BindView(R.id.llImageTextColor)
    View llImageTextColor;

    @BindView(R.id.llPaletteSubText)
    View llPaletteSubText;

    @BindView(R.id.llPaletteTextColor)
    View llPaletteTextColor;

    @BindView(R.id.llCharacterTextColor)
    View llWordTextColor;

    @BindView(R.id.llColorTextSubText)
    View llWordTextSubText;

    @BindView(R.id.rePaletteColorText)
    RecyclerView rePaletteColorText;

    @BindView(R.id.reGradientColorText)
    RecyclerView reGradientColorText;

    @BindView(R.id.reColorText)
    RecyclerView reColorText;

    @BindView(R.id.reFontText)
    RecyclerView reFontText;

    @BindView(R.id.reShadowColorText)
    RecyclerView reShadowColorText;

    @BindView(R.id.reBorderColorText)
    RecyclerView reBorderColorText;

    @BindView(R.id.reGradientBackgroundText)
    RecyclerView reGradientBackgroundText;

    @BindView(R.id.reColorBackgroundText)
    RecyclerView reColorBackgroundText;

    @BindView(R.id.reColorBorderBackgroundText)
    RecyclerView reColorBorderBackgroundText;

    @BindView(R.id.sbCurve)
    StartPointSeekBar sbCurve;

    @BindView(R.id.sbBlurShadowText)
    SeekBar sbBlurShadowText;

    @BindView(R.id.sbXShadowText)
    StartPointSeekBar sbXShadowText;

    @BindView(R.id.sbYShadowText)
    StartPointSeekBar sbYShadowText;

    @BindView(R.id.sbOpacityText)
    SeekBar sbOpacityText;

    @BindView(R.id.sbSpacingText)
    SeekBar sbSpacingText;

    @BindView(R.id.sbLineHeightText)
    SeekBar sbLineHeightText;

    @BindView(R.id.sbAngelGradientText)
    SeekBar sbAngelGradientText;

    @BindView(R.id.sbSizeBorderText)
    SeekBar sbSizeBorderText;

    @BindView(R.id.sbAngelGradientBackgroundText)
    SeekBar sbAngelGradientBackgroundText;

    @BindView(R.id.sbOpacityBackgroundText)
    SeekBar sbOpacityBackgroundText;

    @BindView(R.id.sbOpacityBorderBackgroundText)
    SeekBar sbOpacityBorderBackgroundText;

    @BindView(R.id.sbSizeBorderBackgroundText)
    SeekBar sbSizeBorderBackgroundText;

    @BindView(R.id.sbVerticalBackground)
    SeekBar sbVerticalBackground;
    @BindView(R.id.sbHorizontalBackground)
    SeekBar sbHorizontalBackground;

    @BindView(R.id.sbRoundBackgroundText)
    SeekBar sbRoundBackgroundText;

    @BindView(R.id.btnUpper)
    ImageButton btnUpperText;

    @BindView(R.id.btnAlignRight)
    ImageButton btnAlignRight;

    @BindView(R.id.btnAlignCenter)
    ImageButton btnAlignCenter;

    @BindView(R.id.btnAlignLeft)
    ImageButton btnAlignLeft;

    @BindView(R.id.btnBold)
    ImageButton btnBoldText;

    @BindView(R.id.btnUnder)
    ImageButton btnUnderText;

    @BindView(R.id.btnItalic)
    ImageButton btnItalicText;

    @BindView(R.id.tvLockText)
    TextView tvLockText;

    @BindView(R.id.imvLockText)
    ImageView imvLockText;

    private TextSticker textStickerSelected;

    private PaletteAdapter paletteTextColorAdapter;
    private ColorAdapter colorTextAdapter;
    private LetterAdapter letterAdapter;
    private FontAdapter fontAdapter;
    private GradientAdapter gradientTextColorAdapter;
    private ColorAdapter colorShaDowAdapter;
    private ColorAdapter colorBorderAdapter;
    private GradientAdapter gradientBackgroundTextAdapter;
    private ColorAdapter colorBackgroundTextAdapter;
    private ColorAdapter colorBorderBackgroundTextAdapter;


    /**
     * Copies the selected sticker's text settings into every text-editing control: toggle tints,
     * list selections and seek-bar positions. It does nothing when no sticker is selected.
     */
    private void checkValuesText() {
        if (textStickerSelected != null) {
            // Exactly one alignment button is tinted blue. If the alignment matches none of the
            // three flags, all three tints are left as they were.
            if (textStickerSelected.textData.alignment == TextData.ALIGN_LEFT_FLAG) {
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (textStickerSelected.textData.alignment == TextData.ALIGN_CENTER_FLAG) {
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (textStickerSelected.textData.alignment == TextData.ALIGN_RIGHT_FLAG) {
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }


            if (textStickerSelected.textData.isBold) {
                btnBoldText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                btnBoldText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if (textStickerSelected.textData.isUnderline) {
                btnUnderText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnUnderText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }

            // The flag is inverted here: the upper-case button is highlighted when isLower is
            // false.
            if (!textStickerSelected.textData.isLower) {
                btnUpperText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnUpperText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }


            if (textStickerSelected.textData.isItalic) {
                btnItalicText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnItalicText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }

            // Each plain SeekBar gets its position from AppUtils.invertRange, using the stored
            // value and the min/max pair written beside it. Keep those pairs consistent with the
            // ranges the matching listeners use when writing values back.
            float x = (float) textStickerSelected.textData.angleGradientText;
            aniSeekbar(sbAngelGradientText, (int) AppUtils.invertRange(x, 0, 90));


            int chooseColor = textStickerSelected.textData.gradientPosition;
            gradientTextColorAdapter.setSelect(chooseColor);
            reGradientColorText.smoothScrollToPosition(chooseColor);

            int chooseColorSampale = textStickerSelected.textData.palettePosition;
            paletteTextColorAdapter.setSelect(chooseColorSampale);
            rePaletteColorText.smoothScrollToPosition(chooseColorSampale);

            int chooseColorText = textStickerSelected.textData.colorPosition;
            colorTextAdapter.setSelect(chooseColorText);
            reColorText.smoothScrollToPosition(chooseColorText);

            // Letter state is refreshed between the colour lists and the font list.
            // checkValuesSize runs last, after everything else is set.
            checkLetterText();

            int chooseFont = textStickerSelected.textData.fontPosition;
            fontAdapter.setSelect(chooseFont);
            // Position 0 is selected but not scrolled to. The shadow and border lists below follow
            // the same rule.
            if (chooseFont > 0)
                reFontText.smoothScrollToPosition(chooseFont);
            float opacity = textStickerSelected.textData.textOpacity;
            aniSeekbar(sbOpacityText, (int) AppUtils.invertRange(opacity, 20, 255));

            float spacing = textStickerSelected.textData.spacing;
            aniSeekbar(sbSpacingText, (int) AppUtils.invertRange(spacing, -0.2f, 0.6f));

            float lineHeight = textStickerSelected.textData.lineHeight;
            aniSeekbar(sbLineHeightText, (int) AppUtils.invertRange(lineHeight, -20, 100));

            int chooseShadowColor = textStickerSelected.textData.shadowPosition;
            colorShaDowAdapter.setSelect(chooseShadowColor);
            if (chooseShadowColor > 0) {
                reShadowColorText.smoothScrollToPosition(chooseShadowColor);
            }

            // The shadow offsets and the curve go to StartPointSeekBar through animationStartPoint
            // unconverted, unlike the plain SeekBars, which go through invertRange.
            int xOSha = textStickerSelected.textData.offsetX;
            int yOSha = textStickerSelected.textData.offsetY;

            animationStartPoint(sbXShadowText, xOSha);
            animationStartPoint(sbYShadowText, yOSha);

            int blurShadow = textStickerSelected.textData.blurShadow;
            aniSeekbar(sbBlurShadowText, (int) AppUtils.invertRange(blurShadow, 100, 70));

            int chooseBorderColor = textStickerSelected.textData.borderPosition;
            colorBorderAdapter.setSelect(chooseBorderColor);
            if (chooseBorderColor > 0) {
                reBorderColorText.smoothScrollToPosition(chooseBorderColor);
            }

            float sizeBorder = textStickerSelected.textData.sizeBorder;
            aniSeekbar(sbSizeBorderText, (int) AppUtils.invertRange(sizeBorder, 2, 10));


            int curve = textStickerSelected.textData.curve;
            animationStartPoint(sbCurve, curve);

            float angleBg = textStickerSelected.textData.angleGradientBackground;
            aniSeekbar(sbAngelGradientBackgroundText, (int) AppUtils.invertRange(angleBg, 0, 90));


            int chooseColorBg = textStickerSelected.textData.gradientBackgroundPosition;
            gradientBackgroundTextAdapter.setSelect(chooseColorBg);
            // This list uses a different rule: any position from 0 up is scrolled to. A negative
            // position still reaches setSelect but skips the scroll.
            if (chooseColorBg > -1)
                reGradientBackgroundText.smoothScrollToPosition(chooseColorBg);

            int chooseColorBackground = textStickerSelected.textData.colorBackgroundPosition;
            colorBackgroundTextAdapter.setSelect(chooseColorBackground);
            // The colour, palette and border-background lists scroll to their stored position with
            // no bounds check.
            reColorBackgroundText.smoothScrollToPosition(chooseColorBackground);

            int opacityBg = textStickerSelected.textData.backgroundOpacity;
            aniSeekbar(sbOpacityBackgroundText, (int) AppUtils.invertRange(opacityBg, 20, 255));


            float borderBackGroundSize = textStickerSelected.textData.sizeBorderBackground;
            aniSeekbar(sbSizeBorderBackgroundText, (int) AppUtils.invertRange(borderBackGroundSize, 1, 8));

            float borderBackgroundOpacity = textStickerSelected.textData.borderBackgroundOpacity;
            aniSeekbar(sbOpacityBorderBackgroundText, (int) AppUtils.invertRange(borderBackgroundOpacity, 20, 255));


            int chooseColorBorderBackground = textStickerSelected.textData.colorBorderBackgroundPosition;
            colorBorderBackgroundTextAdapter.setSelect(chooseColorBorderBackground);
            reColorBorderBackgroundText.smoothScrollToPosition(chooseColorBorderBackground);

            // paddingBackgroundX drives the vertical bar and paddingBackgroundY drives the
            // horizontal one. Both use the range 0 to 60.
            float tmpVertical = textStickerSelected.textData.paddingBackgroundX;
            float horizontal = textStickerSelected.textData.paddingBackgroundY;
            aniSeekbar(sbVerticalBackground, (int) AppUtils.invertRange(tmpVertical, 0, 60));
            aniSeekbar(sbHorizontalBackground, (int) AppUtils.invertRange(horizontal, 0, 60));

            float round = textStickerSelected.textData.roundBackground;
            aniSeekbar(sbRoundBackgroundText, (int) AppUtils.invertRange(round, 0, 50));

            if (textStickerSelected != null) {
                // The label names the action a tap will perform. A locked sticker shows "unlock"
                // with the unlock icon.
                if (stickerLayout.isLock(textStickerSelected)) {
                    tvLockText.setText(getString(R.string.unlock));
                    imvLockText.setImageResource(R.drawable.ic_unlock);
                } else {
                    tvLockText.setText(getString(R.string.lock));
                    imvLockText.setImageResource(R.drawable.ic_lock);
                }
            } else {
                tvLockText.setText(getString(R.string.lock));
                imvLockText.setImageResource(R.drawable.ic_lock);
            }



            checkValuesSize();
        }


    }

    /**
     * Shows the ratio sub-menu as the only active option. The menu resets and hides run first, and
     * the ratio label, icon and background are highlighted after them.
     */
    private void clickOptionRatio() {
        resetColorTvMenuGrid();
        hideAllSubMenu();
        hideChildBg();
        tvRatioMenu.setTextColor(getResources().getColor(R.color.blue_main));
        imvRatioMenu.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
        llRatioMenu.setBackgroundResource(R.drawable.bg_item_select_option);
        llSubRatio.setVisibility(View.VISIBLE);
    }



    /**
     * Becomes true whenever the per-letter colour panel is opened. It is never cleared in this
     * method.
     */
    private boolean isWordTextColorShow = false;

    /**
     * Registers the listeners for the text-colour panel. Each setOnClickListener or
     * setOnSeekBarChangeListener call replaces any earlier listener, so calling this again simply
     * rebinds them.
     */
    private void colorTextClick() {
        llGradientTextColor.setOnClickListener(v -> {
            showAnimationSub(llGradientSubText);

        });

        llPaletteTextColor.setOnClickListener(v -> {
            showAnimationSub(llPaletteSubText);
        });

        llColorTextColor.setOnClickListener(v -> {
            showAnimationSub(llColorSubText);
        });

        // The word panel opens even when no sticker is selected. In that case the letter adapter
        // keeps whatever content it was given last.
        llWordTextColor.setOnClickListener(v -> {
            checkTutorialWordText();
            if (textStickerSelected != null) {
                // The letter adapter is loaded with the selected sticker's text before the panel
                // animates in.
                letterAdapter.setContext(textStickerSelected.textData.content);
                // Position values are read but not used yet
                Matrix m = textStickerSelected.getMatrix();
                float translateY = MatrixUtils.getTranslateY(m);
                int tmp = getResources().getDimensionPixelSize(R.dimen.height_tool_bar) + llWordTextSubText.getHeight();
                int heightDevice = DefValue.HEIGHT_DEVICE;
                int height = textStickerSelected.getHeight();
                float scale = MatrixUtils.getScale(m);
            }
            isWordTextColorShow = true;
            showAnimationSub(llWordTextSubText);

        });

        // The done button closes the panel through hideOption rather than hiding the word sub-view
        // directly.
        imvDoneTextColorWord.setOnClickListener(v -> {
            hideOption();
        });
        llImageTextColor.setOnClickListener(v -> {
            Toast.makeText(this, "image", Toast.LENGTH_SHORT).show();
        });


        sbAngelGradientText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled. Progress set from code, such as the aniSeekbar
                // calls in checkValuesText, reports fromUser as false and so never writes back
                // into the sticker.
                if (fromUser) {
                    // The progress goes through AppUtils.range with bounds 0 to 180, and the
                    // result is truncated to an int before it is stored.
                    float rx = AppUtils.range(progress, 0f, 180f);
                    int value = (int) rx;
                    if (textStickerSelected != null) {
                        textStickerSelected.textData.angleGradientText = value;
                        stickerLayout.refreshCurrentSticker();
                    }
                    // The adapter's angle is updated even when no sticker is selected, so the
                    // gradient swatches follow the bar either way.
                    gradientTextColorAdapter.setAngle(value);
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
}
