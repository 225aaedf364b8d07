package com.eltator.collagelayout.screen.edit_collage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.screen.add_fragment.AddElementFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.font.FontFragment;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.sticker.StickerChildAdapter;
import com.eltator.collagelayout.screen.sticker.StickerChildFragment;
import com.eltator.collagelayout.screen.sticker.StickerChildPagerAdapter;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.DraftProjectTask;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.ProjectTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.wiget.dialog.Loading;
import java.util.ArrayList;
import java.util.List;

public class EditCollageActivity extends BaseActivity {

    @BindView(R.id.root) View root;

    @BindView(R.id.llLayout) View llLayout;
    @BindView(R.id.llAddText) View llAddText;
    @BindView(R.id.llAddSticker) View llAddSticker;
    @BindView(R.id.llAddPhoto) View llAddPhoto;
    @BindView(R.id.llFrame) View llFrame;
    @BindView(R.id.llPixabay) View llPixabay;
    @BindView(R.id.llPopup) View llPopup;
    @BindView(R.id.imvBack) View imvBack;
    @BindView(R.id.tvDone) View tvDone;
    @BindView(R.id.imvInfo) View imvInfo;
    @BindView(R.id.imvLayer) View imvLayer;
    @BindView(R.id.imvDoneGrid) ImageView imvDoneGrid;
    @BindView(R.id.puzzleView) PuzzleView puzzleView;
    @BindView(R.id.stickerLayout) StickerView stickerLayout;

    private boolean isBackgroundChildShow = false;
    private boolean isInfoShow = false;
    private boolean isLayerShow = false;
    private boolean pendingSticker = false;

    private int actionCollage;
    private List<String> listPhoto;
    private PuzzlePiece puzzlePieceSelect;
    private FrameSticker frameStickerSelected;

    private Handler handler;
    private RequestPickerImage requestPickerImage;
    private AddElementFragment elementFragment;
    private StickerTopicAdapter stickerTopicAdapter;
    private FontAdapter fontAdapter;
    private FontFragment fontsFragment;
    private ColorAdapter colorTextAdapter;

    /**
     * Tells the result of the image picker whether to add a new photo or replace the selected one.
     */
    private enum RequestPickerImage {
        ADD_PHOTO,
        REPLACE
    }

    private void loadColor() {
        List<Integer> listColor = DataExtension.listDefaultColor();
        // The picker flag sits at index 0, ahead of the default colors, so listDefaultColor must
        // return a mutable list.
        listColor.add(0, Constant.FLAG_PICKER);
        colorTextAdapter.setData(listColor);
    }

    /**
     * The loading dialog is hidden on success and on failure but is not shown here. Callbacks may
     * arrive off the UI thread, so the hide is posted with runOnUiThread.
     */
    final void loadDraft(String path) {
        DraftProjectTask.readDraftFile(this, path, puzzleView, stickerLayout, actionCollage,
                new TaskListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        runOnUiThread(Loading::hide);
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.i("mytag", "loadDraft: " + path + " -> " + msg);
                        runOnUiThread(Loading::hide);
                    }
                });
    }

    final void loadPosterProject(PosterDetailsModel model) {
        // A null model returns before the loading dialog is shown, so it is never left open.
        if (model == null) {
            return;
        }
        Loading.show(this);
        ProjectTask.loadPosterProject(this, model, puzzleView, stickerLayout, actionCollage,
                new TaskListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        runOnUiThread(Loading::hide);
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.i("mytag", "loadPosterProject: " + model + " -> " + msg);
                        runOnUiThread(Loading::hide);
                    }
                });
    }

    private void loadSticker() {
        MediaLocalTask.loadOfflineSticker(this, new DataCallback<List<StickerModel>>() {
            @Override
            public void onSuccess(List<StickerModel> stickerModels) {
                runOnUiThread(() -> {
                    // Order matters: the topics go in first because loadPagerChildSticker reads
                    // them, then online stickers are fetched.
                    stickerTopicAdapter.setData(stickerModels);
                    loadPagerChildSticker();
                    getStickerOnline();
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void loadFont() {
        MediaLocalTask.loadOfflineFont(this, new DataCallback<List<FontModel>>() {
            @Override
            public void onSuccess(List<FontModel> result) {
                runOnUiThread(() -> {
                    FontModel fontModel = new FontModel();
                    // A marker entry goes at index 0 ahead of the offline fonts, and the list
                    // passed in is changed in place.
                    fontModel.path = "font_online_flag";
                    result.add(0, fontModel);
                    fontAdapter.setData(result);
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void onCLick() {
        root.setOnClickListener(v -> hideOption());
        imvBack.setOnClickListener(v -> onBackPressed());
        llLayout.setOnClickListener(v -> {
            // Modes 2 and 4 open the template picker instead of the grid options panel.
            if (actionCollage == 2 || actionCollage == 4) {
                openAddElementFragment(AddElementFragment.ElementShow.TEMPLATE);
            } else {
                showOptionGrid();
            }
        });
        llAddText.setOnClickListener(v -> showAddText(108));
        llAddSticker.setOnClickListener(v -> showStickerTag());
        imvDoneSticker.setOnClickListener(v -> hideStickerTag());
        llAddPhoto.setOnClickListener(v -> {
            // Set before opening so the picked image is treated as an addition, not a replacement.
            // The frame entry leaves the previous value unchanged.
            requestPickerImage = RequestPickerImage.ADD_PHOTO;
            openAddElementFragment(AddElementFragment.ElementShow.GALLERY);
        });
        llFrame.setOnClickListener(v -> {
            openAddElementFragment(AddElementFragment.ElementShow.FRAME);
        });
        llPixabay.setOnClickListener(v -> {
            requestPickerImage = RequestPickerImage.ADD_PHOTO;
            openAddElementFragment(AddElementFragment.ElementShow.PIXA);
        });
        tvDone.setOnClickListener(v -> saveImage());
        imvInfo.setOnClickListener(v -> {
            // The guard keeps a second tap from re-running the show while the popup is already
            // open.
            if (!isInfoShow) {
                showPopupInfo();
            }
        });
        imvLayer.setOnClickListener(v -> {
            if (!isLayerShow) {
                showLayer();
            }
        });
        // The touch is consumed only when it dismisses a popup, and the info popup wins over the
        // layer popup. Otherwise it returns false so the touch passes through.
        llPopup.setOnTouchListener((v, event) -> {
            if (isInfoShow) {
                hidePopupInfo();
                return true;
            } else if (isLayerShow) {
                hideLayer();
                return true;
            }
            return false;
        });
        optionTextClick();
        controlsTextClick();
        colorTextClick();
        spacingTextClick();
        shadowTextClick();
        borderTextClick();
        curveTextClick();
        backgroundTextClick();
        sizeTextClick();
        optionStickerClick();
        sizeStickerClick();
        frameStickerClick();
        optionGridClick();
        listenBorder();
        infoClick();
    }

    private void openAddElementFragment(AddElementFragment.ElementShow elementShow) {
        elementFragment = (AddElementFragment) findFragmentByTag("AddElementFragment");
        // An existing fragment found by tag is reused. Otherwise prepareElementFragment must leave
        // elementFragment non-null, or the next line fails.
        if (elementFragment == null) {
            prepareElementFragment();
        }
        elementFragment.setElementShow(elementShow);
        elementFragment.show();
        showFragment(elementFragment);
    }

    private void openFontOnline() {
        // Only finds the fragment if it was already added under the tag "fontFragment".
        fontsFragment = (FontFragment) getSupportFragmentManager().findFragmentByTag("fontFragment");
        showFragment(fontsFragment);
    }

    private void loadPhotoSelected() {
        // An empty or missing selection returns before the list is cleared, so earlier bitmaps are
        // kept.
        if (listPhoto == null || listPhoto.size() == 0) {
            return;
        }

        // Cleared first so the count check below sees only bitmaps from this batch.
        listBitmap.clear();
        indexAddPhoto = 0;
        // The size and the finish check use countPhotoSelected, not listPhoto.size(), so the two
        // must agree for the loading dialog to close.
        int count = countPhotoSelected;
        // shrink the decode size as more photos are selected
        int maxSize = (int) (DefValue.WIDTH_DEVICE / (double) (1 + count * 0.05));
        Logger.i("mytag", "loadPhotoSelected: max -> " + maxSize + " | count_select -> " + count);

        for (int i = 0; i < listPhoto.size(); i++) {
            BitmapTask.loadBitmap(this, listPhoto.get(i), maxSize, new TaskListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    listBitmap.add(bitmap);
                    // In mode 3 photos are placed freely through addImageFree. Every other mode
                    // adds them as pieces of the puzzle grid.
                    if (actionCollage != 3) {
                        puzzleView.addPiece(bitmap);
                    } else {
                        addImageFree(bitmap);
                    }
                    // The dialog closes only when this batch's decoded bitmaps reach
                    // countPhotoSelected. A single failed decode closes it at once in onFail.
                    if (listBitmap.size() == countPhotoSelected) {
                        Loading.hide();
                    }
                }

                @Override
                public void onFail(String msg) {
                    Loading.hide();
                }
            });
        }
    }

    List<Bitmap> listBitmap = new ArrayList<>();
    int countPhotoSelected = 0;
    private int indexAddPhoto = 0;

    private BackgroundDetailsFragment backgroundDetailsFragment;
    private BackgroundHorizontalAdapter bgChildAdapter;
    @BindView(R.id.llGridMenu) View llGridMenu;
    @BindView(R.id.llRatioMenu) View llRatioMenu;
    @BindView(R.id.llBorderMenu) View llBorderMenu;
    @BindView(R.id.llBackgroundMenu) View llBackgroundMenu;

    @BindView(R.id.llSubGrid) View llSubGrid;
    @BindView(R.id.llSubBorder) View llSubBorder;
    @BindView(R.id.llSubBg) View llSubBg;

    @BindView(R.id.tvGridsMenu) TextView tvGridMenu;
    @BindView(R.id.tvBorderMenu) TextView tvBorderMenu;
    @BindView(R.id.tvBgMenu) TextView tvBgMenu;

    @BindView(R.id.imvGridMenu) ImageView imvGridMenu;
    @BindView(R.id.imvBorderMenu) ImageView imvBorderMenu;
    @BindView(R.id.imvBackgroundMenu) ImageView imvBackgroundMenu;

    private void optionGridClick() {

        // The done button closes in two steps: first the open background child list, then the
        // whole grid options panel.
        imvDoneGrid.setOnClickListener(v -> {
            if (isBackgroundChildShow) {
                hideChildBg();
            } else {
                hideAnimationOptionGrid();
            }
        });

        llGridMenu.setOnClickListener(v -> {
            // Every menu item's highlight and sub menu is reset before one is marked, so only one
            // item is highlighted and only one sub menu is visible.
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvGridMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvGridMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llGridMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubGrid.setVisibility(View.VISIBLE);
        });

        llBorderMenu.setOnClickListener(v -> {
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvBorderMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvBorderMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llBorderMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubBorder.setVisibility(View.VISIBLE);
        });

        llRatioMenu.setOnClickListener(v -> {
            clickOptionRatio();
        });

        llBackgroundMenu.setOnClickListener(v -> {
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvBgMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvBackgroundMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llBackgroundMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubBg.setVisibility(View.VISIBLE);
        });
    }

    private void loadChildBg(BackgroundModel model) {
        boolean isShow = true;

        switch (model.type) {
            case COLOR:
                // The color and gradient lists are built on a worker thread and posted to the
                // adapter through handler, so handler must be set before this runs.
                new Thread(() -> {
                    //color
                    List<Integer> listColor = DataExtension.listDefaultColor();
                    List<BackgroundModel> listModel = new ArrayList<>();
                    // The picker entry always comes first, followed by one non-parent entry per
                    // default color.
                    BackgroundModel selectColor = new BackgroundModel(BackgroundModel.Type.PICKER_COLOR, null, null, R.drawable.ic_color_picker);
                    listModel.add(selectColor);
                    for (int i = 0; i < listColor.size(); i++) {
                        BackgroundModel childModel = new BackgroundModel(BackgroundModel.Type.COLOR, null, null, 0);
                        childModel.color = listColor.get(i);
                        childModel.isParent = false;
                        listModel.add(childModel);
                    }

                    if (bgChildAdapter != null) {
                        handler.post(() -> bgChildAdapter.setData(listModel));
                    }
                }).start();
                break;
            case GRADIENT:
                //gradient
                new Thread(() -> {
                    List<GradientModel> listGradient = DataExtension.listDefaultGradient();
                    List<BackgroundModel> listModel = new ArrayList<>();
                    // As with colors, the gradient picker entry leads the list.
                    BackgroundModel selectGradient = new BackgroundModel(BackgroundModel.Type.PICKER_GRADIENT, null, null, R.drawable.ic_color_picker);
                    listModel.add(selectGradient);
                    for (int i = 0; i < listGradient.size(); i++) {
                        BackgroundModel childModel = new BackgroundModel(BackgroundModel.Type.GRADIENT, null, null, 0);
                        childModel.gradientModel = listGradient.get(i);
                        childModel.isParent = false;
                        listModel.add(childModel);
                    }

                    if (bgChildAdapter != null) {
                        handler.post(() -> bgChildAdapter.setData(listModel));
                    }
                }).start();

                break;
            default:
                //load child bg
                if (model.state == MediaModel.State.ASSET || model.state == MediaModel.State.OFFLINE) {
                    MediaLocalTask.loadChildBg(this, model.name, new TaskListener<List<BackgroundModel>>() {
                        @Override
                        public void onSuccess(List<BackgroundModel> result) {
                            if (bgChildAdapter != null) {
                                handler.post(() -> bgChildAdapter.setData(result));
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            runOnUiThread(() -> {
                                Toast.makeText(EditCollageActivity.this, msg, Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                } else if (model.state == MediaModel.State.ONLINE) {
                    isShow = false;
                    backgroundDetailsFragment.setCurrentTag(model);
                    backgroundDetailsFragment.animationShow();
                    showFragment(backgroundDetailsFragment);
                }
                break;
        }

        // isShow is cleared only in the ONLINE branch, where the details fragment replaces the
        // child list.
        if (isShow) {
            showChildBg();
        }
    }

    /**
     * STICKER
     */
    private DrawableSticker drawableStickerSelected;
    private StickerDetailsModel selectSticker;

    @BindView(R.id.imvDoneSticker) View imvDoneSticker;

    private void loadPagerChildSticker() {
        StickerChildAdapter.OnStickerChildListener onStickerListener = (stickerGroup, index) -> {
            // A paid group without a purchase is not applied. It is kept in selectSticker with
            // pendingSticker set while the purchase screen opens under request code 120.
            if (stickerGroup.iap && !CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
                pendingSticker = true;
                selectSticker = stickerGroup;
                startActivityForResult(new Intent(this, IAPActivity.class), 120);
            } else {
                applySticker(stickerGroup);
            }
        };

        new Thread(() -> {
            List<Fragment> listFragment = new ArrayList<>();
            for (int i = 0; i < stickerTopicAdapter.getItemCount(); i++) {
                StickerModel model = stickerTopicAdapter.getItem(i);
                StickerChildFragment childFragment = new StickerChildFragment();
                childFragment.setOnStickerChildListener(onStickerListener);
                childFragment.addStickerModel(model);
                listFragment.add(childFragment);
            }

            runOnUiThread(() -> {
                childPagerAdapter.setData(listFragment);
                selectStickerTopic(0);
            });
        }).start();
    }

    /**
     * Only one target is toggled, checked in order: drawable sticker, then puzzle piece, then
     * frame sticker. Each call flips the current lock state.
     */
    private void lockSticker() {
        if (drawableStickerSelected != null) {
            stickerLayout.setLocked(drawableStickerSelected, !stickerLayout.isLock(drawableStickerSelected));
            checkValuesSticker();
        } else if (puzzlePieceSelect != null) {
            puzzleView.setLock(puzzlePieceSelect, !puzzleView.getLock(puzzlePieceSelect));
            checkValuesSticker();
        } else if (frameStickerSelected != null) {
            stickerLayout.setLocked(frameStickerSelected, !stickerLayout.isLock(frameStickerSelected));
            checkValuesSticker();
        }
    }

    /**
     * TEXT
     */
    private TextSticker textStickerSelected;
    private StickerChildPagerAdapter childPagerAdapter;

    /**
     * Flips the lock on the selected text sticker and does nothing when none is selected.
     */
    private void lockText() {
        if (textStickerSelected != null) {
            stickerLayout.setLocked(textStickerSelected, !stickerLayout.isLock(textStickerSelected));
            checkValuesText();
        }
    }

}
