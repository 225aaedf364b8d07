package com.eltator.collagelayout.screen.edit_collage;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.filter.FilterFragment;
import com.eltator.collagelayout.screen.font.FontFragment;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.AppPreference;
import com.eltator.collagelayout.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage editor screen. A GestureView zooms and pans two layers: the puzzle pieces (puzzleView)
 * and the stickers above them (stickerLayout).
 */
public class EditCollageActivity extends BaseActivity {

	@BindView(R.id.gestureView)
	GestureView gestureView;
	@BindView(R.id.puzzleView)
	PuzzleView puzzleView;
	@BindView(R.id.stickerLayout)
	StickerView stickerLayout;

	@BindView(R.id.cbGridLine)
	CheckBox cbGridLine;
	@BindView(R.id.maskCountGrid)
	View maskCountGrid;
	@BindView(R.id.sbGridVer)
	SeekBar sbGridVer;
	@BindView(R.id.edGridV)
	EditText edGridV;
	@BindView(R.id.sbGridHor)
	SeekBar sbGridHor;
	@BindView(R.id.edGridH)
	EditText edGridH;
	@BindView(R.id.sbPaddingBackground)
	SeekBar sbPaddingBackground;
	@BindView(R.id.tvPaddingBackground)
	TextView tvPaddingBackground;

	@BindView(R.id.llPopup)
	View llPopup;
	@BindView(R.id.llInfo)
	CardView llInfo;
	@BindView(R.id.llOption)
	View llOption;
	@BindView(R.id.llOptionGird)
	View llOptionGird;
	@BindView(R.id.llStickerTag)
	View llStickerTag;
	@BindView(R.id.llCropFrame)
	View llCropFrame;
	@BindView(R.id.llColorTextSubText)
	View llWordTextSubText;

	private boolean isOptionTextShow = false;
	private boolean isOptionStickerShow = false;
	private boolean isOptionGridShow = false;
	private boolean isStickerTagShow = false;
	private boolean isAddTextShow = false;
	private boolean isWordTextColorShow = false;

	/**
	 * The piece currently selected in puzzleView, or null once onPieceUnSelect fires.
	 */
	private PuzzlePiece puzzlePieceSelect;
	private FontFragment fontsFragment;
	private BackgroundDetailsFragment backgroundDetailsFragment;
	private FilterFragment filterFragment;

	/**
	 * At most one of these three is non-null after onStickerTouchedDown. onStickerClicked reads
	 * them to choose which option panel to open.
	 */
	private DrawableSticker drawableStickerSelected;
	private TextSticker textStickerSelected;
	private FrameSticker frameStickerSelected;

	private int heightMenuGrid = 0;
	private int heightToolbar = 0;
	/**
	 * Panel slide time in milliseconds, as passed to the view animator.
	 */
	private long duration = 200;
	/**
	 * Path handed to goShare after the interstitial is dismissed, so it must be set before the ad
	 * is shown.
	 */
	private String myPathSave = "";

	@BindView(R.id.sbBorder)
	SeekBar sbBorder;
	@BindView(R.id.sbRadiusBorder)
	SeekBar sbRadiusBorder;

	private Handler handler;
	private BackgroundHorizontalAdapter bgParentAdapter;

	private void listenBorder() {
		sbBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				try {
					// The mapped progress sets the gap between pieces.
					float width = AppUtils.range(progress, 2, 10);
					puzzleView.setPiecePadding(width);
				} catch (Exception e) {
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		sbRadiusBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The mapped progress sets the corner rounding of the pieces.
				float radian = AppUtils.range(progress, 0, 360);
				puzzleView.setPieceRadian(radian);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void infoClick() {
		cbGridLine.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				maskCountGrid.setVisibility(View.INVISIBLE);
			} else {
				maskCountGrid.setVisibility(View.VISIBLE);
			}
		});

		edGridV.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				edGridV.clearFocus();
				AppUtils.hideKeyboard(EditCollageActivity.this, edGridV);
				return true;
			}
			return false;
		});

		edGridH.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				edGridH.clearFocus();
				AppUtils.hideKeyboard(EditCollageActivity.this, edGridH);
				return true;
			}
			return false;
		});

		sbGridHor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The horizontal bar drives the Y grid count, and the vertical bar drives the X
				// count.
				int count = (int) AppUtils.range(progress, 1f, 10f);
				edGridH.setText(count + "");

				stickerLayout.setCountGridY(count);
				stickerLayout.previewGrid();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The popup goes transparent while dragging, so the grid preview underneath can be
				// seen. onStopTrackingTouch restores it and turns the preview off.
				llPopup.setBackgroundColor(Color.TRANSPARENT);
				llInfo.setCardBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
				llInfo.setCardBackgroundColor(Color.WHITE);
				stickerLayout.disablePreviewGrid();
			}
		});

		sbGridVer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int count = (int) AppUtils.range(progress, 1f, 10f);
				edGridV.setText(count + "");

				stickerLayout.setCountGridX(count);
				stickerLayout.previewGrid();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				llPopup.setBackgroundColor(Color.TRANSPARENT);
				llInfo.setCardBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
				llInfo.setCardBackgroundColor(Color.WHITE);
				stickerLayout.disablePreviewGrid();
			}
		});

		sbPaddingBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The upper bound is read from the sticker view each time, so the padding never
				// goes past its maximum.
				int padding = (int) AppUtils.range(progress, 0f, stickerLayout.getMaxPadding());
				tvPaddingBackground.setText(padding + " px");
				stickerLayout.setPaddingElement(padding);
				stickerLayout.previewGrid();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				llPopup.setBackgroundColor(Color.TRANSPARENT);
				llInfo.setCardBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
				llInfo.setCardBackgroundColor(Color.WHITE);
				stickerLayout.disablePreviewGrid();
			}
		});
	}

	private void initNeedValues() {
		// Main-thread handler, so background results from loadBgOffline update the adapter and
		// fragment on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		// Offset that pushes the grid menu out of view in hideNoAniOptionGrid.
		heightMenuGrid = getResources().getDimensionPixelSize(R.dimen._100sdp);
		heightToolbar = getResources().getDimensionPixelSize(R.dimen.height_tool_bar);

		gestureView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
			@Override
			public void onDown(MotionEvent event) {
			}

			@Override
			public void onUpOrCancel(MotionEvent event) {
				// Copy the current zoom/pan state into the layout matrices of both layers
				gestureView.getController().getState().get(stickerLayout.getLayoutParentMatrix());
				stickerLayout.refreshCurrentSticker();

				// Both layers get the same state, so stickers stay lined up with the pieces after
				// a zoom or pan.
				gestureView.getController().getState().get(puzzleView.getLayoutParentMatrix());
				puzzleView.invalidate();
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent event) {
			}
		});
		stickerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
			@Override
			public void onStickerAdded(@NonNull Sticker sticker) {
			}

			@Override
			public void onStickerClicked(@Nullable Sticker sticker) {
				// A null sticker means the tap missed every sticker. Text is checked before
				// drawable and frame, but only one of them is set anyway.
				if (sticker == null) {
					hideOption();
				} else {
					if (textStickerSelected != null) {
						showOptionText();
					} else if (drawableStickerSelected != null) {
						showOptionSticker();
					} else if (frameStickerSelected != null) {
						showOptionSticker();
					} else {
						hideOption();
					}
				}

			}

			@Override
			public void onStickerDeleted(@NonNull Sticker sticker) {
			}

			@Override
			public void onStickerDragFinished(Sticker sticker) {
				checkValuesSize();
			}

			@Override
			public void onStickerZoomFinished(@NonNull Sticker sticker) {
			}

			@Override
			public void onStickerFlipped(@NonNull Sticker sticker) {
			}

			@Override
			public void onStickerMove(boolean isMoving) {
				// Zoom is off while a sticker is dragged, so the drag does not also pan the
				// canvas, and comes back on release.
				if (isMoving) {
					disableZoom();
				} else {
					enableZoom();
				}
			}

			@Override
			public void onStickerTouchedDown(@NonNull Sticker sticker) {
				if (sticker instanceof DrawableSticker) {
					drawableStickerSelected = (DrawableSticker) sticker;
					textStickerSelected = null;
					frameStickerSelected = null;
				} else if (sticker instanceof TextSticker) {
					textStickerSelected = (TextSticker) sticker;
					drawableStickerSelected = null;
					frameStickerSelected = null;
				} else if (sticker instanceof FrameSticker) {
					frameStickerSelected = (FrameSticker) sticker;
					drawableStickerSelected = null;
					textStickerSelected = null;
				}
				// Touching a sticker drops any piece selection, and selecting a piece clears
				// sticker handling, so only one layer holds a selection.
				puzzleView.clearHandling();
			}

			@Override
			public void onOutSideClick() {
				// The selection is cleared only if the sticker view also reports no current
				// sticker.
				if (stickerLayout.getCurrentSticker() == null) {
					drawableStickerSelected = null;
					textStickerSelected = null;
					frameStickerSelected = null;
				}
			}

			@Override
			public void onStickerDoubleTapped(@NonNull Sticker sticker) {
				if (sticker instanceof FrameSticker) {
					frameStickerSelected = (FrameSticker) sticker;
					// Double-tapping a frame enters crop mode: the crop bar is shown, other
					// options are hidden and zoom is turned off at once, not animated.
					frameStickerSelected.enableCropFrame();
					llCropFrame.setVisibility(View.VISIBLE);
					hideOption();
					disableZoomNow();
					stickerLayout.enableChildStickerFocus(sticker);
				}
			}
		});
		puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
			@Override
			public void onPieceSelected(PuzzlePiece piece, int position) {
				puzzlePieceSelect = piece;
				stickerLayout.clearHandling();
				// Pieces flagged as needing a picture open the picker instead of the option panel.
				if (puzzlePieceSelect.isMustPicker()) {
					replaceStickerRequest();
				} else {

					showOptionSticker();
				}
			}

			@Override
			public void onPieceMove(boolean isMoving) {
				if (isMoving) {
					disableZoom();
				} else {
					enableZoom();
				}
			}

			@Override
			public void onPieceUnSelect() {
				puzzlePieceSelect = null;
				// Unselecting a piece closes every panel that is open, each guarded by its flag.
				if (isOptionStickerShow || isOptionTextShow) {
					stickerLayout.clearHandling();
					hideOption();
				}
				if (isOptionGridShow) {
					hideAnimationOptionGrid();
				}
				if (isStickerTagShow) {
					hideStickerTag();
				}
				if (isAddTextShow) {
					cancelAddText();
				}
			}
		});
	}

	private void hideNoAniOptionGrid() {
		isOptionGridShow = false;
		// Duration 0 hides the grid menu instantly.
		llOptionGird.animate().translationY(heightMenuGrid).setDuration(0).start();
	}

	private boolean checkInterstitialGoogleLoaded;
	private InterstitialAd mInterstitialAd;

	private void loadAdsInterstitial() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad unit id comes from a string resource.
		InterstitialAd.load(this, getString(R.string.full_screen_click_save), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				checkInterstitialGoogleLoaded = true;
				mInterstitialAd = interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdClicked() {
						// Called when a click is recorded for an ad.
					}

					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when ad is dismissed.
						// Set the ad reference to null so you don't show the ad a second time.
						mInterstitialAd = null;
						checkInterstitialGoogleLoaded = false;
						// After the ad is dismissed the show counter is reset to 0 and the share
						// screen opens with the saved path.
						AppPreference.getInstance(EditCollageActivity.this).setKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", 0);
						goShare(myPathSave);

					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						mInterstitialAd = null;
					}

					@Override
					public void onAdImpression() {
						// Called when an impression is recorded for an ad.
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when ad is shown.
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				checkInterstitialGoogleLoaded = false;
				mInterstitialAd = null;
			}
		});
	}

	private void initFragment() {
		backgroundDetailsFragment = new BackgroundDetailsFragment();
		// All three fragments share the R.id.fragmentFull container.
		addFragment(backgroundDetailsFragment, "stickerFragment", R.id.fragmentFull);

		filterFragment = new FilterFragment();
		filterFragment.setOnFilterApply(bitmap -> replaceSticker(bitmap));
		addFragment(filterFragment, "filterTag", R.id.fragmentFull);

		fontsFragment = new FontFragment();
		// After a font is picked it is added to the list and applied, and onBackPressed closes the
		// font screen.
		fontsFragment.setOnFontListener((typeface, fontModel) -> {
			addFontToList(fontModel);
			setFont(fontModel);
			onBackPressed();
		});
		addFragment(fontsFragment, "fontFragment", R.id.fragmentFull);

		prepareElementFragment();
	}

	private void hideOption() {
		// Flags are cleared before animating, so a second call does not slide the panel again.
		if (isOptionTextShow || isOptionStickerShow) {
			isOptionTextShow = false;
			isOptionStickerShow = false;
			// Moving the panel down by its own height takes it off the bottom edge.
			llOption.animate().translationY(llOption.getHeight()).setDuration(duration).start();
		}
		if (isWordTextColorShow) {
			isWordTextColorShow = false;
			hideAnimationSub(llWordTextSubText);
		}
		// Both layers are always cleared, even when no panel was open.
		stickerLayout.clearHandling();
		puzzleView.clearHandling();
	}

	private void hideStickerTag() {
		isStickerTagShow = false;
		llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(duration).start();
	}

	private void loadBg() {
		List<BackgroundModel> bgParentModels = new ArrayList<>();
		// Colour and gradient entries always come first. Offline backgrounds are appended after
		// them.
		bgParentModels.add(new BackgroundModel(BackgroundModel.Type.COLOR, getString(R.string.color), null, R.drawable.ic_color));
		bgParentModels.add(new BackgroundModel(BackgroundModel.Type.GRADIENT, getString(R.string.gradient), null, R.drawable.ic_gradient));
		bgParentAdapter.setData(bgParentModels);
		backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());

		loadBgOffline();
	}

	private void loadBgOffline() {
		MediaLocalTask.loadOfflineBackground(this, new TaskListener<List<BackgroundModel>>() {
			@Override
			public void onSuccess(List<BackgroundModel> backgroundModels) {
				// A null result or a failure leaves only the two fixed entries.
				if (backgroundModels != null) {
					handler.post(() -> {
						bgParentAdapter.addAll(backgroundModels);
						backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());
						getBackground();
					});
				}
			}

			@Override
			public void onFail(String error) {

			}
		});

	}
}
