/*
 * Shows a non-cancelable color picker dialog whose picker, hex text field, preview swatch and grid
 * of saved colors are kept in step, and reports the chosen color to an OnPickerListener on Done,
 * or calls onCancel on Back. Picker changes rewrite the hex text, and typed hex values drive the
 * picker. Tapping a saved slot either loads its color or, when the slot is empty, stores the
 * current color there. The saved grid uses one static adapter shared by every instance, loaded
 * from preferences once and written back on a background thread after each edit. Callers construct
 * it, call show(), and may later call setImagePicker to enable picking from a bitmap.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.edit_collage.color.ColorPickerSavedAdapter;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.PrefUtil;
import com.eltator.collagelayout.wiget.color_picker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

public class DialogPickerColor {

    private final RecyclerView reColorSaved;
    private final GridLayoutManager gridLayoutManager;
    private final EditText edHexColor;
    private ColorPickerView colorPickerView;
    private ImageView btnImagePicker;
    AlertDialog.Builder builder;
    Dialog dialog;
    private final int MODE_COLOR = 1;
    private final int MODE_IMAGE = 2;
    private Bitmap imagePicker;
    /**
     * Latest color taken from the picker, the hex field or a saved slot; Done reports exactly this
     * value.
     */
    private int selectColor;

    /**
     * Static, so saved colors and their order carry over between dialog instances; only the first
     * construction reads preferences.
     */
    private static ColorPickerSavedAdapter colorAdapter;

    /**
     * MODE_COLOR while the picker edits colors, MODE_IMAGE while it samples imagePicker.
     */
    private int state = MODE_COLOR;

    private View progress;

    public interface OnPickerListener {
        void onSelected(int color);

        void onCancel();
    }

    public DialogPickerColor(Context context, OnPickerListener listener, int color, boolean isProgress) {
        builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker_color, new RelativeLayout(context), false);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        AppUtils.transparentDialog(dialog);
        ImageButton btnBack = view.findViewById(R.id.btnBack);
        ImageButton btnDone = view.findViewById(R.id.btnDone);
        colorPickerView = view.findViewById(R.id.picker);
        btnImagePicker = view.findViewById(R.id.btnImagePicker);
        progress = view.findViewById(R.id.progress);
        reColorSaved = view.findViewById(R.id.reColorSaved);
        // Eight columns, so the 32 default slots lay out as four rows.
        gridLayoutManager = new GridLayoutManager(context, 8, RecyclerView.VERTICAL, false);
        reColorSaved.setLayoutManager(gridLayoutManager);
        View vColorSelected = view.findViewById(R.id.viewColorSelected);
        edHexColor = view.findViewById(R.id.tvHexColor);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Partial input such as "#12" makes parseColor throw; the exception is swallowed,
                // so the last valid color stays in effect until the text parses.
                try {
                    int color = Color.parseColor(s.toString());
                    colorPickerView.setColor(color);
                    vColorSelected.setBackgroundColor(color);
                    selectColor = color;
                } catch (Exception ignored) {

                }

            }
        };

        edHexColor.addTextChangedListener(textWatcher);
        vColorSelected.setBackgroundColor(color);
        colorPickerView.setOnColorChangedListener(selectColor -> {
            vColorSelected.setBackgroundColor(selectColor);
            this.selectColor = selectColor;
            // Masking drops the alpha byte so the text always has six hex digits, e.g. 0xFF3366CC
            // becomes "#3366CC".
            String hexColor = String.format("#%06X", 0xFFFFFF & selectColor);
            // The text is written on the main thread with the watcher removed, so setting it does
            // not run afterTextChanged and push the same color back into the picker.
            new Handler(Looper.getMainLooper()).post(() -> {
                edHexColor.removeTextChangedListener(textWatcher);
                edHexColor.setText(hexColor);
                edHexColor.addTextChangedListener(textWatcher);
            });
        });
        colorPickerView.setColor(color);
        // The watcher is already attached, so this setText runs afterTextChanged, which parses the
        // text and sets selectColor to the opaque form of the start color, e.g. 0x80FF0000 becomes
        // 0xFFFF0000.
        edHexColor.setText(String.format("#%06X", 0xFFFFFF & color));
        btnBack.setOnClickListener(view1 -> {
            dismiss();
            listener.onCancel();
        });

        btnDone.setOnClickListener(view12 -> {
            dismiss();
            listener.onSelected(selectColor);
        });
        btnImagePicker.setOnClickListener(view13 -> {
            // Toggles image mode; leaving it puts selectColor back into the picker.
            if (state == MODE_COLOR) {
                state = MODE_IMAGE;
                btnImagePicker.setImageResource(R.drawable.ic_back);
                colorPickerView.setBitmapPicker(imagePicker);
            } else {
                colorPickerView.setColor(selectColor);
                state = MODE_COLOR;
                colorPickerView.setBitmapPicker(null);
                btnImagePicker.setImageResource(R.drawable.ic_color_picker);
            }
        });
        if (isProgress) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        // The image-mode button stays hidden until setImagePicker supplies a bitmap.
        btnImagePicker.setVisibility(View.GONE);
        buildReColor();
    }

    private void buildReColor() {
        // The adapter is built and filled only once; later dialogs reuse its list and just attach
        // new listeners and a new RecyclerView.
        if (colorAdapter == null) {
            colorAdapter = new ColorPickerSavedAdapter();
            List<Integer> savedColors = new ArrayList<>();
            String str = PrefUtil.getString("save_color_picker", "");
            // With nothing saved, 32 slots are created: the first five from the default color list
            // and the other 27 set to 0, the empty-slot marker.
            if (str.isEmpty()) {
                for (int i = 0; i < 32; i++) {
                    if (i < 5) {
                        savedColors.add(DataExtension.listDefaultColor().get(i));
                    } else {
                        savedColors.add(0);
                    }
                }
            } else {
                // A saved string starts with a comma, so its first token is empty and skipped
                // here.
                for (String c : str.split(",")) {
                    if (!c.isEmpty())
                        savedColors.add(Integer.parseInt(c));
                }
            }
            colorAdapter.setData(savedColors);
        }
        colorAdapter.setListener(new ColorPickerSavedAdapter.OnColorListener() {
            @Override
            public void onColorClick(int color, int position) {
                // A value of 0 marks an empty slot: store the current color there
                if (colorAdapter.getListColor().get(position) == 0) {
                    colorAdapter.updateColor(selectColor, position);
                    saveColor(colorAdapter.getListColor());
                } else {
                    // A filled slot loads its color; the setText below also runs the hex watcher,
                    // which applies the same color to the picker and swatch.
                    selectColor = color;
                    colorPickerView.setColor(color);
                    String hexColor = String.format("#%06X", 0xFFFFFF & color);
                    edHexColor.setText(hexColor);
                }
            }

            @Override
            public void onLongClick(int color, int position) {
                // A long press clears the slot to 0, so the next tap stores the current color
                // there.
                colorAdapter.updateColor(0, position);
                saveColor(colorAdapter.getListColor());
            }
        });
        reColorSaved.setAdapter(colorAdapter);
        // Detaching removes the shared static adapter from this list, and attaching again puts it
        // back.
        reColorSaved.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (reColorSaved.getAdapter() == null) {
                    reColorSaved.setAdapter(colorAdapter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                reColorSaved.setAdapter(null);
            }
        });
    }

    /**
     * Builds a string such as ",-16777216,0,0" with a comma before every entry and saves it off
     * the main thread under the key buildReColor reads.
     */
    private void saveColor(List<Integer> listColor) {
        new Thread(() -> {
            String colors = "";
            for (int i = 0; i < listColor.size(); i++) {
                String color = "," + listColor.get(i);
                colors += color;
            }
            PrefUtil.saveString("save_color_picker", colors);
        }).start();
    }


    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Stores the bitmap for image mode, hides the progress view and reveals the image-mode button.
     */
    public void setImagePicker(Bitmap imagePicker) {
        this.imagePicker = imagePicker;
        progress.setVisibility(View.INVISIBLE);
        btnImagePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from showing is swallowed, so a failed show leaves the dialog hidden without
     * notice.
     */
    public void show() {
        try {
            dialog.show();
        } catch (Exception ignored) {

        }
    }
}
