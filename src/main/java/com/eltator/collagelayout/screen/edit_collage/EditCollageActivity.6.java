package com.eltator.collagelayout.screen.edit_collage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleUtils;
import com.solvalor.puzzle.PuzzleView;
import com.solvalor.puzzle.slant.SlantPuzzleLayout;
import com.solvalor.puzzle.straight.StraightPuzzleLayout;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.navigation.CropNavigation;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.BackgroundApi;
import com.eltator.collagelayout.network.api.StickerApi;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.filter.FilterFragment;
import com.eltator.collagelayout.screen.share.ShareActivity;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.wiget.ButtonLongPress;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.eltator.collagelayout.wiget.dialog.Loading;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage editing screen: a puzzle grid of photos under a sticker layer, with text, background,
 * crop, filter and zoom controls. The selection fields below drive most actions. Each action
 * checks them in its own fixed order, so the first non-null one wins.
 */
public class EditCollageActivity extends BaseActivity {


    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;

    @BindView(R.id.llSubGrid)
    View llSubGrid;
    @BindView(R.id.gestureView)
    GestureView gestureView;
    //menu sub option border
    @BindView(R.id.llSubBorder)
    View llSubBorder;
    @BindView(R.id.llSubRatio)
    View llSubRatio;

    @BindView(R.id.imvDoneGrid)
    ImageView imvDoneGrid;
    @BindView(R.id.imvDoneOptionText)
    ImageView imvDoneOptionText;

    @BindView(R.id.llCropFrame)
    View llCropFrame;
    @BindView(R.id.tvDoneCropFrame)
    View tvDoneCropFrame;

    /**
     * Several of these may be non-null at once. Each action decides which one it acts on by the
     * order it checks them.
     */
    private DrawableSticker drawableStickerSelected;
    private FrameSticker frameStickerSelected;
    private PuzzlePiece puzzlePieceSelect;
    private FilterFragment filterFragment;
    private RequestPickerImage requestPickerImage;

    /**
     * In milliseconds. Used both for slide animations and for the delay before a panel is set to
     * GONE, so the view is hidden only after it has finished sliding.
     */
    private long duration = 200;   //  time of animation
    private boolean isEnableZoom = false;

    // show menu add Text
    private Dialog addTextDialog;
    private boolean isAddTextShow = false;


    // event sticker
    private void frameStickerClick() {
        // Leaves crop mode on the selected frame and clears child focus. The panel is hidden even
        // when no frame is selected.
        tvDoneCropFrame.setOnClickListener(v -> {
            if (frameStickerSelected != null) {
                frameStickerSelected.disableCropFrame();
                stickerLayout.disableChildStickerFocus();
                stickerLayout.refreshCurrentSticker();
            }

            llCropFrame.setVisibility(View.INVISIBLE);
        });

    }

    private void copySticker() {
        if (drawableStickerSelected != null) {
            // The selection moves to the new copy, so later edits apply to the copy and not the
            // original.
            drawableStickerSelected = (DrawableSticker) stickerLayout.copySticker(drawableStickerSelected);
        } else if (frameStickerSelected != null) {
            frameStickerSelected = (FrameSticker) stickerLayout.copySticker(frameStickerSelected);
        }


    }

    /**
     * Priority is drawable sticker, then puzzle piece, then frame. With no bitmap the crop screen
     * is not opened.
     */
    private void cropStickerRequest() {
        Bitmap b = null;

        if (drawableStickerSelected != null) {
            b = ((BitmapDrawable) drawableStickerSelected.getDrawable()).getBitmap();
        } else if (puzzlePieceSelect != null) {
            b = puzzleView.getDrawableBitmap(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            b = frameStickerSelected.getBitmap();
        }

        if (b == null) {
            return;
        }

        // The result comes back under request code 104.
        CropNavigation.openCropFreeMode(this, b, 104);
    }

    private void flipHorizontal() {
        // A selected sticker takes precedence. The puzzle piece is flipped only when no sticker is
        // selected.
        if (drawableStickerSelected != null || frameStickerSelected != null) {
            stickerLayout.flipCurrentSticker(1);
        } else if (puzzlePieceSelect != null) {
            puzzleView.flipHorizontally();
        }
    }

    private void flipVertical() {
        if (drawableStickerSelected != null || frameStickerSelected != null) {
            stickerLayout.flipCurrentSticker(2);
        } else if (puzzlePieceSelect != null) {
            puzzleView.flipVertically();
        }
    }

    /**
     * The order here is drawable, then frame, then puzzle piece, unlike in cropStickerRequest. The
     * chosen bitmap, possibly null, is passed to the filter fragment as is.
     */
    private void filterStickerRequest() {
        Bitmap b = null;

        if (drawableStickerSelected != null) {
            b = ((BitmapDrawable) drawableStickerSelected.getDrawable()).getBitmap();
        } else if (frameStickerSelected != null) {
            b = frameStickerSelected.getBitmap();
        } else if (puzzlePieceSelect != null) {
            b = puzzleView.getDrawableBitmap(puzzlePieceSelect);
        }
        filterFragment.setBitmapSrc(b);
        filterFragment.animationShow();
        showFragment(filterFragment);
    }

    private void deleteSticker() {
        Sticker sticker = null;
        // Text wins over drawable, which wins over frame. Options are hidden only when something
        // was removed.
        if (textStickerSelected != null) {
            sticker = textStickerSelected;
        } else if (drawableStickerSelected != null) {
            sticker = drawableStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker = frameStickerSelected;
        }

        if (sticker != null) {
            stickerLayout.remove(sticker);
            hideOption();
        }
    }

    private void enableZoom() {
        // Guard makes repeated calls cheap. Settings are only applied on the first transition into
        // zoom mode.
        if (isEnableZoom) {
            return;
        }

        isEnableZoom = true;
        // Min zoom 0.7 lets the collage shrink below fit size. Double tap stays off so taps reach
        // the pieces and stickers.
        gestureView.getController().getSettings()
                .setMaxZoom(50f)
                .setMinZoom(0.7f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(false)
                .setOverscrollDistance(10f, 10f);

        Log.i("EditCollageActivity", "enableZoom: ");
    }

    private void disableZoom() {
        if (!isEnableZoom) {
            return;
        }
        // disableZoomNow skips the flag check, for callers that must force the settings off.
        disableZoomNow();
    }

    private void disableZoomNow() {
        isEnableZoom = false;
        gestureView.getController().getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
        Log.i("EditCollageActivity", "disableZoomNow:");
    }

    /*
     * show animation
     * */

    private Handler handler;

    /**
     * handler must already be set, since it is only declared here.
     */
    private void hideAnimationSub(View llTarget) {
        imvDoneOptionText.setImageResource(R.drawable.ic_done);

        // Read before animating. A view that has not been laid out has height 0 and will not
        // slide.
        int heightTarget = llTarget.getHeight();
        // Snap to the resting position first, so the slide always starts from 0 even if a previous
        // animation left it offset.
        llTarget.animate().translationY(0).setDuration(0).start();
        llTarget.animate().translationY(heightTarget).setDuration(duration).start();

        handler.postDelayed(() -> llTarget.setVisibility(View.GONE), duration);

    }

    private int heightMenuGrid = 0;
    private boolean isOptionGridShow = false;

    private void hideAnimationOptionGrid() {
        isOptionGridShow = false;
        // Slides down by heightMenuGrid. With its default of 0 the panel does not move, so it must
        // be measured first.
        llOptionGird.animate().translationY(heightMenuGrid).setDuration(duration).start();
    }


    //background
    private BackgroundHorizontalAdapter bgParentAdapter;
    private BackgroundDetailsFragment backgroundDetailsFragment;
    @BindView(R.id.llChildBg)
    View llChildBg;
    @BindView(R.id.llSubBg)
    View llSubBg;
    private boolean isBackgroundChildShow = false;

    private void getBackground() {
        new BackgroundApi().getBackground(this, new DataCallback<List<BackgroundModel>>() {
            @Override
            public void onSuccess(List<BackgroundModel> objects) {

                // Filtering runs off the UI thread. The adapter itself is only changed inside
                // runOnUiThread.
                new Thread(() -> {
                    final List<BackgroundModel> listBg = new ArrayList<>();
                    for (int i = 0; i < objects.size(); i++) {
                        BackgroundModel item = objects.get(i);
                        // Items already in the adapter are skipped, so repeated fetches do not
                        // duplicate topics.
                        if (!bgParentAdapter.checkHasItem(item)) {
                            listBg.add(item);
                        }
                    }

                    runOnUiThread(() -> {
                        bgParentAdapter.addAllEnd(listBg);

                        // The details fragment receives the adapter's full list after the append,
                        // not just the new items.
                        backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());
                    });
                }).start();

            }

            // On failure the existing list is left unchanged.
            @Override
            public void onFail(String msg) {

            }
        });
    }


    private void hideChildBg() {
        isBackgroundChildShow = false;
        int heightTarget = llChildBg.getHeight();
        llChildBg.animate().translationY(heightTarget).setDuration(duration).start();
        imvDoneGrid.setImageResource(R.drawable.ic_done);
    }

    private void hideAllSubMenu() {
        // INVISIBLE keeps each panel's layout space, unlike GONE.
        llSubGrid.setVisibility(View.INVISIBLE);
        llSubBorder.setVisibility(View.INVISIBLE);
        llSubRatio.setVisibility(View.INVISIBLE);
        llSubBg.setVisibility(View.INVISIBLE);
    }


    /*
     *    puzzle piece
     * */

    int countPhotoSelected = 0;


    /*
     *    text editor
     * */
    //views
    @BindView(R.id.llOptionGird)
    View llOptionGird;

    //eventText
    private TextSticker textStickerSelected;
    @BindView(R.id.btnAlignLeft)
    ImageButton btnAlignLeft;
    @BindView(R.id.btnAlignCenter)
    ImageButton btnAlignCenter;
    @BindView(R.id.btnAlignRight)
    ImageButton btnAlignRight;

    //upper,bold,below,italic
    @BindView(R.id.btnUpper)
    ImageButton btnUpperText;
    @BindView(R.id.btnBold)
    ImageButton btnBoldText;
    @BindView(R.id.btnUnder)
    ImageButton btnUnderText;
    @BindView(R.id.btnItalic)
    ImageButton btnItalicText;

    // text actions
    @BindView(R.id.llCopyText)
    View llCopyText;
    @BindView(R.id.llLockText)
    View llLockText;
    @BindView(R.id.llDeleteText)
    View llDeleteText;
    @BindView(R.id.llEditText)
    View llEditText;

    // move text
    @BindView(R.id.btnLeftText)
    ButtonLongPress btnLeftText;
    @BindView(R.id.btnTopText)
    ButtonLongPress btnTopText;
    @BindView(R.id.btnRightText)
    ButtonLongPress btnRightText;
    @BindView(R.id.btnDownText)
    ButtonLongPress btnDownText;

    // view.curve
    @BindView(R.id.imvNoneCurve)
    View imvNoneCurve;

    @BindView(R.id.sbCurve)
    StartPointSeekBar sbCurve;

    //event
    private void controlsTextClick() {

        // Alignment changes do not re-measure the text. The style toggles below do.
        btnAlignLeft.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_LEFT_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });
        btnAlignCenter.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_CENTER_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });
        btnAlignRight.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_RIGHT_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //upper
        btnUpperText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                // Case and style change glyph widths, so the text is measured again before the
                // redraw.
                textStickerSelected.textData.toggleUpper();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //bold
        btnBoldText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleBold();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //under
        btnUnderText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleUnderline();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //italic
        btnItalicText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleItalic();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        llCopyText.setOnClickListener(v -> {
            if (textStickerSelected != null) {
                // As with stickers, the selection moves to the copy.
                textStickerSelected = (TextSticker) stickerLayout.copySticker(textStickerSelected);
            }
        });

        llLockText.setOnClickListener((v) -> lockText());

        llDeleteText.setOnClickListener((v) -> this.deleteSticker());

        llEditText.setOnClickListener(view -> {
            // Options are hidden before the text dialog opens for request 107.
            hideOption();
            showAddText(107);
        });

        // move buttons, one step per press
        int distance = getResources().getDimensionPixelSize(R.dimen._1sdp);
        btnLeftText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(-distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(-distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnTopText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, -distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, -distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnRightText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnDownText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });

    }

    private void curveTextClick() {
        imvNoneCurve.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                // The change flag is set before measureText so the measure picks up the new curve.
                // A curve of 0 means no curve.
                textStickerSelected.textData.curve = 0;
                textStickerSelected.isCurveTextChange = true;
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();

            }
        });


        sbCurve.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {

            }

            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar startPointSeekBar, long l) {
                if (textStickerSelected != null) {
                    // The seek bar reports a long. It is narrowed to int for the text data.
                    textStickerSelected.textData.curve = (int) l;
                    textStickerSelected.isCurveTextChange = true;
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();

                }

            }
        });

    }

    /*
     * sticker / background / puzzle
     * */

    /* download the image, then add it or use it as a replacement */
    private void downloadAddApplySticker(String urlBitmap) {


        // The loader is shown before the request and hidden on both success and failure.
        Loading.show(this);
        Loading.setMessage(getString(R.string.downloading));

        // The image is loaded at device width.
        BitmapTask.loadBitmap(this, urlBitmap, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {

                // If requestPickerImage is neither value (for example null), the bitmap is dropped
                // and only the loader is hidden.
                if (requestPickerImage == RequestPickerImage.ADD_PHOTO) {
                    BitmapDrawable _drawable_sticker = new BitmapDrawable(object);
                    DrawableSticker drawableSticker = new DrawableSticker(_drawable_sticker);
                    stickerLayout.addSticker(drawableSticker);
                } else if (requestPickerImage == RequestPickerImage.REPLACE) {
                    replaceSticker(object);
                }

                Loading.hide();
            }

            @Override
            public void onFail(String msg) {
                Loading.hide();
            }
        });
    }


    /**
     * Picks the first layout in list order whose photo count equals countPhotoSelected. For
     * example, 3 selected photos pick the first 3-piece layout. Layouts that are neither straight
     * nor slant count as 0. If nothing matches, the layout is left unchanged.
     */
    private void getPuzzle() {
        List<PuzzleLayout> puzzleLayouts = PuzzleUtils.getAllPuzzleLayouts();

        for (int i = 0; i < puzzleLayouts.size(); i++) {
            PuzzleLayout item = puzzleLayouts.get(i);
            int count = 0;

            if (item instanceof StraightPuzzleLayout) {
                count = ((StraightPuzzleLayout) item).countPhoto;
            } else if (item instanceof SlantPuzzleLayout) {
                count = ((SlantPuzzleLayout) item).countPhoto;
            }

            if (count == countPhotoSelected) {
                setPuzzleLayout(item);
                break;
            }
        }
    }


    private StickerTopicAdapter stickerTopicAdapter;

    /**
     * Same pattern as getBackground: new topics are de-duplicated off the UI thread, then appended
     * and the child pager reloaded on it.
     */
    private void getStickerOnline() {
        new StickerApi().getSticker(this, new DataCallback<List<StickerModel>>() {
            @Override
            public void onSuccess(List<StickerModel> objects) {
                new Thread(() -> {
                    final List<StickerModel> list = new ArrayList<>();
                    for (int i = 0; i < objects.size(); i++) {
                        StickerModel item = objects.get(i);
                        if (!stickerTopicAdapter.checkHasItem(item)) {
                            list.add(item);
                        }
                    }

                    runOnUiThread(() -> {
                        stickerTopicAdapter.addAllEnd(list);

                        loadPagerChildSticker();
                    });
                }).start();
            }

            // On failure the existing topics are kept.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void goShare(String strPathImageSaved) {
        Intent intent = new Intent(this, ShareActivity.class);
        // ShareActivity reads the saved path under this key, and the result returns with request
        // code 106.
        intent.putExtra("path_image_saved", strPathImageSaved);
        this.startActivityForResult(intent, 106);
    }


    private void hideAddText() {
        isAddTextShow = false;
        // addTextDialog must have been created before this is called.
        addTextDialog.dismiss();
    }


    /**
     * Tells the download callback whether the fetched image is added as a new sticker or replaces
     * the current selection.
     */
    private enum RequestPickerImage {
        ADD_PHOTO,
        REPLACE
    }
}
