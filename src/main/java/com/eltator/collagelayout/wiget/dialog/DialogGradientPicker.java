/*
 * Lets the user pick a two-colour gradient, with a start and an end swatch sharing one
 * ColorPickerView. The mode field records which swatch is being edited (0 for start, 1 for end).
 * Each picker change is written to that swatch's colour, its background, the hex text and the
 * GradientView preview. Text typed into the hex field is parsed back into the picker, which then
 * runs the same change path. An optional image mode uses a bitmap supplied later through
 * setImagePicker. Done reports a GradientModel of both colours, and back cancels.
 */
package com.eltator.collagelayout.wiget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.wiget.GradientView;
import com.eltator.collagelayout.wiget.color_picker.ColorPickerView;

public class DialogGradientPicker {
    /**
     * These are values for state, which the image button toggles. They are separate from mode,
     * which uses 0 and 1 for the edited swatch.
     */
    private final int MODE_COLOR = 1;
    private final int MODE_IMAGE = 2;

    private int startColor;
    private int endColor;

    Dialog dialog;
    private ImageView btnImagePicker;

    private int mode;

    private ColorPickerView colorPickerView;
    private final View llStartView;
    private final View llEndView;
    /**
     * Stays null until setImagePicker is called. It is handed to the picker when switching into
     * image state.
     */
    Bitmap imagePicker;
    private View progress;
    private final GradientView gradientView;
    private TextView tvHexColor;
    private final TextWatcher textWatcher;

    public interface OnGradientPickerListener {
        void onSelected(GradientModel gradientModel);

        void onCancel();
    }

    AlertDialog.Builder builder;

    int state = MODE_COLOR;

    public DialogGradientPicker(Context context, OnGradientPickerListener mOnGradientPickerListener, boolean showProgress) {
        builder = new AlertDialog.Builder(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_picker_color_gradient, new RelativeLayout(context), false);
        builder.setView(mView);
        dialog = builder.create();
        // With cancel disabled, back and outside touches do nothing, so only btnBack and btnDone
        // close the dialog.
        dialog.setCancelable(false);
        AppUtils.transparentDialog(dialog);

        ImageButton btnBack = mView.findViewById(R.id.btnBack);
        ImageButton btnDone = mView.findViewById(R.id.btnDone);

        colorPickerView = mView.findViewById(R.id.picker);
        llStartView = mView.findViewById(R.id.llStartColor);
        llEndView = mView.findViewById(R.id.llEndColor);

        View maskStart = mView.findViewById(R.id.maskStart);
        View maskEnd = mView.findViewById(R.id.maskEnd);
        btnImagePicker = mView.findViewById(R.id.btnImagePicker);
        progress = mView.findViewById(R.id.progress);

        gradientView = mView.findViewById(R.id.gradientView);
        tvHexColor = mView.findViewById(R.id.tvHexColor);
        // The preview starts as white to black, and the start swatch is edited first, until
        // setGradientModel replaces these colours.
        startColor = Color.WHITE;
        endColor = Color.BLACK;
        mode = 0;
        gradientView.setColor(startColor, endColor);
        llStartView.setOnClickListener(v -> {
            maskStart.setVisibility(View.VISIBLE);
            maskEnd.setVisibility(View.GONE);
            colorPickerView.setColor(startColor);
            mode = 0;
            setTextColor(startColor);
        });
        llEndView.setOnClickListener(v -> {
            maskStart.setVisibility(View.GONE);
            maskEnd.setVisibility(View.VISIBLE);
            colorPickerView.setColor(endColor);
            setTextColor(endColor);
            mode = 1;
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Color.parseColor throws on text it cannot read, such as a half-typed "#12", so
                // the picker only moves once the text is complete. For example, "#FF0000" sets the
                // picker to red.
                try {
                    int color = Color.parseColor(s.toString());
                    colorPickerView.setColor(color);
                } catch (Exception ignored) {

                }
            }
        };
        tvHexColor.addTextChangedListener(textWatcher);

        // The colour is written only to the swatch chosen by mode. The preview is then redrawn
        // from both stored colours, so the other end stays fixed.
        colorPickerView.setOnColorChangedListener(color -> {
            if (mode == 0) {
                startColor = color;
                llStartView.setBackgroundColor(color);
            } else if (mode == 1) {
                endColor = color;
                llEndView.setBackgroundColor(color);
            }
            setTextColor(color);
            gradientView.setColor(startColor, endColor);
        });
        btnImagePicker.setOnClickListener(v -> {
            // The button is hidden at construction and shown only in setImagePicker, so it cannot
            // be clicked before imagePicker has been assigned.
            if (state == MODE_COLOR) {
                state = MODE_IMAGE;
                btnImagePicker.setImageResource(R.drawable.ic_back);
                colorPickerView.setBitmapPicker(imagePicker);
            } else {
                // Leaving image state first moves the picker back to the selected swatch's stored
                // colour, and then removes the bitmap.
                if (mode == 0) {
                    colorPickerView.setColor(startColor);
                } else if (mode == 1) {
                    colorPickerView.setColor(endColor);
                }
                state = MODE_COLOR;
                colorPickerView.setBitmapPicker(null);
                btnImagePicker.setImageResource(R.drawable.ic_color_picker);
            }
        });
        btnBack.setOnClickListener(v -> {
            dismiss();
            mOnGradientPickerListener.onCancel();
        });
        btnDone.setOnClickListener(v -> {
            dismiss();
            mOnGradientPickerListener.onSelected(new GradientModel(startColor, endColor));
        });

        // The progress view is shown while the caller prepares the image bitmap. setImagePicker
        // hides it and reveals the image button.
        if (showProgress) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        btnImagePicker.setVisibility(View.GONE);

    }

    /**
     * Masking to the low 24 bits drops alpha, so Color.RED (0xFFFF0000) becomes "#FF0000",
     * zero-padded to six digits. The text update is posted to the main looper, so it runs after
     * the current callback returns.
     */
    private void setTextColor(int color) {
        String hexColor = String.format("#%06X", (0xFFFFFF & color));
        // Detach the watcher while updating so the picker isn't re-triggered by its own change
        new Handler(Looper.getMainLooper()).post(() -> {
            tvHexColor.removeTextChangedListener(textWatcher);
            tvHexColor.setText(hexColor);
            tvHexColor.addTextChangedListener(textWatcher);
        });

    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A null model leaves the current colours in place. The hex text is not touched here; show()
     * later refreshes it from startColor.
     */
    public void setGradientModel(GradientModel gradientModel) {
        if (gradientModel == null) {
            return;
        }
        this.startColor = gradientModel.startColor;
        this.endColor = gradientModel.endColor;
        llStartView.setBackgroundColor(startColor);
        llEndView.setBackgroundColor(endColor);
        colorPickerView.setColor(startColor);
        gradientView.setColor(startColor, endColor);
    }

    /**
     * This may be called after show(). INVISIBLE keeps the progress view's layout space, while the
     * image button becomes clickable.
     */
    public void setImagePicker(Bitmap bitmap) {
        imagePicker = bitmap;
        progress.setVisibility(View.INVISIBLE);
        btnImagePicker.setVisibility(View.VISIBLE);
    }

    /**
     * If showing throws, the exception is dropped and the hex text is not set. Otherwise the hex
     * field starts with the start colour, matching the initial mode of 0.
     */
    public void show() {
        try {
            dialog.show();
            setTextColor(startColor);

        } catch (Exception ignored
                ) {

        }
    }
}
