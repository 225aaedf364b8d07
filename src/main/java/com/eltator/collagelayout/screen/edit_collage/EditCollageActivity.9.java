package com.eltator.collagelayout.screen.edit_collage;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.add_fragment.AddElementFragment;
import com.eltator.collagelayout.util.AppUtils;

public class EditCollageActivity extends BaseActivity {

    @BindView(R.id.imvControlMenuText)
    ImageView imvControlMenuText;
    @BindView(R.id.imvColorMenuText)
    ImageView imvColorMenuText;
    @BindView(R.id.imvFontMenuText)
    ImageView imvFontMenuText;
    @BindView(R.id.imvOpacityMenuText)
    ImageView imvOpacityMenuText;
    @BindView(R.id.imvSpacingMenuText)
    ImageView imvSpacingMenuText;
    @BindView(R.id.imvShadowMenuText)
    ImageView imvShadowMenuText;
    @BindView(R.id.imvBorderMenuText)
    ImageView imvBorderMenuText;
    @BindView(R.id.imvCurveMenuText)
    ImageView imvCurveMenuText;
    @BindView(R.id.imvBackgroundMenuText)
    ImageView imvBackgroundMenuText;
    @BindView(R.id.imvDoneOptionText)
    ImageView imvDoneOptionText;
    @BindView(R.id.imvSizeMenuText)
    ImageView imvSizeMenuText;

    @BindView(R.id.imvDoneOptionSticker)
    View imvDoneOptionSticker;

    @BindView(R.id.llControlsMenuText)
    View llControlsMenuText;
    @BindView(R.id.llColorsMenuText)
    View llColorMenuText;
    @BindView(R.id.llFontMenuText)
    View llFontMenuText;
    @BindView(R.id.llOpacityMenuText)
    View llOpacityMenuText;
    @BindView(R.id.llShadowMenuText)
    View llShadowMenuText;
    @BindView(R.id.llBorderMenuText)
    View llBorderMenuText;
    @BindView(R.id.llCurveMenuText)
    View llCurveMenuText;
    @BindView(R.id.llBackgroundMenuText)
    View llBackgroundMenuText;
    @BindView(R.id.llSizeMenuText)
    View llSizeMenuText;

    @BindView(R.id.llControlsChildText)
    View llControlsChildText;
    @BindView(R.id.llColorChildText)
    View llColorChildText;
    @BindView(R.id.llFontChildText)
    View llFontChildText;
    @BindView(R.id.llOpacityChildText)
    View llOpacityChildText;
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

    // -----------------------------------------------------------------------------------------------------------
    // Text
    // -----------------------------------------------------------------------------------------------------------


    private void optionTextClick() {
        imvDoneOptionText.setOnClickListener(view -> {
            // close an open sub menu first, the whole option panel otherwise
            if (!checkSubMenu()) {
                hideOption();
            }
        });

        // Each tab first clears the others, then highlights itself and shows its own child panel.
        // Keep that order so only one tab is highlighted and one panel is visible.
        llControlsMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvControlsMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llControlsMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            // MULTIPLY multiplies each icon pixel by the tint. White pixels become the tint, black
            // stays black, and transparent stays transparent.
            imvControlMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llControlsChildText.setVisibility(View.VISIBLE);
        });
        llColorMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvColorMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llColorMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvColorMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llColorChildText.setVisibility(View.VISIBLE);

        });
        llFontMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvFontMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llFontMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvFontMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llFontChildText.setVisibility(View.VISIBLE);
        });
        llOpacityMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvOpacityMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llOpacityMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvOpacityMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llOpacityChildText.setVisibility(View.VISIBLE);
        });
        llSpacingMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvSpacingMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llSpacingMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvSpacingMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llSpacingChildText.setVisibility(View.VISIBLE);
        });
        llShadowMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvShadowMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llShadowMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvShadowMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llShadowSubText.setVisibility(View.VISIBLE);
        });
        llBorderMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvBorderMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llBorderMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvBorderMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llBorderSubText.setVisibility(View.VISIBLE);
        });
        llCurveMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvCurveMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llCurveMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvCurveMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llCurveSubText.setVisibility(View.VISIBLE);
        });
        llBackgroundMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvBackgroundMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llBackgroundMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvBackgroundMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llBackgroundSubText.setVisibility(View.VISIBLE);
        });
        llSizeMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvSizeMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llSizeMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvSizeMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llSizeChildText.setVisibility(View.VISIBLE);
        });


        // Text opacity slider. It writes straight into the selected sticker's textData and redraws
        // that sticker.
        sbOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only drags by the user (b true) are applied. Calls to setProgress that sync the
                // bar from code fire with b false and must not overwrite the stored opacity. The
                // null check covers a drag while no text sticker is selected.
                if (textStickerSelected != null && b) {
                    // AppUtils.range is given the raw progress with the bounds 20 and 255. Its
                    // result is cast to int and stored as the sticker's textOpacity.
                    int range = (int) AppUtils.range(i, 20, 255);
                    textStickerSelected.textData.textOpacity = range;
                    // The new value lives only in textData until the layout redraws the current
                    // sticker.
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
     * Returns RESULT_OK to the caller with the isFromShareBack flag, then finishes. The extra must
     * be set before finish so the caller receives it.
     */
    private void out() {
        Intent intent = new Intent();
        intent.putExtra("isFromShareBack", isFromShareBack);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Creates the element fragment, wires its three apply callbacks and adds it into fragmentFull
     * with the tag "AddElementFragment".
     */
    private void prepareElementFragment() {
        elementFragment = new AddElementFragment();
        elementFragment.setCallback(new AddElementFragment.OnElementCallback() {
            @Override
            public void onApplyFrame(Bitmap bmBackground, Bitmap bmFrame) {
                // The callbacks touch views, so each one is moved to the main thread.
                // runOnUiThread runs at once if already on it and posts otherwise.
                runOnUiThread(() -> {
                    addFrame(bmBackground, bmFrame);
                    // onBackPressed runs only after the frame has been added, so the element
                    // screen closes once the result is in place.
                    onBackPressed();
                });
            }

            @Override
            public void onApplyPixa(String urlPixa) {
                runOnUiThread(() -> {
                    downloadAddApplySticker(urlPixa);
                    onBackPressed();
                });
            }

            @Override
            public void onApplyTemplate(PosterDetailsModel posterModel) {
                runOnUiThread(() -> {
                    loadPosterProject(posterModel);
                    onBackPressed();
                });
            }
        });
        addFragment(elementFragment, "AddElementFragment", R.id.fragmentFull);
    }


    private void replaceStickerRequest() {
        // The mode is set before the gallery opens, so whatever receives the picked image can tell
        // it is meant as a replacement.
        requestPickerImage = RequestPickerImage.REPLACE;
        openAddElementFragment(AddElementFragment.ElementShow.GALLERY);
    }

    /**
     * Only the first non-null selection in this order is replaced: drawable sticker, then frame
     * sticker, then puzzle piece. If none is selected the bitmap is dropped without effect.
     */
    private void replaceSticker(Bitmap bitmapRes) {
        if (drawableStickerSelected != null) {
            BitmapDrawable bd = new BitmapDrawable(bitmapRes);
            // A drawable sticker is rebuilt as a new DrawableSticker around the bitmap and swapped
            // in through stickerLayout.replace.
            DrawableSticker drawableSticker = new DrawableSticker(bd);
            stickerLayout.replace(drawableSticker, true);
        } else if (frameStickerSelected != null) {
            // A frame sticker keeps its object and only swaps the bitmap. The layout must then be
            // refreshed, or the old image stays on screen.
            frameStickerSelected.replaceBitmap(bitmapRes);
            stickerLayout.refreshCurrentSticker();
        } else if (puzzlePieceSelect != null) {
            // The piece's must-pick flag is cleared before the bitmap goes in.
            puzzlePieceSelect.setMustPicker(false);
            puzzleView.replace(bitmapRes, puzzlePieceSelect);
        }
    }


    // -----------------------------------------------------------------------------------------------------------
    // Sticker
    // -----------------------------------------------------------------------------------------------------------

    // -----------------------------------------------------------------------------------------------------------
    // control
    // -----------------------------------------------------------------------------------------------------------

    @BindView(R.id.layout_control_stk)
    View layoutControlStk;
    @BindView(R.id.layout_flip_stk)
    View layoutFlipStk;
    @BindView(R.id.layout_opacity_stk)
    View layoutOpacityStk;
    @BindView(R.id.layout_color_stk)
    View layoutColorStk;
    @BindView(R.id.layout_size_stk)
    View layoutSizeStk;

    // menu option sticker
    @BindView(R.id.tvControlsMenuSticker)
    TextView tvControlsMenuSticker;
    @BindView(R.id.tvFlipMenuSticker)
    TextView tvFlipMenuSticker;
    @BindView(R.id.tvOpacityMenuSticker)
    TextView tvOpacityMenuSticker;
    @BindView(R.id.tvColorMenuSticker)
    TextView tvColorMenuSticker;
    @BindView(R.id.tvSizeMenuSticker)
    TextView tvSizeMenuSticker;

    @BindView(R.id.img_control)
    ImageView imvControlSticker;
    @BindView(R.id.img_flip)
    ImageView imvFlipSticker;
    @BindView(R.id.img_opacity)
    ImageView imvOpacitySticker;
    @BindView(R.id.img_color_sticker)
    ImageView imvColorMenuSticker;
    @BindView(R.id.img_size_sticker)
    ImageView imvSizeSticker;

    // child option sticker
    @BindView(R.id.llControlsChildSticker)
    View llControlsChildSticker;
    @BindView(R.id.llFlipChildSticker)
    View llFlipChildSticker;
    @BindView(R.id.llOpacityChildSticker)
    View llOpacityChildSticker;
    @BindView(R.id.llColorSubSticker)
    View llColorSubSticker;
    @BindView(R.id.llSizeChildSticker)
    View llSizeChildSticker;

    @BindView(R.id.llReplaceSticker)
    View llReplaceSticker;
    @BindView(R.id.llFilterSticker)
    View llFilterSticker;
    @BindView(R.id.llLockSticker)
    View llLockSticker;
    @BindView(R.id.llDeleteSticker)
    View llDeleteSticker;
    @BindView(R.id.lLCopySticker)
    View llCopySticker;

    @BindView(R.id.llCropSticker)
    View llCropSticker;
    @BindView(R.id.llHorizontalSticker)
    View llHorizontalSticker;
    @BindView(R.id.llVerticalSticker)
    View llVerticalSticker;
    @BindView(R.id.sbOpacitySticker)
    SeekBar sbOpacitySticker;

    /**
     * Wires the sticker option panel: the five tabs, the direct action buttons and the opacity
     * slider.
     */
    private void optionStickerClick() {
        // Unlike the text Done button, this one hides the whole option panel at once without
        // checking for an open sub menu.
        imvDoneOptionSticker.setOnClickListener(view -> hideOption());

        // Same order as the text tabs: reset everything, then highlight this tab and show its
        // child panel.
        layoutControlStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            // The selection drawable set here is replaced by plain white in resetAllStickerMenu
            // the next time any tab is chosen.
            layoutControlStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            tvControlsMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));
            imvControlSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llControlsChildSticker.setVisibility(View.VISIBLE);
        });

        layoutFlipStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutFlipStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvFlipSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvFlipMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llFlipChildSticker.setVisibility(View.VISIBLE);

        });
        layoutOpacityStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutOpacityStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvOpacitySticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvOpacityMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llOpacityChildSticker.setVisibility(View.VISIBLE);

        });
        layoutColorStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutColorStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvColorMenuSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvColorMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llColorSubSticker.setVisibility(View.VISIBLE);

        });
        layoutSizeStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutSizeStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvSizeSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvSizeMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llSizeChildSticker.setVisibility(View.VISIBLE);

        });


        // These actions run on the selected sticker directly. They do not change which tab is
        // highlighted or which child panel is shown.
        llReplaceSticker.setOnClickListener(v -> replaceStickerRequest());
        llFilterSticker.setOnClickListener(v -> filterStickerRequest());
        llLockSticker.setOnClickListener(v -> lockSticker());
        llDeleteSticker.setOnClickListener(v -> deleteSticker());
        llCopySticker.setOnClickListener(v -> copySticker());
        llCropSticker.setOnClickListener(v -> cropStickerRequest());
        llVerticalSticker.setOnClickListener(v -> flipVertical());
        llHorizontalSticker.setOnClickListener(v -> flipHorizontal());

        sbOpacitySticker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // As with text opacity, only changes made by the user reach setOpacitySticker.
                // Progress set from code leaves the sticker untouched.
                if (b) {
                    setOpacitySticker(i);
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
     * Puts every sticker tab back to its unselected look: gray text and icon, white background,
     * child panel hidden. A tab handler must call this before highlighting itself.
     */
    private void resetAllStickerMenu() {
        tvControlsMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvControlSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvFlipMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvFlipSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvOpacityMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvOpacitySticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvColorMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvColorMenuSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvSizeMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvSizeSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        // The plain white colour replaces any selection drawable set by a tab handler.
        layoutControlStk.setBackgroundColor(Color.WHITE);
        layoutOpacityStk.setBackgroundColor(Color.WHITE);
        layoutFlipStk.setBackgroundColor(Color.WHITE);
        layoutColorStk.setBackgroundColor(Color.WHITE);
        layoutSizeStk.setBackgroundColor(Color.WHITE);

        // INVISIBLE rather than GONE keeps each child panel's space in the layout, so the option
        // area keeps its height when panels are switched.
        llControlsChildSticker.setVisibility(View.INVISIBLE);
        llFlipChildSticker.setVisibility(View.INVISIBLE);
        llOpacityChildSticker.setVisibility(View.INVISIBLE);
        llColorSubSticker.setVisibility(View.INVISIBLE);
        llSizeChildSticker.setVisibility(View.INVISIBLE);
    }

}
