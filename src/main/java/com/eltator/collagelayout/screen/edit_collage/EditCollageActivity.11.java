package com.eltator.collagelayout.screen.edit_collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.task.DraftProjectTask;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.MatrixUtils;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.eltator.collagelayout.wiget.dialog.Loading;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EditCollageActivity extends BaseActivity {

    @BindView(R.id.llPopup)
    View llPopup;
    @BindView(R.id.imvInfo)
    View imvInfo;
    @BindView(R.id.imvLayer)
    View imvLayer;
    @BindView(R.id.rooSticker)
    View rooSticker;
    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;
    @BindView(R.id.llGird)
    View llGrid;
    @BindView(R.id.llGridMenu)
    View llGridMenu;
    @BindView(R.id.llBorderMenu)
    View llBorderMenu;
    @BindView(R.id.llLayout)
    View llLayout;
    @BindView(R.id.tvLayoutMenu)
    TextView tvLayoutMenu;
    @BindView(R.id.llRatioMenu)
    View llRatioMenu;

    @BindView(R.id.edHeightSizeSticker)
    EditText edHeightSizeSticker;
    @BindView(R.id.edHeightSizeText)
    EditText edHeightSizeText;

    @BindView(R.id.llSubBg)
    View llSubBg;

    @BindView(R.id.llStickerTag)
    View llStickerTag;

    @BindView(R.id.llOption)
    View llOption;

    @BindView(R.id.sbBlurShadowText)
    SeekBar sbBlurShadowText;
    @BindView(R.id.sbXShadowText)
    StartPointSeekBar sbXShadowText;
    @BindView(R.id.sbYShadowText)
    StartPointSeekBar sbYShadowText;

    @BindView(R.id.llSubRatio)
    View llSubRatio;

    private List<String> listPhoto;
    private boolean requestSelectPoster = false;

    private int actionCollage;
    int countPhotoSelected = 0;

    List<Bitmap> listBitmap = new ArrayList<>();

    private DrawableSticker drawableStickerSelected;
    private TextSticker textStickerSelected;
    private FrameSticker frameStickerSelected;
    private PuzzlePiece puzzlePieceSelect;

    private void setDefault() {
        // With zero duration, both panels move down by their own height at once, out of view.
        // Before layout their height is 0, so they do not move.
        llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
        llOption.animate().translationY(llOption.getHeight()).setDuration(0).start();

        llPopup.setVisibility(View.INVISIBLE);
        imvInfo.setVisibility(View.GONE);
        imvLayer.setVisibility(View.GONE);

        hideNoAniOptionGrid();

        // Without extras the panels stay hidden, no mode is chosen and listPhoto stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            Toast.makeText(this, getString(R.string.action_off_collage), Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing type falls back to 1, which takes the grid branch.
        actionCollage = getIntent().getExtras().getInt("type_collage", 1);
        // A missing list leaves countPhotoSelected at 0.
        listPhoto = (List<String>) getIntent().getExtras().getSerializable("list_picker");
        if (listPhoto != null) {
            countPhotoSelected = listPhoto.size();
        }

        // Both sizes are read from the laid-out root. Before layout they are 0.
        puzzleView.setSize(rooSticker.getWidth(), rooSticker.getHeight());

        switch (actionCollage) {
            case 1:
            case 5:
                llGrid.setVisibility(View.VISIBLE);
                llGridMenu.setVisibility(View.VISIBLE);
                llBorderMenu.setVisibility(View.VISIBLE);
                if (actionCollage == 5) {
                    final String nameDraft = getIntent().getExtras().getString("name_draft");
                    // Grid setup waits for the draft file, so it runs only after the stored layout
                    // and stickers have loaded.
                    DraftProjectTask.readDraftFile(this, nameDraft, puzzleView, stickerLayout, actionCollage, new iDraftDataCallback() {
                        @Override
                        public void onLoad() {
                            setupForGrid();
                        }
                    });
                } else {
                    setupForGrid();
                }
                break;
            case 2:
            case 4:
                llGrid.setVisibility(View.INVISIBLE);

                tvLayoutMenu.setText(getString(R.string.template));
                llLayout.setVisibility(View.GONE);

                puzzleView.setModePuzzle(PuzzleView.ModePuzzle.POSTER);
                if (actionCollage == 4) {
                    String nameDraft = getIntent().getExtras().getString("name_draft");
                    loadDraft(nameDraft);
                } else {
                    PosterDetailsModel posterModel = null;
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        posterModel = (PosterDetailsModel) getIntent().getExtras().getSerializable("poster_model");
                    }
                    if (posterModel != null) {
                        loadPosterProject(posterModel);
                    } else {
                        // No poster came with the intent, and this flag records that.
                        requestSelectPoster = true;
                    }
                }
                break;
            case 3:
            case 6:
            case 7:
                llGrid.setVisibility(View.VISIBLE);
                llGridMenu.setVisibility(View.GONE);
                llBorderMenu.setVisibility(View.GONE);
                imvInfo.setVisibility(View.VISIBLE);
                imvLayer.setVisibility(View.VISIBLE);

                // In this branch the ratio and background lists are built before any draft or
                // poster is loaded.
                buildReRatio();
                buildReBg();
                loadBg();
                hideChildBg();
                buildReChildBg();
                clickOptionRatio();

                if (actionCollage == 6) {
                    String nameDraft = getIntent().getExtras().getString("name_draft");
                    loadDraft(nameDraft);
                } else if (actionCollage == 7) {
                    PosterDetailsModel posterModel = null;
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        posterModel = (PosterDetailsModel) getIntent().getExtras().getSerializable("poster_model");
                    }
                    if (posterModel != null) {
                        loadPosterProject(posterModel);
                    }
                    // With a poster, the ratio menu is removed and the background sub-menu is
                    // shown.
                    llRatioMenu.setVisibility(View.GONE);
                    llSubRatio.setVisibility(View.INVISIBLE);
                    llSubBg.setVisibility(View.VISIBLE);
                } else {
                    // The background is square, using the device width for both sides. Only this
                    // branch hides the loading dialog itself.
                    int width_bg = DefValue.WIDTH_DEVICE;
                    int height_bg = DefValue.WIDTH_DEVICE;
                    stickerLayout.setDefaultBackground(width_bg, height_bg);
                    Loading.hide();
                }
                break;
        }
    }

    final void setupForGrid() {
        puzzleView.setModePuzzle(PuzzleView.ModePuzzle.GRID);

        buildRePuzzle();

        // A layout restored from a draft is kept. A new one is picked only when none is set.
        if (puzzleView.getPuzzleLayout() == null) {
            getPuzzle();
        }

        buildReRatio();
        buildReBg();
        loadBg();
        hideChildBg();
        buildReChildBg();
        checkValuesBorderGridLayout();
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The first non-null selection wins: drawable, then text, then frame. The size and top setters
     * use the same order. Lock is not checked here.
     */
    private void setLeftSticker(int progress) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            // Progress is in puzzle coordinates, so the bound's x offset is added back. Progress
            // 40 with a bound offset of 20 sets the translation to 60.
            matrix[2] = progress + MatrixUtils.getTranslateX(puzzleView.getBoundMatrix());
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void setWidthSize(float size) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null && !sticker_temp.isLock()) {
            RectF rectF = new RectF();
            // The sticker bound is mapped to screen, then through the inverse bound matrix into
            // puzzle units. This puts size in the same units as the left and top positions.
            sticker_temp.getMatrix().mapRect(rectF, sticker_temp.getBound());

            Matrix matrix = new Matrix();
            // If the bound matrix cannot be inverted, Matrix.invert leaves matrix as identity and
            // the rect stays in screen units.
            puzzleView.getBoundMatrix().invert(matrix);
            matrix.mapRect(rectF);

            float oldWidth = rectF.width();
            // A 200-wide sticker with size 300 gives a scale of 1.5. A zero width gives an
            // infinite scale.
            float scale = size / oldWidth;

            float[] arrPoint_refToCenterPointSelf = {0, 0};

            // Scaling about the sticker's local (0, 0), mapped to screen, keeps that corner fixed.
            // The stretch runs along screen x, so a rotated sticker is also sheared.
            sticker_temp.getMatrix().mapPoints(arrPoint_refToCenterPointSelf);

            // Scale horizontally around the sticker's mapped origin
            sticker_temp.getMatrix().postScale(scale, 1, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void setHeightSize(float size) {
        Sticker drawable_temp = null;
        if (drawableStickerSelected != null) {
            drawable_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            drawable_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            drawable_temp = frameStickerSelected;
        }

        if (drawable_temp != null && !drawable_temp.isLock()) {
            RectF rectF = new RectF();
            drawable_temp.getMatrix().mapRect(rectF, drawable_temp.getBound());

            Matrix matrix = new Matrix();
            puzzleView.getBoundMatrix().invert(matrix);
            matrix.mapRect(rectF);

            float oldHeight = rectF.height();
            // Heights use the same unit conversion as widths. A zero height gives an infinite
            // scale.
            float scale = size / oldHeight;

            float[] arrPoint_refToCenterPointSelf = {0, 0};

            drawable_temp.getMatrix().mapPoints(arrPoint_refToCenterPointSelf);

            // Scale vertically around the sticker's mapped origin
            drawable_temp.getMatrix().postScale(1, scale, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void setRightSticker(int progress) {
        Sticker sticker_temp = null;
        int widthSticker = 0;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
            // Once its "px" suffix is removed, the field text must be a plain integer.
            // Integer.parseInt throws NumberFormatException on empty or decimal text.
            String size_new = edHeightSizeSticker.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
            String size_new = edHeightSizeText.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
            String size_new = edHeightSizeSticker.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            // No bound offset is added here, unlike the left setter. Progress 500 with "120px"
            // sets the translation to 380.
            matrix[2] = progress - widthSticker;
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void setTopSticker(int progress) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            // This mirrors the left setter on y. Progress 40 with a bound y offset of 20 gives 60.
            matrix[5] = progress + MatrixUtils.getTranslateY(puzzleView.getBoundMatrix());
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * The order differs here: a selected puzzle piece outranks a frame, and text stickers are not
     * covered. Values are clamped to 0..255.
     */
    private void setOpacitySticker(int progress) {
        if (drawableStickerSelected != null) {
            drawableStickerSelected.setAlpha((int) AppUtils.range(progress, 0, 255));
            stickerLayout.refreshCurrentSticker();
        } else if (puzzlePieceSelect != null) {
            puzzleView.setAlpha(puzzlePieceSelect, (int) AppUtils.range(progress, 0, 255));
            // The piece is drawn by puzzleView, so puzzleView is redrawn rather than the sticker
            // layer.
            puzzleView.invalidate();
        } else if (frameStickerSelected != null) {
            frameStickerSelected.setAlpha((int) AppUtils.range(progress, 0, 255));
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setPiecePadding(getResources().getDimensionPixelSize(R.dimen._2sdp));

        // Cached bitmaps are reused only when their count matches the selection. Otherwise all
        // photos are loaded again. Pieces are added in list order.
        if (listBitmap.size() == countPhotoSelected) {
            for (int index = 0; index < listBitmap.size(); index++) {
                puzzleView.addPiece(listBitmap.get(index));
            }
        } else {
            loadPhotoSelected();
        }
    }


    private void shadowTextClick() {
        sbBlurShadowText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the blur. The X and Y bars below write on every change,
                // including values set from code.
                if (textStickerSelected != null && fromUser) {
                    textStickerSelected.textData.blurShadow = (int) AppUtils.range(progress, 100, 70);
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

        sbXShadowText.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bubbleSeekBar, long value) {
                if (textStickerSelected != null) {
                    // The long value is narrowed to int.
                    textStickerSelected.textData.offsetX = (int) value;
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }
        });

        sbYShadowText.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bubbleSeekBar, long value) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.offsetY = (int) value;
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }
        });
    }

    /**
     * Places one photo sticker according to how many photos were selected. Counts outside 1 to 9
     * leave the matrix untouched. A layer index past the listed branches gets only the scale and
     * rotation, so it stays centred on the pivot.
     */
    private void setMatrixFreeStyle(DrawableSticker sticker, int currentIndexLayer) {
        Matrix matrix = sticker.getMatrix();
        // pivot point derived from the sticker height
        float[] arrPoint_refToCenterPointSelf = {
                sticker.getHeight() / 2,
                sticker.getHeight() / 2
        };
        // The pivot is mapped once, before any change. Every scale, rotate and offset below uses
        // these same screen coordinates. For a 600-high sticker at identity it is (300, 300).
        matrix.mapPoints(arrPoint_refToCenterPointSelf);
        // A single photo is only tilted. It is neither scaled nor moved.
        if (countPhotoSelected == 1) {
            // nextInt(10) yields 0 to 9, so the angle is (5 - n) * 6 degrees, from 30 down to -24
            // in steps of 6. A new Random on every call gives each layer its own tilt.
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);
        }
        // ========================================================================================
        else if (countPhotoSelected == 2) {
            // Scale
            matrix.postScale(0.8f, 0.8f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // Offsets are fractions of the mapped pivot, applied after scale and rotation. With
            // pivot (300, 300), the first layer moves up 75 and every other layer moves down 75.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 4);
            } else {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 4);
            }
        }
        // ========================================================================================
        else if (countPhotoSelected == 3) {
            // Scale
            matrix.postScale(0.6f, 0.6f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 4, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 4, arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 4, 0);
            }
        }
        // ========================================================================================
        else if (countPhotoSelected == 4 || countPhotoSelected == 5) {
            // Scale
            matrix.postScale(0.6f, 0.6f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, arrPoint_refToCenterPointSelf[1] / 4);
            }

        }
        // ========================================================================================
        else if (countPhotoSelected == 6 || countPhotoSelected == 7) {
            // Scale
            matrix.postScale(0.5f, 0.5f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 4) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 5) {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 3);
            }
        } else if (countPhotoSelected == 8 || countPhotoSelected == 9) {
            // Scale
            matrix.postScale(0.5f, 0.5f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 4) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 5) {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 6) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, 0);
            } else if (currentIndexLayer == 7) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, 0);
            }
        }
    }
}
