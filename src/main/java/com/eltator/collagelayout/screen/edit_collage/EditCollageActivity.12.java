package com.eltator.collagelayout.screen.edit_collage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.screen.iap.TTRewardAds;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.wiget.LockableScrollView;
import com.eltator.collagelayout.wiget.dialog.DialogGradientPicker;
import com.eltator.collagelayout.wiget.dialog.DialogPickerColor;
import com.eltator.collagelayout.wiget.dialog.TPDialogPalettePicker;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

/**
 * Collage editing screen built from a puzzle view, a sticker layer and option panels that slide in
 * and out through translationY. The boolean fields track which panel is currently shown.
 */
public class EditCollageActivity extends BaseActivity {

    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;
    @BindView(R.id.llOption)
    View llOption;
    @BindView(R.id.llHead)
    View llHead;
    @BindView(R.id.llChildBg)
    View llChildBg;
    @BindView(R.id.llOptionText)
    View llOptionText;
    @BindView(R.id.imvDoneOptionText)
    ImageView imvDoneOptionText;
    @BindView(R.id.llColorTextSubText)
    View llWordTextSubText;
    @BindView(R.id.llOptionSticker)
    View llOptionSticker;

    @BindView(R.id.llStickerTag)
    View llStickerTag;

    @BindView(R.id.imvDoneGrid)
    ImageView imvDoneGrid;
    @BindView(R.id.llOptionGird)
    View llOptionGird;

    @BindView(R.id.llPopup)
    View llPopup;
    @BindView(R.id.llInfo)
    CardView llInfo;

    @BindView(R.id.scrollSubSizeSticker)
    LockableScrollView scrollSubSizeSticker;
    @BindView(R.id.edLeftSizeSticker)
    EditText edLeftSizeSticker;
    @BindView(R.id.sbLeftSizeSticker)
    HorizontalProgressWheelView sbLeftSizeSticker;
    @BindView(R.id.edTopSizeSticker)
    EditText edTopSizeSticker;
    @BindView(R.id.sbTopSizeSticker)
    HorizontalProgressWheelView sbTopSizeSticker;
    @BindView(R.id.edRightSizeSticker)
    EditText edRightSizeSticker;
    @BindView(R.id.sbRightSizeSticker)
    HorizontalProgressWheelView sbRightSizeSticker;
    @BindView(R.id.edBotSizeSticker)
    EditText edBotSizeSticker;
    @BindView(R.id.sbBotSizeSticker)
    HorizontalProgressWheelView sbBotSizeSticker;
    @BindView(R.id.edWidthSizeSticker)
    EditText edWidthSizeSticker;
    @BindView(R.id.sbWidthSizeSticker)
    HorizontalProgressWheelView sbWidthSizeSticker;
    @BindView(R.id.edHeightSizeSticker)
    EditText edHeightSizeSticker;
    @BindView(R.id.sbHeightSizeSticker)
    HorizontalProgressWheelView sbHeightSizeSticker;

    //region Properties
    private boolean isOptionTextShow = false;
    private boolean isOptionStickerShow = false;
    private boolean isOptionGridShow = false;
    private boolean isStickerTagShow = false;
    private boolean isAddTextShow = false;
    private boolean isWordTextColorShow = false;
    private boolean isBackgroundChildShow = false;
    private boolean isInfoShow = false;
    private Dialog addTextDialog;
    private EditText edInputAddText;
    private TextView tvAddText, tvCancelText;

    private Handler handler;

    /**
     * These flags are set while a selected locked item waits for a rewarded ad, and they are
     * cleared once it is applied.
     */
    private boolean pendingBackground = false, pendingSticker = false;
    private BackgroundModel selectBackground;
    private StickerDetailsModel selectSticker;

    private TextSticker textStickerSelected;

    //endregion


//region Animation
    private long duration = 200;

    /**
     * Shows a text sub-panel and switches the text-option done icon to "previous".
     */
    private void showAnimationSub(View v) {
        imvDoneOptionText.setImageResource(R.drawable.ic_previous);
        int h = v.getHeight();
        v.setVisibility(View.VISIBLE);
        // Jumping to translationY(h) with zero duration and then animating to 0 slides the panel
        // up from just below its own height. If the view has never been laid out, getHeight() is 0
        // and no slide is visible.
        v.animate().translationY(h).setDuration(0).start();
        v.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * Marks the background child panel as shown, slides it into place and switches the grid done
     * icon to "previous".
     */
    private void showChildBg() {
        isBackgroundChildShow = true;
        llChildBg.animate().translationY(0).setDuration(duration).start();
        imvDoneGrid.setImageResource(R.drawable.ic_previous);
    }
//endregion


//region Control

    private void showStickerTag() {
        // Marks the sticker tag as shown and slides it back to its resting position.
        isStickerTagShow = true;
        RectF r = puzzleView.getRawRect();
        int h = llStickerTag.getHeight();
        float y;
        if(DefValue.HEIGHT_DEVICE - h < r.height()){
            y = r.top - llHead.getHeight();
        }
        else{
            y = r.top + r.height()-llHead.getHeight() - h;
        }
        llStickerTag.animate().translationY(0).setDuration(duration).start();
    }

    private void showOptionText() {
        // While the word-colour sub-panel is open, this call goes to checkLetterText instead of
        // showing the text options again.
        if (isWordTextColorShow) {
            checkLetterText();
        } else {
            if (isOptionGridShow) {
                hideNoAniOptionGrid();
            }
            if (isStickerTagShow) {
                // Moving the tag down by its own height with zero duration takes it off screen at
                // once.
                llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
            }
            // The flags for text options, sticker options and add-text are kept so that at most
            // one of them is set by this path.
            isOptionTextShow = true;
            isOptionStickerShow = false;
            isAddTextShow = false;

            llOption.animate().translationY(0).setDuration(duration).start();
            // Text and sticker options share llOption. They swap using INVISIBLE, so the hidden
            // panel keeps its layout space.
            llOptionText.setVisibility(View.VISIBLE);
            llOptionSticker.setVisibility(View.INVISIBLE);
            // The 220 ms delay is longer than the 200 ms slide of llOption started above, so the
            // text values are refreshed only after the panel has finished moving in.
            handler.postDelayed(() -> {
                checkValuesText();
            }, 220);

        }
    }

    private void showOptionSticker() {
        // Unlike the text options, showing sticker options first closes the word-colour sub-panel.
        if (isWordTextColorShow) {
            isWordTextColorShow = false;
            hideAnimationSub(llWordTextSubText);
        }

        // The grid options are hidden immediately, without animation, before the option panel
        // slides in.
        if (isOptionGridShow) {
            hideNoAniOptionGrid();
        }
        if (isStickerTagShow) {
            llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
        }
        isOptionStickerShow = true;
        isOptionTextShow = false;
        isAddTextShow = false;

        llOption.animate().translationY(0).setDuration(duration).start();
        llOptionText.setVisibility(View.INVISIBLE);
        llOptionSticker.setVisibility(View.VISIBLE);
        checkValuesSticker();

    }

//endregion


//region Dialog
    private void showAddText(final int request) {
        // The dialog and its views are built once and reused. The click listeners are set again on
        // every call, so they always capture the current request.
        if (addTextDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_add_text, null, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            tvAddText = view.findViewById(R.id.tvAddText);
            edInputAddText = view.findViewById(R.id.edInputAddText);
            tvCancelText = view.findViewById(R.id.tvCancelAddText);
            addTextDialog = builder.create();
        }
        addTextDialog.show();

        // 107: edit the selected text sticker instead of adding a new one
        if (request == 107)
            tvAddText.setText(getString(R.string.edit));
        else
            tvAddText.setText(getString(R.string.add));


        // When editing, the field is filled with the current text and the cursor is placed at its
        // end.
        if (request == 107) {
            edInputAddText.setText(textStickerSelected.textData.content);
            edInputAddText.setSelection(textStickerSelected.textData.content.length());
        }
        // The add-text flag is set even while the dialog is being reused.
        isAddTextShow = true;

        tvAddText.setOnClickListener(v -> {
            String str = edInputAddText.getText().toString();
            // The field is cleared before the dialog hides, so the reused dialog opens empty next
            // time.
            edInputAddText.setText("");
            // Empty input changes nothing but still closes the dialog and the keyboard.
            if (!str.isEmpty()) {
                if (request == 107) {
                    // The selected sticker is checked again at click time, because it may have
                    // changed while the dialog was open.
                    if (textStickerSelected != null) {
                        textStickerSelected.textData.content = str;
                        textStickerSelected.measureText();
                        stickerLayout.refreshCurrentSticker();
                    }
                } else {
                    addText(str);
                }
            }
            hideAddText();
            AppUtils.hideKeyboard(this, edInputAddText);

        });
        tvCancelText.setOnClickListener(v -> {
            hideAddText();
        });

    }

    /**
     * A palette is applied only while a text sticker is selected, and cancel does nothing.
     */
    private void showDialogPickerPalette() {
        new TPDialogPalettePicker(this, new TPDialogPalettePicker.OnPaletteListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(PaletteModel palette) {
                if (textStickerSelected != null) {
                    changePaletteText(palette);
                }
            }
        }, false).show();
    }

    /**
     * The request code decides where the picked colour goes. Unknown codes do nothing, and the
     * picker opens at white.
     */
    private void showDialogPickerColor(final int request) {
        new DialogPickerColor(this, new DialogPickerColor.OnPickerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int colorPicker) {
                // 119 fills the sticker with the colour and passes 0 as the second argument.
                if (request == 112) {
                    setBackgroundColor(colorPicker);
                } else if (request == 113) {
                    changeTextColor(colorPicker);
                } else if (request == 111) {
                    changeWordColor(colorPicker);
                } else if (request == 114) {
                    changeShadowColorText(colorPicker);
                } else if (request == 115) {
                    changeBorderColorText(colorPicker);
                } else if (request == 117) {
                    changeColorBackgroundText(colorPicker);
                } else if (request == 118) {
                    changeColorBorderBackgroundText(colorPicker);
                } else if (request == 119) {
                    changeColorFillSticker(colorPicker, 0);
                }
            }
        }, Color.WHITE, false).show();

    }

    /**
     * The request code decides where the picked gradient goes: 109, 110 or 116. Other codes do
     * nothing.
     */
    private void showDialogPickerGradient(final int request) {
        new DialogGradientPicker(this, new DialogGradientPicker.OnGradientPickerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(GradientModel gradientModel) {
                if (request == 109) {
                    setBackgroundGradient(gradientModel);
                } else if (request == 110) {
                    changeGradientText(gradientModel);
                } else if (request == 116) {
                    changeGradientBackgroundText(gradientModel);
                }
            }
        }, false).show();
    }

//endregion
    //region Info

    private void showPopupInfo() {
        // The popup container and the info card are both made visible before checkInfo reads the
        // values.
        isInfoShow = true;
        llPopup.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.VISIBLE);
        checkInfo();
    }

    private void showReward(String apiKey, String appId) {
        // No ad is shown over an activity that is already finishing.
        TTRewardAds reward = TTRewardAds.getInstance(EditCollageActivity.this, apiKey, appId);
        if (!EditCollageActivity.this.isFinishing()) {
            // The reward key is the background's path when pendingBackground is set, otherwise the
            // sticker's path. Whichever model is chosen must be non-null here.
            reward.showReward(EditCollageActivity.this, pendingBackground?selectBackground.path:selectSticker.path, new TTRewardAds.OnRewardListener() {

                @Override
                public void onAdsShowFail() {
                    final Dialog dialog = new Dialog(EditCollageActivity.this);
                    // The window background is transparent, so only the dialog layout's own shape
                    // shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Android requires requestWindowFeature before setContentView. A dialog that
                    // cannot be cancelled is closed only through the OK button.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_not_available);
                    dialog.setCancelable(false);
                    TextView tv = (TextView) dialog.findViewById(R.id.txt_ok);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onCloseAds(boolean completed) {
                    // The item is applied only when the ad was watched to the end. A pending
                    // background takes precedence over a pending sticker, and each flag is cleared
                    // after applying, so a later close applies nothing again.
                    if (completed) {
                        if (pendingBackground) {
                            applyBackground(selectBackground);
                            pendingBackground = false;
                        } else {
                            if (pendingSticker) {
                                applySticker(selectSticker);
                                pendingSticker = false;
                            }
                        }

                    }

                }
            });
        }
    }
    //endregion


    private void sizeStickerClick() {
        edLeftSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The "px" suffix and surrounding spaces are stripped, so "120 px" gives 120.
                // Input like "-5" parses as a negative value. Text that is not a number, or that
                // overflows int such as "99999999999", throws NumberFormatException and is
                // ignored.
                String str = edLeftSizeSticker.getText().toString().replace("px", "").trim();
                try {
                    int size = Integer.parseInt(str);
                    setLeftSticker(size);
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                // Focus is cleared and the keyboard hidden even when parsing failed. Returning
                // true consumes the Done action.
                edLeftSizeSticker.clearFocus();
                AppUtils.hideKeyboard(this, edLeftSizeSticker);
                return true;
            }
            // Any other editor action is left to the default handling.
            return false;
        });

        // The same Done handling as the left field is used here, for the top edge.
        edTopSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edTopSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setTopSticker(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edTopSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edTopSizeSticker);
               return true;
           }
           return false;
        });

        edRightSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                String str = edRightSizeSticker.getText().toString().replace("px", "").trim();
                try {
                    int size = Integer.parseInt(str);
                    setRightSticker(size);
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edRightSizeSticker.clearFocus();
                AppUtils.hideKeyboard(this, edRightSizeSticker);
                return true;
            }
            return false;
        });

        edBotSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edBotSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setBottomSticker(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edBotSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edBotSizeSticker);
               return true;
           }
           return  false;
        });

        edWidthSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edWidthSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setWidthSize(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edWidthSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edWidthSizeSticker);
               return true;
           }
           return false;
        });

        edHeightSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edHeightSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setHeightSize(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edHeightSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edHeightSizeSticker);
               return true;
           }
           return false;
        });

        // Wheel deltas are halved, so a 30 px turn changes the value by 15.
        sbLeftSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeLeftSize(delta / 2);
            }
            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                // The outer scroll view is locked while a wheel turns, so a drag is not taken as
                // scrolling. onScrollEnd unlocks it again.
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbRightSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeLeftSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbTopSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeTopSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbBotSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeTopSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbWidthSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeWidthSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbHeightSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeHeightSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

    }

}
