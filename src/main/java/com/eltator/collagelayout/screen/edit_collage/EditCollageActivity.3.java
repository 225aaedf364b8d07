package com.eltator.collagelayout.screen.edit_collage;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzleUtils;
import com.solvalor.puzzle.PuzzleView;
import com.solvalor.puzzle.slant.SlantPuzzleLayout;
import com.solvalor.puzzle.straight.StraightPuzzleLayout;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.screen.edit_collage.adapter.PuzzleAdapter;
import com.eltator.collagelayout.screen.edit_collage.adapter.RatioAdapter;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.edit_collage.layer.ItemMoveCallback;
import com.eltator.collagelayout.screen.edit_collage.layer.LayerAdapter;
import com.eltator.collagelayout.screen.edit_collage.layer.TTItemTouchHelper;
import com.eltator.collagelayout.screen.edit_collage.letter.LetterAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.screen.sticker.StickerChildPagerAdapter;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.RatioHelper;
import java.util.ArrayList;
import java.util.List;

public class EditCollageActivity extends BaseActivity {


    @BindView(R.id.reRatio)
    RecyclerView reRatio;
    @BindView(R.id.rePuzzle)
    RecyclerView rePuzzle;
    @BindView(R.id.reLayer)
    RecyclerView reLayer;





    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;

    @BindView(R.id.viewpagerChildSticker)
    ViewPager viewpagerChildSticker;

    @BindView(R.id.reTopicSticker)
    RecyclerView reTopicSticker;
    @BindView(R.id.maskReWordColorText)
    View maskReWordColorText;
    @BindView(R.id.reColorSticker)
    RecyclerView reColorSticker;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;
    @BindView(R.id.llPopup)
    View llPopup;


    private ColorAdapter colorTextAdapter;

    private LetterAdapter letterAdapter;



    private ColorAdapter colorTextWordAdapter;

    private LayerAdapter layerAdapter;
    private ColorAdapter colorStickerAdapter;


    private PuzzleAdapter puzzleAdapter;

    private RatioAdapter ratioAdapter;
    private boolean isLayerShow = false;

    private GradientAdapter gradientTextColorAdapter;

    private StickerTopicAdapter stickerTopicAdapter;

    private Handler handler;
    private StickerChildPagerAdapter childPagerAdapter;
    private List<PuzzleLayout> listPuzzleLayoutFinal;

    private PaletteAdapter paletteTextColorAdapter;

    private void buildReRatio() {
        ratioAdapter = new RatioAdapter();
        ratioAdapter.setData(RatioHelper.getListRatioDefault());
        ratioAdapter.setOnRatioListener(ratioString -> {
            float ratio = RatioHelper.convertToRatio(ratioString);
            if (checkIsFreeStyle()) {
                // In free-style mode the sticker canvas keeps the device width and takes its
                // height from the ratio, truncated to int. For example, width 1080 and ratio 1.25
                // give height 1350.
                stickerLayout.updateSize(DefValue.WIDTH_DEVICE, (int) (DefValue.WIDTH_DEVICE * ratio));
            } else {
                puzzleView.setRatio(ratio);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reRatio.setLayoutManager(layoutManager);
        reRatio.setAdapter(ratioAdapter);
    }

    private void buildRePuzzle() {
        puzzleAdapter = new PuzzleAdapter();
        // Filter source: only layouts whose photo count equals countPhotoSelected reach the
        // adapter. Each model keeps its index i in this full list.
        List<PuzzleLayout> listPuzzles = PuzzleUtils.getAllPuzzleLayouts();
        listPuzzleLayoutFinal = PuzzleUtils.getAllPuzzleLayouts();

        List<PuzzleAdapter.PuzzleLayoutModel> listPuzzleLayout = new ArrayList<>();
        for (int i = 0; i < listPuzzles.size(); i++) {
            PuzzleLayout puzzle = listPuzzles.get(i);
            // Layouts that are neither straight nor slant keep count 0, so they are listed only
            // while countPhotoSelected is still 0.
            int count = 0;
            if (puzzle instanceof StraightPuzzleLayout) {
                count = ((StraightPuzzleLayout) puzzle).countPhoto;
            } else if (puzzle instanceof SlantPuzzleLayout) {
                count = ((SlantPuzzleLayout) puzzle).countPhoto;
            }
            if (count == countPhotoSelected) {
                PuzzleAdapter.PuzzleLayoutModel puzzleLayoutModel = new PuzzleAdapter.PuzzleLayoutModel(puzzle, i);
                listPuzzleLayout.add(puzzleLayoutModel);
            }
        }
        puzzleAdapter.refreshData(listPuzzleLayout, null);
        puzzleAdapter.setOnItemClickListener((puzzleLayout, position) -> {
            // index is the layout's position in the full list from getAllPuzzleLayouts, not its
            // adapter position, because the adapter holds only the filtered subset. The lookup
            // therefore relies on both getAllPuzzleLayouts calls returning layouts in the same
            // order.
            setPuzzleLayout(listPuzzleLayoutFinal.get(puzzleLayout.index));
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rePuzzle.setLayoutManager(layoutManager);
        rePuzzle.setAdapter(puzzleAdapter);
        // Keeps up to 30 off-screen layout previews bound, so scrolling back through the strip
        // does not rebind them.
        rePuzzle.setItemViewCacheSize(30);
    }

    /**
     * Must hold the number of picked photos before buildRePuzzle runs. While it is still 0, no
     * straight or slant layout matches the filter.
     */
    int countPhotoSelected = 0;

    private void buildReLayer() {
        layerAdapter = new LayerAdapter();
        layerAdapter.setData(stickerLayout.getStickers());
        layerAdapter.setLayerListener(new LayerAdapter.LayerListener() {
            @Override
            public void onDown(Sticker data) {
                stickerLayout.showBorderSticker(data);
                // Pressing a layer highlights its sticker and hides the popup. isLayerShow mirrors
                // the popup's visibility.
                llPopup.setVisibility(View.INVISIBLE);
                isLayerShow = false;
            }

            @Override
            public void onUp() {
                llPopup.setVisibility(View.VISIBLE);
                isLayerShow = true;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reLayer.setLayoutManager(layoutManager);
        reLayer.setAdapter(layerAdapter);
        // Drag support for reordering layers comes from ItemMoveCallback, which drives
        // layerAdapter.
        ItemMoveCallback callback = new ItemMoveCallback(layerAdapter);
        TTItemTouchHelper touchHelper = new TTItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(reLayer);
    }


    private void buildReColorText() {
        colorTextAdapter = new ColorAdapter();
        colorTextAdapter.setListener((color, position) -> {
            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(113);
            } else {
                changeTextColor(color);
            }
            runOnUiThread(() -> {
                // Tapping right of the previous choice scrolls one item further to reveal the next
                // entry. Otherwise it scrolls one item back, and the position > 0 check avoids
                // scrolling to -1. The stored position is written only after this comparison, so
                // the comparison always sees the previous choice.
                if (textStickerSelected.textData.colorPosition < position) {
                    reColorText.smoothScrollToPosition(position + 1);
                } else if (position > 0) {
                    reColorText.smoothScrollToPosition(position - 1);
                }
                // Recorded even when the picker entry was tapped.
                textStickerSelected.textData.colorPosition = position;
            });
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorText.setLayoutManager(gridLayoutManager);
        reColorText.setAdapter(colorTextAdapter);
        loadColor();
    }

    private void buildReLetterWord() {
        letterAdapter = new LetterAdapter("");
        letterAdapter.setLetterListener(position -> {
            letterAdapter.setSelect(position);
            // The mask is shown while no letter is selected and hidden as soon as at least one
            // letter is selected.
            maskReWordColorText.setVisibility(letterAdapter.getListSelect().size() > 0 ? View.INVISIBLE : View.VISIBLE);
        });
        reLetterText.setLayoutManager(new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false));
        reLetterText.setAdapter(letterAdapter);
    }

    @BindView(R.id.reLetterText)
    RecyclerView reLetterText;

    @BindView(R.id.reColorText)
    RecyclerView reColorText;

    @BindView(R.id.reColorTextWord)
    RecyclerView reColorTextWord;

    private void buildReColorWord() {
        colorTextWordAdapter = new ColorAdapter();
        colorTextWordAdapter.setListener((color, position) -> {
            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(111);
            } else {
                changeWordColor(color);
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reColorTextWord.setLayoutManager(layoutManager);
        reColorTextWord.setAdapter(colorTextWordAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        // Only the picker entry is prepended here, so position 0 is the picker and default colors
        // start at 1.
        listColor.add(0, Constant.FLAG_PICKER);
        colorTextWordAdapter.setData(listColor);
    }

    private void buildReGradientTextColor() {
        gradientTextColorAdapter = new GradientAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reGradientColorText.setLayoutManager(gridLayoutManager);
        reGradientColorText.setAdapter(gradientTextColorAdapter);
        List<GradientModel> listDefaultGradient = DataExtension.listDefaultGradient();
        // The picker entry is a gradient whose start and end are both FLAG_PICKER. The listener
        // detects it by startColor.
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_PICKER.intValue(), Constant.FLAG_PICKER.intValue()));
        gradientTextColorAdapter.setData(listDefaultGradient);
        gradientTextColorAdapter.setOnGradientListener((gradient, position) -> {
            if (textStickerSelected != null) {
                runOnUiThread(() -> {
                    // Same scroll rule as the text color list: go one past a later choice, or one
                    // before an earlier one unless the choice is at 0.
                    if (textStickerSelected.textData.gradientPosition < position) {
                        reGradientColorText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reGradientColorText.smoothScrollToPosition(position - 1);
                    }
                });
                if (gradient.startColor == Constant.FLAG_PICKER.intValue()) {
                    showDialogPickerGradient(110);
                } else {
                    // The picker entry never updates gradientPosition, so the stored position
                    // stays on the last real gradient.
                    textStickerSelected.textData.gradientPosition = position;
                    changeGradientText(gradient);
                }
            }

        });
    }

    private void buildReColorSticker() {
        colorStickerAdapter = new ColorAdapter();
        colorStickerAdapter.setListener((color, position) -> {
            // Both branches run through runOnUiThread, so the picker dialog and the fill change
            // reach the UI thread.
            runOnUiThread(() -> {
                if (color == Constant.FLAG_PICKER.intValue()) {
                    showDialogPickerColor(119);
                } else {
                    changeColorFillSticker(color, position);
                }
            });
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorSticker.setLayoutManager(gridLayoutManager);
        reColorSticker.setAdapter(colorStickerAdapter);
        List<Integer> listColor = DataExtension.listDefaultColor();
        // The insertion order matters. NONE goes in first and PICKER is then pushed in front of
        // it, giving picker at 0, none at 1 and default colors from 2.
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorStickerAdapter.setData(listColor);
    }

    @BindView(R.id.reColorBackgroundText)
    RecyclerView reColorBackgroundText;


    private ColorAdapter colorBackgroundTextAdapter;

    private void buildReColorBackgroundText() {
        colorBackgroundTextAdapter = new ColorAdapter();
        colorBackgroundTextAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    // The scroll and the stored position are skipped when no text sticker is
                    // selected. The color change below checks for null itself.
                    if (textStickerSelected.textData.colorBackgroundPosition < position) {
                        reColorBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reColorBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.colorBackgroundPosition = position;
                }
            });

            // This check runs outside the runnable, so the dialog or the color change is not held
            // back by the scroll step.
            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(117);
            } else {
                changeColorBackgroundText(color);
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorBackgroundText.setLayoutManager(gridLayoutManager);
        reColorBackgroundText.setAdapter(colorBackgroundTextAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        // Same order as the other lists: picker at 0, "none" at 1.
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorBackgroundTextAdapter.setData(listColor);
    }

    @BindView(R.id.reShadowColorText)
    RecyclerView reShadowColorText;

    private ColorAdapter colorShaDowAdapter;

    private void buildReShadowColorText() {
        colorShaDowAdapter = new ColorAdapter();
        colorShaDowAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.shadowPosition < position) {
                        reShadowColorText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reShadowColorText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.shadowPosition = position;
                }
            });

            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(114);
            } else {
                changeShadowColorText(color);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reShadowColorText.setLayoutManager(gridLayoutManager);
        reShadowColorText.setAdapter(colorShaDowAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorShaDowAdapter.setData(listColor);
    }

    @BindView(R.id.reColorBorderBackgroundText)
    RecyclerView reColorBorderBackgroundText;

    private ColorAdapter colorBorderBackgroundTextAdapter;

    private void buildReColorBorderBackgroundText() {
        colorBorderBackgroundTextAdapter = new ColorAdapter();
        colorBorderBackgroundTextAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.colorBorderBackgroundPosition < position) {
                        reColorBorderBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reColorBorderBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.colorBorderBackgroundPosition = position;
                }
            });

            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(118);
            } else {
                changeColorBorderBackgroundText(color);
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorBorderBackgroundText.setLayoutManager(gridLayoutManager);
        reColorBorderBackgroundText.setAdapter(colorBorderBackgroundTextAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorBorderBackgroundTextAdapter.setData(listColor);
    }

    @BindView(R.id.reGradientBackgroundText)
    RecyclerView reGradientBackgroundText;

    private GradientAdapter gradientBackgroundTextAdapter;

    private void buildReGradientBackgroundText() {
        gradientBackgroundTextAdapter = new GradientAdapter();
        gradientBackgroundTextAdapter.setOnGradientListener((gradient, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.gradientBackgroundPosition < position) {
                        reGradientBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reGradientBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.gradientBackgroundPosition = position;
                }
            });
            // The "none" entry removes the background gradient entirely by setting it to null,
            // instead of applying a gradient.
            if (gradient.startColor == Constant.FLAG_NONE_COLOR.intValue()) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.setGradientBackground(null);
                    stickerLayout.refreshCurrentSticker();
                }
            } else if (gradient.startColor == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerGradient(116);
            } else {
                changeGradientBackgroundText(gradient);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reGradientBackgroundText.setLayoutManager(gridLayoutManager);
        reGradientBackgroundText.setAdapter(gradientBackgroundTextAdapter);
        List<GradientModel> listDefaultGradient = DataExtension.listDefaultGradient();
        // Inserted before the picker entry so the final order is picker at 0, "none" at 1, then
        // the defaults.
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_NONE_COLOR.intValue(), Constant.FLAG_NONE_COLOR.intValue()));
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_PICKER.intValue(), Constant.FLAG_PICKER.intValue()));
        gradientBackgroundTextAdapter.setData(listDefaultGradient);
    }

    private BackgroundModel selectBackground;


    /**
     * No-op when no text sticker is selected. refreshCurrentSticker redraws the sticker so the new
     * value shows.
     */
    private void changeBorderColorText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorBorder = color;
            stickerLayout.refreshCurrentSticker();
        }
    }


    private void changeColorBackgroundText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorBackground(color);
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void changeColorBorderBackgroundText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorBorderBackground = color;
            stickerLayout.refreshCurrentSticker();
        }
    }

    private EditText edInputAddText;



    /**
     * The work runs on a new thread. The picker dialogs are posted through handler rather than
     * shown from that worker thread, since Android views must be touched on the thread that owns
     * them. Null models are ignored.
     */
    private void changeBg(BackgroundModel model) {
        if (model == null) return;
        new Thread(() -> {
            switch (model.type) {
                case COLOR:
                    setBackgroundColor(model.color);
                    break;
                case GRADIENT:
                    setBackgroundGradient(model.gradientModel);
                    break;
                case PICKER_COLOR:
                    handler.post(() -> showDialogPickerColor(112));
                    break;
                case PICKER_GRADIENT:
                    handler.post(() -> showDialogPickerGradient(109));
                    break;
                case BG_TEXTURE:
                case BG_FULL:
                    // Only texture and full backgrounds are remembered in selectBackground; color
                    // and gradient choices leave it unchanged.
                    selectBackground = model;
                    applyBackground(model);
                    break;
            }
        }).start();
    }


    @BindView(R.id.reGradientColorText)
    RecyclerView reGradientColorText;




    private TextSticker textStickerSelected;




    private void buildStickerChild() {
        childPagerAdapter = new StickerChildPagerAdapter(getSupportFragmentManager());
        viewpagerChildSticker.setAdapter(childPagerAdapter);
        viewpagerChildSticker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the topic strip in step with the page the user swiped to.
                runOnUiThread(() -> selectStickerTopic(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void buildReStickerTopic() {
        stickerTopicAdapter = new StickerTopicAdapter();
        stickerTopicAdapter.setOnStickerListener((sticker, position) -> {
            // A topic tap goes through the same selectStickerTopic path as a page swipe.
            selectStickerTopic(position);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reTopicSticker.setLayoutManager(linearLayoutManager);
        reTopicSticker.setAdapter(stickerTopicAdapter);
    }



    private void buildRePaletteTextColor() {
        paletteTextColorAdapter = new PaletteAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rePaletteColorText.setLayoutManager(gridLayoutManager);
        rePaletteColorText.setAdapter(paletteTextColorAdapter);
        List<PaletteModel> listDefaultPalette = DataExtension.listDefaultPalette();
        List<Integer> listColor = new ArrayList<>();
        listColor.add(Constant.FLAG_PICKER);
        // The picker palette holds the single Constant.FLAG_PICKER instance from listColor, so the
        // identity check in the listener matches only this entry.
        listDefaultPalette.add(0, new PaletteModel(listColor));
        paletteTextColorAdapter.setData(listDefaultPalette);

        paletteTextColorAdapter.setOnPaletteListener((palette, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected.textData.palettePosition < position) {
                    rePaletteColorText.smoothScrollToPosition(position + 1);
                } else if (position > 0) {
                    rePaletteColorText.smoothScrollToPosition(position - 1);
                }
            });
            // The picker entry holds the very Constant.FLAG_PICKER instance added above
            if (palette.listColor.get(0) == Constant.FLAG_PICKER) {
                showDialogPickerPalette();
            } else {

                if (textStickerSelected != null) {
                    // Set only for real palettes, so choosing the picker leaves the stored palette
                    // position unchanged.
                    textStickerSelected.textData.palettePosition = position;
                    changePaletteText(palette);
                }
            }
        });
    }

    @BindView(R.id.rePaletteColorText)
    RecyclerView rePaletteColorText;


    private void cancelAddText() {
        // The input is cleared before the panel closes, so reopening starts empty.
        edInputAddText.setText("");
        hideAddText();
        AppUtils.hideKeyboard(this, edInputAddText);
    }


}
