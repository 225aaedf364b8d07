/*
 * Edits a five-color palette in a non-cancelable dialog and returns it as a PaletteModel on Done,
 * or calls onCancel on Back. Tapping one of five swatches selects a slot through the mode field,
 * shows its marker and loads its color into the picker. Each picker change is written into that
 * slot's color field and swatch, and mirrored as hex text, while typed hex text is parsed back
 * into the picker. Once setImagePicker supplies a bitmap, an image mode lets the picker sample it,
 * and leaving that mode restores the selected slot's color.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.wiget.color_picker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

public class TPDialogPalettePicker {
    AlertDialog.Builder builder;
    Dialog dialog;
    private final int MODE_COLOR = 1;
    private final int MODE_IMAGE = 2;
    private final LinearLayout rootTextCanvas;
    private final View ll1;
    private final View ll2;
    private final View ll3;
    private final View ll4;
    private final View ll5;
    private TextWatcher textWatcher;
    Bitmap imagePicker;
    /**
     * Current colors of slots 1 to 5, also used as swatch backgrounds; Done reports them in this
     * order.
     */
    private int color1 = Color.WHITE;
    private int color2 = Color.RED;
    private int color3 = Color.GREEN;
    private int color4 = Color.GRAY;
    private int color5 = Color.BLUE;
    /**
     * Selected slot, 1 to 5, deciding which colorN field and swatch picker changes update; it
     * starts at 1 to match the picker being set to color1.
     */
    private int mode = 1;

    private ColorPickerView colorPickerView;
    private ImageView btnImagePicker;
    /**
     * MODE_COLOR while the picker edits colors, MODE_IMAGE while it samples imagePicker.
     */
    int state = MODE_COLOR;

    private View progress;
    private TextView tvHexColor;

    public interface OnPaletteListener {
        void onSelected(PaletteModel color);

        void onCancel();
    }


    public TPDialogPalettePicker(Context context, OnPaletteListener listener, boolean isProgress) {
        builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker_color_palette, new RelativeLayout(context), false);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        AppUtils.transparentDialog(dialog);
        rootTextCanvas = view.findViewById(R.id.rootTextCanvas);
        ImageButton btnBack = view.findViewById(R.id.btnBack);
        ImageButton btnDone = view.findViewById(R.id.btnDone);
        colorPickerView = view.findViewById(R.id.picker);
        btnImagePicker = view.findViewById(R.id.btnImagePicker);
        progress = view.findViewById(R.id.progress);
        tvHexColor = view.findViewById(R.id.tvHexColor);
        ll1 = view.findViewById(R.id.llPalette1);
        ll2 = view.findViewById(R.id.llPalette2);
        ll3 = view.findViewById(R.id.llPalette3);
        ll4 = view.findViewById(R.id.llPalette4);
        ll5 = view.findViewById(R.id.llPalette5);

        View p1 = view.findViewById(R.id.palette1);
        View p2 = view.findViewById(R.id.palette2);
        View p3 = view.findViewById(R.id.palette3);
        View p4 = view.findViewById(R.id.palette4);
        View p5 = view.findViewById(R.id.palette5);
        ll1.setBackgroundColor(color1);
        ll2.setBackgroundColor(color2);
        ll3.setBackgroundColor(color3);
        ll4.setBackgroundColor(color4);
        ll5.setBackgroundColor(color5);
        colorPickerView.setColor(color1);
        // Each swatch handler selects its slot, shows only that slot's marker and loads the slot's
        // color into the picker and hex text.
        ll1.setOnClickListener(view1 -> {
            mode = 1;
            p1.setVisibility(View.VISIBLE);
            p2.setVisibility(View.INVISIBLE);
            p3.setVisibility(View.INVISIBLE);
            p4.setVisibility(View.INVISIBLE);
            p5.setVisibility(View.INVISIBLE);
            colorPickerView.setColor(color1);
            setTextColor(color1);
        });
        ll2.setOnClickListener(view1 -> {
            mode = 2;
            p2.setVisibility(View.VISIBLE);
            p1.setVisibility(View.INVISIBLE);
            p3.setVisibility(View.INVISIBLE);
            p4.setVisibility(View.INVISIBLE);
            p5.setVisibility(View.INVISIBLE);
            colorPickerView.setColor(color2);
            setTextColor(color2);
        });
        ll3.setOnClickListener(view1 -> {
            mode = 3;
            p3.setVisibility(View.VISIBLE);
            p1.setVisibility(View.INVISIBLE);
            p2.setVisibility(View.INVISIBLE);
            p4.setVisibility(View.INVISIBLE);
            p5.setVisibility(View.INVISIBLE);
            colorPickerView.setColor(color3);
            setTextColor(color3);
        });
        ll4.setOnClickListener(view1 -> {
            mode = 4;
            p4.setVisibility(View.VISIBLE);
            p1.setVisibility(View.INVISIBLE);
            p3.setVisibility(View.INVISIBLE);
            p2.setVisibility(View.INVISIBLE);
            p5.setVisibility(View.INVISIBLE);
            colorPickerView.setColor(color4);
            setTextColor(color4);
        });
        ll5.setOnClickListener(view1 -> {
            mode = 5;
            p5.setVisibility(View.VISIBLE);
            p1.setVisibility(View.INVISIBLE);
            p3.setVisibility(View.INVISIBLE);
            p4.setVisibility(View.INVISIBLE);
            p2.setVisibility(View.INVISIBLE);
            colorPickerView.setColor(color5);
            setTextColor(color5);
        });
        // Writes the new color only into the slot mode selects, e.g. with mode 3 a change updates
        // color3 and ll3 and leaves the other four slots untouched.
        colorPickerView.setOnColorChangedListener(selectColor -> {
            switch (mode) {
                case 1:
                    ll1.setBackgroundColor(selectColor);
                    color1 = selectColor;
                    break;
                case 2:
                    ll2.setBackgroundColor(selectColor);
                    color2 = selectColor;
                    break;
                case 3:
                    ll3.setBackgroundColor(selectColor);
                    color3 = selectColor;
                    break;
                case 4:
                    ll4.setBackgroundColor(selectColor);
                    color4 = selectColor;
                    break;
                case 5:
                    ll5.setBackgroundColor(selectColor);
                    color5 = selectColor;
                    break;
            }
            setTextColor(selectColor);
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Invalid or partial hex input throws inside parseColor and is ignored; a valid
                // value is passed to the picker, not written to any slot here.
                try {
                    int color = Color.parseColor(s.toString());
                    colorPickerView.setColor(color);
                } catch (Exception ignored) {

                }

            }
        };
        tvHexColor.addTextChangedListener(textWatcher);

        // Switching back to color mode reloads the selected slot's color, so the picker again
        // shows the slot being edited.
        btnImagePicker.setOnClickListener(view13 -> {
            if (state == MODE_COLOR) {
                state = MODE_IMAGE;
                btnImagePicker.setImageResource(R.drawable.ic_rotate);
                colorPickerView.setBitmapPicker(imagePicker);
            } else {
                state = MODE_COLOR;
                colorPickerView.setBitmapPicker(null);
                btnImagePicker.setImageResource(R.drawable.ic_color_picker);
                switch (mode) {
                    case 1:
                        colorPickerView.setColor(color1);
                        break;
                    case 2:
                        colorPickerView.setColor(color2);
                        break;
                    case 3:
                        colorPickerView.setColor(color3);
                        break;
                    case 4:
                        colorPickerView.setColor(color4);
                        break;
                    case 5:
                        colorPickerView.setColor(color5);
                        break;
                }
            }
        });
        btnBack.setOnClickListener(view1 -> {
            dismiss();
            listener.onCancel();
        });

        // Dismisses first, then reports all five colors in slot order, e.g. untouched defaults
        // give WHITE, RED, GREEN, GRAY, BLUE.
        btnDone.setOnClickListener(view12 -> {
            dismiss();
            List<Integer> key = new ArrayList<>();
            key.add(color1);
            key.add(color2);
            key.add(color3);
            key.add(color4);
            key.add(color5);
            listener.onSelected(new PaletteModel(key));
        });
        if (isProgress) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        // Hidden until setImagePicker provides the bitmap.
        btnImagePicker.setVisibility(View.GONE);
    }

    /**
     * Formats the color as six hex digits without alpha, e.g. Color.GREEN (0xFF00FF00) gives
     * "#00FF00". The text is written on the main thread with the watcher detached, so it is not
     * parsed back and passed to the picker again.
     */
    private void setTextColor(int selectColor) {
        String hexColor = String.format("#%06X", 0xFFFFFF & selectColor);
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
     * Stores the bitmap used by image mode, hides the progress view and shows the image-mode
     * button.
     */
    public void setImagePicker(Bitmap imagePicker) {
        this.imagePicker = imagePicker;
        progress.setVisibility(View.INVISIBLE);
        btnImagePicker.setVisibility(View.VISIBLE);
    }

    /**
     * After a successful show the hex text is set to slot 1's color, matching the initial mode;
     * any exception from show is swallowed and that update is skipped too.
     */
    public void show() {
        try {
            dialog.show();
            setTextColor(color1);
        } catch (Exception ignored) {

        }
    }
}
