/*
 * Looks up every view EditCollageActivity needs from one inflated view tree and stores each one in
 * a field of that activity, then clears those same fields when asked. Construction does all the
 * lookups in one pass through ButterKnife's Utils, by resource id. Each view is taken either as a
 * plain View or cast to a stated class. A layout that lacks an id, or holds a view of the wrong
 * class, stops construction with an IllegalStateException rather than leaving the field null. The
 * binding's only state is the activity reference, kept until unbind nulls it and then every field
 * it set. Calls must run as construct, then unbind once; a second unbind throws.
 */
package com.eltator.collagelayout.screen.edit_collage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.wiget.ButtonLongPress;
import com.eltator.collagelayout.wiget.LockableScrollView;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object after binding and
 * release its views through the single unbind method. The code writes straight into the activity's
 * fields, so those fields must be reachable from this package and declared with types the lookups
 * below can be assigned to.
 */
public class EditCollageActivity_ViewBinding implements Unbinder {

  /**
   * The activity whose fields this binding fills. It is non-null from construction until unbind,
   * and unbind treats null here as the sign that the bindings were already cleared.
   */
  private EditCollageActivity target;

  /**
   * Convenience form that binds against the activity's whole window, so it only works after the
   * activity's content layout has been set. Called earlier, the decor view holds none of these ids
   * and the first required lookup, puzzleView, throws.
   */
  public EditCollageActivity_ViewBinding(EditCollageActivity activity) {
    // The decor view is the root of the window, so searching from it reaches the content layout
    // and anything else attached under the window.
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Fills target's fields from views found under source. Target and source are passed separately,
   * so these lookups can run against any view tree that holds the ids. Each lookup is independent,
   * so their order only decides which missing id is reported first when several are absent.
   */
  public EditCollageActivity_ViewBinding(EditCollageActivity target, View source) {
    // Stored before any lookup. If a later lookup throws, no binding reaches the caller, but the
    // activity fields assigned before the failing line stay set.
    this.target = target;

    // A typed lookup: the view under R.id.puzzleView must be a PuzzleView or a subclass of it.
    // Otherwise ButterKnife turns the failed cast into an IllegalStateException, and the
    // description string makes the message name field 'puzzleView'.
    target.puzzleView = Utils.findRequiredViewAsType(source, R.id.puzzleView, "field 'puzzleView'", PuzzleView.class);
    // The third argument of every lookup is used only in the error message. It matches the field
    // name, so a failure points at the field even where the id is spelled differently.
    target.stickerLayout = Utils.findRequiredViewAsType(source, R.id.stickerLayout, "field 'stickerLayout'", StickerView.class);
    // An untyped lookup checks only that the view exists and returns a plain View. The field
    // therefore cannot have a narrower type unless a cast is added here.
    target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
    // The result is cast to RecyclerView and nothing more. Adapters, layout managers and listeners
    // are not set here.
    target.rePuzzle = Utils.findRequiredViewAsType(source, R.id.rePuzzle, "field 'rePuzzle'", RecyclerView.class);
    target.rooSticker = Utils.findRequiredView(source, R.id.rooSticker, "field 'rooSticker'");
    // Visibility does not matter to these lookups, only presence in the tree: a view the layout
    // marks as gone is still found, and one missing from the layout is not.
    target.llHead = Utils.findRequiredView(source, R.id.llHead, "field 'llHead'");
    target.imvInfo = Utils.findRequiredView(source, R.id.imvInfo, "field 'imvInfo'");
    target.tvDone = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone'");
    target.imvLayer = Utils.findRequiredView(source, R.id.imvLayer, "field 'imvLayer'");
    // llPopup is held only as a View, so code that reads this field can use View methods on it
    // without a cast.
    target.llPopup = Utils.findRequiredView(source, R.id.llPopup, "field 'llPopup'");
    // llInfo is typed as the androidx CardView. Replacing that element in the layout with another
    // container class fails this cast at bind time rather than at first use.
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", CardView.class);
    target.tvWidthBackground = Utils.findRequiredViewAsType(source, R.id.tvWidthBackground, "field 'tvWidthBackground'", TextView.class);
    target.tvHeightBackground = Utils.findRequiredViewAsType(source, R.id.tvHeightBackground, "field 'tvHeightBackground'", TextView.class);
    // cbGridLine must be a CheckBox and edGridV and edGridH must be EditText views. The casts
    // accept subclasses, so custom subclasses in the layout still pass.
    target.cbGridLine = Utils.findRequiredViewAsType(source, R.id.cbGridLine, "field 'cbGridLine'", CheckBox.class);
    target.edGridV = Utils.findRequiredViewAsType(source, R.id.edGridV, "field 'edGridV'", EditText.class);
    target.edGridH = Utils.findRequiredViewAsType(source, R.id.edGridH, "field 'edGridH'", EditText.class);
    // maskCountGrid is untyped, so any view class may carry this id.
    target.maskCountGrid = Utils.findRequiredView(source, R.id.maskCountGrid, "field 'maskCountGrid'");
    // sbGridHor and sbGridVer are bound as the platform SeekBar; their ranges, progress and
    // listeners are not touched here.
    target.sbGridHor = Utils.findRequiredViewAsType(source, R.id.sbGridHor, "field 'sbGridHor'", SeekBar.class);
    target.sbGridVer = Utils.findRequiredViewAsType(source, R.id.sbGridVer, "field 'sbGridVer'", SeekBar.class);
    // sbPaddingBackground and tvPaddingBackground are typed separately; a mismatch in either fails
    // on its own line.
    target.sbPaddingBackground = Utils.findRequiredViewAsType(source, R.id.sbPaddingBackground, "field 'sbPaddingBackground'", SeekBar.class);
    target.tvPaddingBackground = Utils.findRequiredViewAsType(source, R.id.tvPaddingBackground, "field 'tvPaddingBackground'", TextView.class);
    // llLayer stays an untyped View while reLayer next to it is cast to RecyclerView. Untyped
    // fields can only be used through View methods unless the activity casts them.
    target.llLayer = Utils.findRequiredView(source, R.id.llLayer, "field 'llLayer'");
    target.reLayer = Utils.findRequiredViewAsType(source, R.id.reLayer, "field 'reLayer'", RecyclerView.class);
    // llStickerTag and imvDoneSticker are both untyped. imvDoneSticker is therefore held as a View
    // despite its imv prefix, and no ImageView cast is checked for it.
    target.llStickerTag = Utils.findRequiredView(source, R.id.llStickerTag, "field 'llStickerTag'");
    target.imvDoneSticker = Utils.findRequiredView(source, R.id.imvDoneSticker, "field 'imvDoneSticker'");
    // reTopicSticker is a RecyclerView and viewpagerChildSticker an androidx ViewPager. Both ids
    // must be in the same tree as every other id here.
    target.reTopicSticker = Utils.findRequiredViewAsType(source, R.id.reTopicSticker, "field 'reTopicSticker'", RecyclerView.class);
    target.viewpagerChildSticker = Utils.findRequiredViewAsType(source, R.id.viewpagerChildSticker, "field 'viewpagerChildSticker'", ViewPager.class);
    // llOption and llOptionText are plain container lookups; only their presence is checked.
    target.llOption = Utils.findRequiredView(source, R.id.llOption, "field 'llOption'");
    target.llOptionText = Utils.findRequiredView(source, R.id.llOptionText, "field 'llOptionText'");
    // From here through tvSizeMenuText, each MenuText entry binds a TextView label, a plain-View
    // container and an ImageView icon. The three lookups of one entry are unrelated, so a layout
    // missing only the icon fails on that icon's line alone.
    target.imvDoneOptionText = Utils.findRequiredViewAsType(source, R.id.imvDoneOptionText, "field 'imvDoneOptionText'", ImageView.class);
    target.tvColorMenuText = Utils.findRequiredViewAsType(source, R.id.tvColorMenuText, "field 'tvColorMenuText'", TextView.class);
    // The field llColorMenuText is read from the id llColorsMenuText. The description names the
    // field, so a failure here mentions 'llColorMenuText' while the layout must supply
    // llColorsMenuText. Renaming either one leaves the other unchanged.
    target.llColorMenuText = Utils.findRequiredView(source, R.id.llColorsMenuText, "field 'llColorMenuText'");
    target.imvColorMenuText = Utils.findRequiredViewAsType(source, R.id.imvColorMenuText, "field 'imvColorMenuText'", ImageView.class);
    target.tvFontMenuText = Utils.findRequiredViewAsType(source, R.id.tvFontMenuText, "field 'tvFontMenuText'", TextView.class);
    target.llFontMenuText = Utils.findRequiredView(source, R.id.llFontMenuText, "field 'llFontMenuText'");
    target.imvFontMenuText = Utils.findRequiredViewAsType(source, R.id.imvFontMenuText, "field 'imvFontMenuText'", ImageView.class);
    // The opacity entry repeats the label, container and icon pattern with its own three ids.
    target.tvOpacityMenuText = Utils.findRequiredViewAsType(source, R.id.tvOpacityMenuText, "field 'tvOpacityMenuText'", TextView.class);
    target.llOpacityMenuText = Utils.findRequiredView(source, R.id.llOpacityMenuText, "field 'llOpacityMenuText'");
    target.imvOpacityMenuText = Utils.findRequiredViewAsType(source, R.id.imvOpacityMenuText, "field 'imvOpacityMenuText'", ImageView.class);
    target.tvSpacingMenuText = Utils.findRequiredViewAsType(source, R.id.tvSpacingMenuText, "field 'tvSpacingMenuText'", TextView.class);
    target.llSpacingMenuText = Utils.findRequiredView(source, R.id.llSpacingMenuText, "field 'llSpacingMenuText'");
    target.imvSpacingMenuText = Utils.findRequiredViewAsType(source, R.id.imvSpacingMenuText, "field 'imvSpacingMenuText'", ImageView.class);
    // The field imvControlMenuText drops the plural used by tvControlsMenuText and
    // llControlsMenuText, but its id matches its own field name, so the lookup uses
    // R.id.imvControlMenuText.
    target.tvControlsMenuText = Utils.findRequiredViewAsType(source, R.id.tvControlsMenuText, "field 'tvControlsMenuText'", TextView.class);
    target.llControlsMenuText = Utils.findRequiredView(source, R.id.llControlsMenuText, "field 'llControlsMenuText'");
    target.imvControlMenuText = Utils.findRequiredViewAsType(source, R.id.imvControlMenuText, "field 'imvControlMenuText'", ImageView.class);
    target.tvShadowMenuText = Utils.findRequiredViewAsType(source, R.id.tvShadowMenuText, "field 'tvShadowMenuText'", TextView.class);
    target.llShadowMenuText = Utils.findRequiredView(source, R.id.llShadowMenuText, "field 'llShadowMenuText'");
    target.imvShadowMenuText = Utils.findRequiredViewAsType(source, R.id.imvShadowMenuText, "field 'imvShadowMenuText'", ImageView.class);
    // The border, curve and background entries below follow the same three-lookup pattern, each
    // with ids matching its field names.
    target.tvBorderMenuText = Utils.findRequiredViewAsType(source, R.id.tvBorderMenuText, "field 'tvBorderMenuText'", TextView.class);
    target.llBorderMenuText = Utils.findRequiredView(source, R.id.llBorderMenuText, "field 'llBorderMenuText'");
    target.imvBorderMenuText = Utils.findRequiredViewAsType(source, R.id.imvBorderMenuText, "field 'imvBorderMenuText'", ImageView.class);
    target.tvCurveMenuText = Utils.findRequiredViewAsType(source, R.id.tvCurveMenuText, "field 'tvCurveMenuText'", TextView.class);
    target.llCurveMenuText = Utils.findRequiredView(source, R.id.llCurveMenuText, "field 'llCurveMenuText'");
    target.imvCurveMenuText = Utils.findRequiredViewAsType(source, R.id.imvCurveMenuText, "field 'imvCurveMenuText'", ImageView.class);
    target.tvBackgroundMenuText = Utils.findRequiredViewAsType(source, R.id.tvBackgroundMenuText, "field 'tvBackgroundMenuText'", TextView.class);
    target.llBackgroundMenuText = Utils.findRequiredView(source, R.id.llBackgroundMenuText, "field 'llBackgroundMenuText'");
    target.imvBackgroundMenuText = Utils.findRequiredViewAsType(source, R.id.imvBackgroundMenuText, "field 'imvBackgroundMenuText'", ImageView.class);
    // For the Size entry the lookups run container, icon, label instead of label, container, icon.
    // Each line is independent, so the order only changes which missing id is reported first.
    target.llSizeMenuText = Utils.findRequiredView(source, R.id.llSizeMenuText, "field 'llSizeMenuText'");
    target.imvSizeMenuText = Utils.findRequiredViewAsType(source, R.id.imvSizeMenuText, "field 'imvSizeMenuText'", ImageView.class);
    target.tvSizeMenuText = Utils.findRequiredViewAsType(source, R.id.tvSizeMenuText, "field 'tvSizeMenuText'", TextView.class);
    // llFontChildText pairs an untyped container with reFontText, a RecyclerView. The same
    // container-plus-control pairing repeats for opacity with sbOpacityText.
    target.llFontChildText = Utils.findRequiredView(source, R.id.llFontChildText, "field 'llFontChildText'");
    target.reFontText = Utils.findRequiredViewAsType(source, R.id.reFontText, "field 'reFontText'", RecyclerView.class);
    target.llOpacityChildText = Utils.findRequiredView(source, R.id.llOpacityChildText, "field 'llOpacityChildText'");
    target.sbOpacityText = Utils.findRequiredViewAsType(source, R.id.sbOpacityText, "field 'sbOpacityText'", SeekBar.class);
    // llControlsChildText is an untyped container; the buttons after it are looked up from the
    // same root source, not from inside this container.
    target.llControlsChildText = Utils.findRequiredView(source, R.id.llControlsChildText, "field 'llControlsChildText'");
    // The four directional buttons are cast to ButtonLongPress from this app's wiget package. The
    // layout must declare that class, or a subclass, for all four ids, and a plain Button fails
    // the cast.
    target.btnLeftText = Utils.findRequiredViewAsType(source, R.id.btnLeftText, "field 'btnLeftText'", ButtonLongPress.class);
    target.btnTopText = Utils.findRequiredViewAsType(source, R.id.btnTopText, "field 'btnTopText'", ButtonLongPress.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btnRightText, "field 'btnRightText'", ButtonLongPress.class);
    target.btnDownText = Utils.findRequiredViewAsType(source, R.id.btnDownText, "field 'btnDownText'", ButtonLongPress.class);
    // The align buttons must be ImageButton views. A plain ImageView in the layout would not pass,
    // because the cast only accepts ImageButton and its subclasses.
    target.btnAlignLeft = Utils.findRequiredViewAsType(source, R.id.btnAlignLeft, "field 'btnAlignLeft'", ImageButton.class);
    target.btnAlignCenter = Utils.findRequiredViewAsType(source, R.id.btnAlignCenter, "field 'btnAlignCenter'", ImageButton.class);
    target.btnAlignRight = Utils.findRequiredViewAsType(source, R.id.btnAlignRight, "field 'btnAlignRight'", ImageButton.class);
    // These four fields take their views from btnUpper, btnBold, btnUnder and btnItalic, ids
    // without the Text suffix the field names carry. A layout search for btnUpperText finds
    // nothing.
    target.btnUpperText = Utils.findRequiredViewAsType(source, R.id.btnUpper, "field 'btnUpperText'", ImageButton.class);
    target.btnBoldText = Utils.findRequiredViewAsType(source, R.id.btnBold, "field 'btnBoldText'", ImageButton.class);
    target.btnUnderText = Utils.findRequiredViewAsType(source, R.id.btnUnder, "field 'btnUnderText'", ImageButton.class);
    target.btnItalicText = Utils.findRequiredViewAsType(source, R.id.btnItalic, "field 'btnItalicText'", ImageButton.class);
    // llEditText, llDeleteText, llCopyText and llLockText are untyped, so only View methods such
    // as click handling and visibility apply without a cast.
    target.llEditText = Utils.findRequiredView(source, R.id.llEditText, "field 'llEditText'");
    target.llDeleteText = Utils.findRequiredView(source, R.id.llDeleteText, "field 'llDeleteText'");
    target.llCopyText = Utils.findRequiredView(source, R.id.llCopyText, "field 'llCopyText'");
    target.llLockText = Utils.findRequiredView(source, R.id.llLockText, "field 'llLockText'");
    // imvLockText and tvLockText are typed as ImageView and TextView, so their image and label can
    // be changed through the fields. llLockText beside them is only a View.
    target.imvLockText = Utils.findRequiredViewAsType(source, R.id.imvLockText, "field 'imvLockText'", ImageView.class);
    target.tvLockText = Utils.findRequiredViewAsType(source, R.id.tvLockText, "field 'tvLockText'", TextView.class);
    // The color containers from here to llImageTextColor are all untyped lookups; a layout may use
    // any view class for them.
    target.llColorChildText = Utils.findRequiredView(source, R.id.llColorChildText, "field 'llColorChildText'");
    target.llGradientTextColor = Utils.findRequiredView(source, R.id.llGradientTextColor, "field 'llGradientTextColor'");
    target.llPaletteTextColor = Utils.findRequiredView(source, R.id.llPaletteTextColor, "field 'llPaletteTextColor'");
    target.llColorTextColor = Utils.findRequiredView(source, R.id.llColorTextColor, "field 'llColorTextColor'");
    // The field llWordTextColor is bound from the id llCharacterTextColor. Only the id decides
    // which view is found, and only the field name appears in the error message.
    target.llWordTextColor = Utils.findRequiredView(source, R.id.llCharacterTextColor, "field 'llWordTextColor'");
    // imvDoneTextColorWord is held as a plain View despite its imv prefix, the same as
    // imvDoneSticker earlier.
    target.imvDoneTextColorWord = Utils.findRequiredView(source, R.id.imvDoneTextColorWord, "field 'imvDoneTextColorWord'");
    target.llImageTextColor = Utils.findRequiredView(source, R.id.llImageTextColor, "field 'llImageTextColor'");
    target.llGradientSubText = Utils.findRequiredView(source, R.id.llGradientSubText, "field 'llGradientSubText'");
    // reGradientColorText is a RecyclerView and sbAngelGradientText a platform SeekBar; both sit
    // alongside the untyped llGradientSubText container.
    target.reGradientColorText = Utils.findRequiredViewAsType(source, R.id.reGradientColorText, "field 'reGradientColorText'", RecyclerView.class);
    target.sbAngelGradientText = Utils.findRequiredViewAsType(source, R.id.sbAngelGradientText, "field 'sbAngelGradientText'", SeekBar.class);
    // The palette and color sub-panels each pair one untyped container with one RecyclerView.
    target.llPaletteSubText = Utils.findRequiredView(source, R.id.llPaletteSubText, "field 'llPaletteSubText'");
    target.rePaletteColorText = Utils.findRequiredViewAsType(source, R.id.rePaletteColorText, "field 'rePaletteColorText'", RecyclerView.class);
    target.llColorSubText = Utils.findRequiredView(source, R.id.llColorSubText, "field 'llColorSubText'");
    target.reColorText = Utils.findRequiredViewAsType(source, R.id.reColorText, "field 'reColorText'", RecyclerView.class);
    // llWordTextSubText comes from the id llColorTextSubText. As with llWordTextColor, a missing
    // id is reported under the field name, not the id.
    target.llWordTextSubText = Utils.findRequiredView(source, R.id.llColorTextSubText, "field 'llWordTextSubText'");
    // reLetterText and reColorTextWord are two separate RecyclerView lookups; neither depends on
    // the other being present.
    target.reLetterText = Utils.findRequiredViewAsType(source, R.id.reLetterText, "field 'reLetterText'", RecyclerView.class);
    target.reColorTextWord = Utils.findRequiredViewAsType(source, R.id.reColorTextWord, "field 'reColorTextWord'", RecyclerView.class);
    // maskReWordColorText is untyped, like maskCountGrid.
    target.maskReWordColorText = Utils.findRequiredView(source, R.id.maskReWordColorText, "field 'maskReWordColorText'");
    // The spacing panel binds two platform SeekBars, sbSpacingText and sbLineHeightText, next to
    // an untyped container.
    target.llSpacingChildText = Utils.findRequiredView(source, R.id.llSpacingChildText, "field 'llSpacingChildText'");
    target.sbSpacingText = Utils.findRequiredViewAsType(source, R.id.sbSpacingText, "field 'sbSpacingText'", SeekBar.class);
    target.sbLineHeightText = Utils.findRequiredViewAsType(source, R.id.sbLineHeightText, "field 'sbLineHeightText'", SeekBar.class);
    target.llShadowSubText = Utils.findRequiredView(source, R.id.llShadowSubText, "field 'llShadowSubText'");
    // sbBlurShadowText is a platform SeekBar, while sbXShadowText and sbYShadowText must be this
    // app's StartPointSeekBar. If the layout mixes them up, the cast fails on whichever line meets
    // the wrong class.
    target.sbBlurShadowText = Utils.findRequiredViewAsType(source, R.id.sbBlurShadowText, "field 'sbBlurShadowText'", SeekBar.class);
    target.sbXShadowText = Utils.findRequiredViewAsType(source, R.id.sbXShadowText, "field 'sbXShadowText'", StartPointSeekBar.class);
    target.sbYShadowText = Utils.findRequiredViewAsType(source, R.id.sbYShadowText, "field 'sbYShadowText'", StartPointSeekBar.class);
    // reShadowColorText is the last lookup in the shadow group; if it passes, all four shadow
    // controls are set.
    target.reShadowColorText = Utils.findRequiredViewAsType(source, R.id.reShadowColorText, "field 'reShadowColorText'", RecyclerView.class);
    // The border sub-panel binds a SeekBar for size and a RecyclerView for colors.
    target.llBorderSubText = Utils.findRequiredView(source, R.id.llBorderSubText, "field 'llBorderSubText'");
    target.sbSizeBorderText = Utils.findRequiredViewAsType(source, R.id.sbSizeBorderText, "field 'sbSizeBorderText'", SeekBar.class);
    target.reBorderColorText = Utils.findRequiredViewAsType(source, R.id.reBorderColorText, "field 'reBorderColorText'", RecyclerView.class);
    // sbCurve also needs StartPointSeekBar, not the platform SeekBar. imvNoneCurve after it is
    // untyped even though its name begins with imv.
    target.sbCurve = Utils.findRequiredViewAsType(source, R.id.sbCurve, "field 'sbCurve'", StartPointSeekBar.class);
    target.imvNoneCurve = Utils.findRequiredView(source, R.id.imvNoneCurve, "field 'imvNoneCurve'");
    // llCurveSubText and the background containers after it, through llRoundBackgroundText, are
    // untyped lookups.
    target.llCurveSubText = Utils.findRequiredView(source, R.id.llCurveSubText, "field 'llCurveSubText'");
    target.llBackgroundSubText = Utils.findRequiredView(source, R.id.llBackgroundSubText, "field 'llBackgroundSubText'");
    target.llGradientBackgroundText = Utils.findRequiredView(source, R.id.llGradientBackgroundText, "field 'llGradientBackgroundText'");
    target.llColorBackgroundText = Utils.findRequiredView(source, R.id.llColorBackgroundText, "field 'llColorBackgroundText'");
    target.llOpacityBackgroundText = Utils.findRequiredView(source, R.id.llOpacityBackgroundText, "field 'llOpacityBackgroundText'");
    target.llBorderBackgroundText = Utils.findRequiredView(source, R.id.llBorderBackgroundText, "field 'llBorderBackgroundText'");
    target.llPaddingBackgroundText = Utils.findRequiredView(source, R.id.llPaddingBackgroundText, "field 'llPaddingBackgroundText'");
    target.llRoundBackgroundText = Utils.findRequiredView(source, R.id.llRoundBackgroundText, "field 'llRoundBackgroundText'");
    // Each background sub-panel from here through sbRoundBackgroundText pairs an untyped container
    // with its typed controls. Every control is a platform SeekBar or a RecyclerView.
    target.llGradientSubBackgroundText = Utils.findRequiredView(source, R.id.llGradientSubBackgroundText, "field 'llGradientSubBackgroundText'");
    target.sbAngelGradientBackgroundText = Utils.findRequiredViewAsType(source, R.id.sbAngelGradientBackgroundText, "field 'sbAngelGradientBackgroundText'", SeekBar.class);
    target.reGradientBackgroundText = Utils.findRequiredViewAsType(source, R.id.reGradientBackgroundText, "field 'reGradientBackgroundText'", RecyclerView.class);
    target.llColorSubBackgroundText = Utils.findRequiredView(source, R.id.llColorSubBackgroundText, "field 'llColorSubBackgroundText'");
    target.reColorBackgroundText = Utils.findRequiredViewAsType(source, R.id.reColorBackgroundText, "field 'reColorBackgroundText'", RecyclerView.class);
    target.llOpacitySubBackgroundText = Utils.findRequiredView(source, R.id.llOpacitySubBackgroundText, "field 'llOpacitySubBackgroundText'");
    target.sbOpacityBackgroundText = Utils.findRequiredViewAsType(source, R.id.sbOpacityBackgroundText, "field 'sbOpacityBackgroundText'", SeekBar.class);
    target.llBorderSubBackgroundText = Utils.findRequiredView(source, R.id.llBorderSubBackgroundText, "field 'llBorderSubBackgroundText'");
    // The border background group binds one RecyclerView and two SeekBars. Its opacity and size
    // bars have separate ids from sbOpacityBackgroundText and sbSizeBorderText.
    target.reColorBorderBackgroundText = Utils.findRequiredViewAsType(source, R.id.reColorBorderBackgroundText, "field 'reColorBorderBackgroundText'", RecyclerView.class);
    target.sbOpacityBorderBackgroundText = Utils.findRequiredViewAsType(source, R.id.sbOpacityBorderBackgroundText, "field 'sbOpacityBorderBackgroundText'", SeekBar.class);
    target.sbSizeBorderBackgroundText = Utils.findRequiredViewAsType(source, R.id.sbSizeBorderBackgroundText, "field 'sbSizeBorderBackgroundText'", SeekBar.class);
    target.llPaddingSubBackgroundText = Utils.findRequiredView(source, R.id.llPaddingSubBackgroundText, "field 'llPaddingSubBackgroundText'");
    // sbVerticalBackground and sbHorizontalBackground are plain SeekBars, looked up separately
    // from sbPaddingBackground further up.
    target.sbVerticalBackground = Utils.findRequiredViewAsType(source, R.id.sbVerticalBackground, "field 'sbVerticalBackground'", SeekBar.class);
    target.sbHorizontalBackground = Utils.findRequiredViewAsType(source, R.id.sbHorizontalBackground, "field 'sbHorizontalBackground'", SeekBar.class);
    target.llRoundSubBackgroundText = Utils.findRequiredView(source, R.id.llRoundSubBackgroundText, "field 'llRoundSubBackgroundText'");
    target.sbRoundBackgroundText = Utils.findRequiredViewAsType(source, R.id.sbRoundBackgroundText, "field 'sbRoundBackgroundText'", SeekBar.class);
    // The Text size panel binds six EditText fields and six wheel fields, one of each for left,
    // top, right, bottom, width and height.
    target.llSizeChildText = Utils.findRequiredView(source, R.id.llSizeChildText, "field 'llSizeChildText'");
    target.edLeftSizeText = Utils.findRequiredViewAsType(source, R.id.edLeftSizeText, "field 'edLeftSizeText'", EditText.class);
    target.edTopSizeText = Utils.findRequiredViewAsType(source, R.id.edTopSizeText, "field 'edTopSizeText'", EditText.class);
    target.edRightSizeText = Utils.findRequiredViewAsType(source, R.id.edRightSizeText, "field 'edRightSizeText'", EditText.class);
    target.edBotSizeText = Utils.findRequiredViewAsType(source, R.id.edBotSizeText, "field 'edBotSizeText'", EditText.class);
    target.edWidthSizeText = Utils.findRequiredViewAsType(source, R.id.edWidthSizeText, "field 'edWidthSizeText'", EditText.class);
    target.edHeightSizeText = Utils.findRequiredViewAsType(source, R.id.edHeightSizeText, "field 'edHeightSizeText'", EditText.class);
    // The six wheel fields are cast to uCrop's HorizontalProgressWheelView, so the layout must
    // declare that class, or a subclass, for each of these ids.
    target.sbLeftSizeText = Utils.findRequiredViewAsType(source, R.id.sbLeftSizeText, "field 'sbLeftSizeText'", HorizontalProgressWheelView.class);
    target.sbTopSizeText = Utils.findRequiredViewAsType(source, R.id.sbTopSizeText, "field 'sbTopSizeText'", HorizontalProgressWheelView.class);
    target.sbRightSizeText = Utils.findRequiredViewAsType(source, R.id.sbRightSizeText, "field 'sbRightSizeText'", HorizontalProgressWheelView.class);
    target.sbBotSizeText = Utils.findRequiredViewAsType(source, R.id.sbBotSizeText, "field 'sbBotSizeText'", HorizontalProgressWheelView.class);
    target.sbWidthSizeText = Utils.findRequiredViewAsType(source, R.id.sbWidthSizeText, "field 'sbWidthSizeText'", HorizontalProgressWheelView.class);
    target.sbHeightSizeText = Utils.findRequiredViewAsType(source, R.id.sbHeightSizeText, "field 'sbHeightSizeText'", HorizontalProgressWheelView.class);
    // scrollSubSizeText must be a LockableScrollView from this app's wiget package; a plain
    // ScrollView fails the cast.
    target.scrollSubSizeText = Utils.findRequiredViewAsType(source, R.id.scrollSubSizeText, "field 'scrollSubSizeText'", LockableScrollView.class);
    // The sticker option lookups start here. llOptionSticker and imvDoneOptionSticker are untyped,
    // unlike imvDoneOptionText, which is cast to ImageView.
    target.llOptionSticker = Utils.findRequiredView(source, R.id.llOptionSticker, "field 'llOptionSticker'");
    target.imvDoneOptionSticker = Utils.findRequiredView(source, R.id.imvDoneOptionSticker, "field 'imvDoneOptionSticker'");
    target.tvControlsMenuSticker = Utils.findRequiredViewAsType(source, R.id.tvControlsMenuSticker, "field 'tvControlsMenuSticker'", TextView.class);
    // From here the sticker menu ids switch to snake_case names such as layout_control_stk and
    // img_control, so field and id differ in spelling and wording. To find the view in the layout,
    // search for the id in the call, not the field name.
    target.layoutControlStk = Utils.findRequiredView(source, R.id.layout_control_stk, "field 'layoutControlStk'");
    // The field imvControlSticker comes from id img_control and must be an ImageView; the same
    // pattern follows for img_flip, img_opacity, img_color_sticker and img_size_sticker.
    target.imvControlSticker = Utils.findRequiredViewAsType(source, R.id.img_control, "field 'imvControlSticker'", ImageView.class);
    target.tvFlipMenuSticker = Utils.findRequiredViewAsType(source, R.id.tvFlipMenuSticker, "field 'tvFlipMenuSticker'", TextView.class);
    target.layoutFlipStk = Utils.findRequiredView(source, R.id.layout_flip_stk, "field 'layoutFlipStk'");
    target.imvFlipSticker = Utils.findRequiredViewAsType(source, R.id.img_flip, "field 'imvFlipSticker'", ImageView.class);
    target.tvOpacityMenuSticker = Utils.findRequiredViewAsType(source, R.id.tvOpacityMenuSticker, "field 'tvOpacityMenuSticker'", TextView.class);
    target.layoutOpacityStk = Utils.findRequiredView(source, R.id.layout_opacity_stk, "field 'layoutOpacityStk'");
    target.imvOpacitySticker = Utils.findRequiredViewAsType(source, R.id.img_opacity, "field 'imvOpacitySticker'", ImageView.class);
    // For the color and size entries the icon comes before the label or after it in varying order;
    // each line stands alone, so this has no effect on the result.
    target.layoutColorStk = Utils.findRequiredView(source, R.id.layout_color_stk, "field 'layoutColorStk'");
    target.imvColorMenuSticker = Utils.findRequiredViewAsType(source, R.id.img_color_sticker, "field 'imvColorMenuSticker'", ImageView.class);
    target.tvColorMenuSticker = Utils.findRequiredViewAsType(source, R.id.tvColorMenuSticker, "field 'tvColorMenuSticker'", TextView.class);
    target.layoutSizeStk = Utils.findRequiredView(source, R.id.layout_size_stk, "field 'layoutSizeStk'");
    target.tvSizeMenuSticker = Utils.findRequiredViewAsType(source, R.id.tvSizeMenuSticker, "field 'tvSizeMenuSticker'", TextView.class);
    target.imvSizeSticker = Utils.findRequiredViewAsType(source, R.id.img_size_sticker, "field 'imvSizeSticker'", ImageView.class);
    // The sticker child panels and actions from here through llCropSticker are untyped containers,
    // found only by id.
    target.llControlsChildSticker = Utils.findRequiredView(source, R.id.llControlsChildSticker, "field 'llControlsChildSticker'");
    target.llFlipChildSticker = Utils.findRequiredView(source, R.id.llFlipChildSticker, "field 'llFlipChildSticker'");
    target.llOpacityChildSticker = Utils.findRequiredView(source, R.id.llOpacityChildSticker, "field 'llOpacityChildSticker'");
    target.llReplaceSticker = Utils.findRequiredView(source, R.id.llReplaceSticker, "field 'llReplaceSticker'");
    target.llFilterSticker = Utils.findRequiredView(source, R.id.llFilterSticker, "field 'llFilterSticker'");
    target.llLockSticker = Utils.findRequiredView(source, R.id.llLockSticker, "field 'llLockSticker'");
    target.llDeleteSticker = Utils.findRequiredView(source, R.id.llDeleteSticker, "field 'llDeleteSticker'");
    // The id is lLCopySticker with a capital second L. Resource ids are case-sensitive Java field
    // names, so the layout must use that exact spelling for this lookup to succeed.
    target.llCopySticker = Utils.findRequiredView(source, R.id.lLCopySticker, "field 'llCopySticker'");
    target.llCropSticker = Utils.findRequiredView(source, R.id.llCropSticker, "field 'llCropSticker'");
    // tvLockItemChildSticker and imvLockItemChildSticker are typed so their label and image can be
    // changed through the fields; llLockSticker itself stays a View.
    target.tvLockItemChildSticker = Utils.findRequiredViewAsType(source, R.id.tvLockItemChildSticker, "field 'tvLockItemChildSticker'", TextView.class);
    target.imvLockItemChildSticker = Utils.findRequiredViewAsType(source, R.id.imvLockItemChildSticker, "field 'imvLockItemChildSticker'", ImageView.class);
    // llVerticalSticker and llHorizontalSticker are untyped; sbOpacitySticker is a platform
    // SeekBar separate from sbOpacityText.
    target.llVerticalSticker = Utils.findRequiredView(source, R.id.llVerticalSticker, "field 'llVerticalSticker'");
    target.llHorizontalSticker = Utils.findRequiredView(source, R.id.llHorizontalSticker, "field 'llHorizontalSticker'");
    target.sbOpacitySticker = Utils.findRequiredViewAsType(source, R.id.sbOpacitySticker, "field 'sbOpacitySticker'", SeekBar.class);
    // llColorSubSticker and reColorSticker repeat the container-plus-RecyclerView pairing of the
    // text color panels, under their own ids.
    target.llColorSubSticker = Utils.findRequiredView(source, R.id.llColorSubSticker, "field 'llColorSubSticker'");
    target.reColorSticker = Utils.findRequiredViewAsType(source, R.id.reColorSticker, "field 'reColorSticker'", RecyclerView.class);
    // The Sticker size panel mirrors the Text size panel: six EditText fields, six wheel fields
    // and a second LockableScrollView. The two sets use separate fields and ids, so both panels
    // must be present in the layout.
    target.llSizeChildSticker = Utils.findRequiredView(source, R.id.llSizeChildSticker, "field 'llSizeChildSticker'");
    target.edLeftSizeSticker = Utils.findRequiredViewAsType(source, R.id.edLeftSizeSticker, "field 'edLeftSizeSticker'", EditText.class);
    target.edTopSizeSticker = Utils.findRequiredViewAsType(source, R.id.edTopSizeSticker, "field 'edTopSizeSticker'", EditText.class);
    target.edRightSizeSticker = Utils.findRequiredViewAsType(source, R.id.edRightSizeSticker, "field 'edRightSizeSticker'", EditText.class);
    target.edBotSizeSticker = Utils.findRequiredViewAsType(source, R.id.edBotSizeSticker, "field 'edBotSizeSticker'", EditText.class);
    target.edWidthSizeSticker = Utils.findRequiredViewAsType(source, R.id.edWidthSizeSticker, "field 'edWidthSizeSticker'", EditText.class);
    target.edHeightSizeSticker = Utils.findRequiredViewAsType(source, R.id.edHeightSizeSticker, "field 'edHeightSizeSticker'", EditText.class);
    target.sbLeftSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbLeftSizeSticker, "field 'sbLeftSizeSticker'", HorizontalProgressWheelView.class);
    target.sbTopSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbTopSizeSticker, "field 'sbTopSizeSticker'", HorizontalProgressWheelView.class);
    target.sbRightSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbRightSizeSticker, "field 'sbRightSizeSticker'", HorizontalProgressWheelView.class);
    target.sbBotSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbBotSizeSticker, "field 'sbBotSizeSticker'", HorizontalProgressWheelView.class);
    target.sbWidthSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbWidthSizeSticker, "field 'sbWidthSizeSticker'", HorizontalProgressWheelView.class);
    target.sbHeightSizeSticker = Utils.findRequiredViewAsType(source, R.id.sbHeightSizeSticker, "field 'sbHeightSizeSticker'", HorizontalProgressWheelView.class);
    // scrollSubSizeSticker is a separate LockableScrollView from scrollSubSizeText; both ids must
    // exist even if only one panel shows at a time.
    target.scrollSubSizeSticker = Utils.findRequiredViewAsType(source, R.id.scrollSubSizeSticker, "field 'scrollSubSizeSticker'", LockableScrollView.class);
    // The field llGrid is bound from the id llGird. llOptionGird a few lines below keeps the
    // llGird spelling in both its field and its id.
    target.llGrid = Utils.findRequiredView(source, R.id.llGird, "field 'llGrid'");
    // The top-level action containers from llLayout to llPixabay are untyped, apart from
    // tvLayoutMenu, which must be a TextView.
    target.llLayout = Utils.findRequiredView(source, R.id.llLayout, "field 'llLayout'");
    target.tvLayoutMenu = Utils.findRequiredViewAsType(source, R.id.tvLayoutMenu, "field 'tvLayoutMenu'", TextView.class);
    target.llAddText = Utils.findRequiredView(source, R.id.llAddText, "field 'llAddText'");
    target.llAddSticker = Utils.findRequiredView(source, R.id.llAddSticker, "field 'llAddSticker'");
    target.llAddPhoto = Utils.findRequiredView(source, R.id.llAddPhoto, "field 'llAddPhoto'");
    target.llFrame = Utils.findRequiredView(source, R.id.llFrame, "field 'llFrame'");
    target.llPixabay = Utils.findRequiredView(source, R.id.llPixabay, "field 'llPixabay'");
    target.llOptionGird = Utils.findRequiredView(source, R.id.llOptionGird, "field 'llOptionGird'");
    // imvDoneGrid is cast to ImageView, while imvDoneSticker and imvDoneOptionSticker stay
    // untyped, so only this one can use ImageView methods directly.
    target.imvDoneGrid = Utils.findRequiredViewAsType(source, R.id.imvDoneGrid, "field 'imvDoneGrid'", ImageView.class);
    // tvGridMenu reads the id tvGridsMenu: plural in the layout, singular in the field.
    target.tvGridMenu = Utils.findRequiredViewAsType(source, R.id.tvGridsMenu, "field 'tvGridMenu'", TextView.class);
    target.llGridMenu = Utils.findRequiredView(source, R.id.llGridMenu, "field 'llGridMenu'");
    target.imvGridMenu = Utils.findRequiredViewAsType(source, R.id.imvGridMenu, "field 'imvGridMenu'", ImageView.class);
    // The border, ratio and background menu entries each bind a TextView, an untyped container and
    // an ImageView. tvBgMenu shortens the field name, but its id matches it.
    target.tvBorderMenu = Utils.findRequiredViewAsType(source, R.id.tvBorderMenu, "field 'tvBorderMenu'", TextView.class);
    target.llBorderMenu = Utils.findRequiredView(source, R.id.llBorderMenu, "field 'llBorderMenu'");
    target.imvBorderMenu = Utils.findRequiredViewAsType(source, R.id.imvBorderMenu, "field 'imvBorderMenu'", ImageView.class);
    target.tvRatioMenu = Utils.findRequiredViewAsType(source, R.id.tvRatioMenu, "field 'tvRatioMenu'", TextView.class);
    target.llRatioMenu = Utils.findRequiredView(source, R.id.llRatioMenu, "field 'llRatioMenu'");
    target.imvRatioMenu = Utils.findRequiredViewAsType(source, R.id.imvRatioMenu, "field 'imvRatioMenu'", ImageView.class);
    target.tvBgMenu = Utils.findRequiredViewAsType(source, R.id.tvBgMenu, "field 'tvBgMenu'", TextView.class);
    target.llBackgroundMenu = Utils.findRequiredView(source, R.id.llBackgroundMenu, "field 'llBackgroundMenu'");
    target.imvBackgroundMenu = Utils.findRequiredViewAsType(source, R.id.imvBackgroundMenu, "field 'imvBackgroundMenu'", ImageView.class);
    // llSubGrid, llSubBorder, llSubRatio and llSubBg are untyped panel containers.
    target.llSubGrid = Utils.findRequiredView(source, R.id.llSubGrid, "field 'llSubGrid'");
    target.llSubBorder = Utils.findRequiredView(source, R.id.llSubBorder, "field 'llSubBorder'");
    target.llSubRatio = Utils.findRequiredView(source, R.id.llSubRatio, "field 'llSubRatio'");
    target.llSubBg = Utils.findRequiredView(source, R.id.llSubBg, "field 'llSubBg'");
    // sbBorder and sbRadiusBorder are platform SeekBars, separate from the text and background
    // border bars above.
    target.sbBorder = Utils.findRequiredViewAsType(source, R.id.sbBorder, "field 'sbBorder'", SeekBar.class);
    target.sbRadiusBorder = Utils.findRequiredViewAsType(source, R.id.sbRadiusBorder, "field 'sbRadiusBorder'", SeekBar.class);
    // reRatio, reBgParent and reBgChild are RecyclerViews. llChildBg between them is an untyped
    // container.
    target.reRatio = Utils.findRequiredViewAsType(source, R.id.reRatio, "field 'reRatio'", RecyclerView.class);
    target.reBgParent = Utils.findRequiredViewAsType(source, R.id.reBgParent, "field 'reBgParent'", RecyclerView.class);
    target.llChildBg = Utils.findRequiredView(source, R.id.llChildBg, "field 'llChildBg'");
    target.reBgChild = Utils.findRequiredViewAsType(source, R.id.reBgChild, "field 'reBgChild'", RecyclerView.class);
    // GestureView here is an interface from the gestures library. Any view class in the layout
    // that implements it passes the cast, and the field is typed as that interface.
    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gestureView, "field 'gestureView'", GestureView.class);
    // tvDoneCropFrame and llCropFrame are untyped, so any view class may carry these ids.
    target.tvDoneCropFrame = Utils.findRequiredView(source, R.id.tvDoneCropFrame, "field 'tvDoneCropFrame'");
    target.llCropFrame = Utils.findRequiredView(source, R.id.llCropFrame, "field 'llCropFrame'");
    // root is the last lookup. Once it passes, every field has been assigned and the constructor
    // returns, so code holding this binding can count on each field being non-null until unbind.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  /**
   * Releases the activity. It clears the binding's own reference first, then sets each field the
   * constructor assigned back to null, so the activity stops holding these views. Activity code
   * that reads any of these fields after this call sees null.
   */
  @Override
  public void unbind() {
    // Copies the reference into a local, so the fields can still be cleared after this.target is
    // set to null.
    EditCollageActivity target = this.target;
    // Guards against a second call. After bind and one unbind, this.target is null, so a second
    // unbind throws IllegalStateException on this line before touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is the only change to the binding's own state; it marks the binding as spent. The lines
    // below change only the activity's fields.
    this.target = null;

    // The resets follow the constructor's order field by field, so the two lists can be compared
    // line by line. A field added to the constructor needs its own line here, or the activity
    // keeps that view after unbind.
    target.puzzleView = null;
    target.stickerLayout = null;
    // Only the field references change. The views stay in their parent hierarchy and keep any
    // listeners set on them elsewhere.
    target.imvBack = null;
    target.rePuzzle = null;
    target.rooSticker = null;
    target.llHead = null;
    target.imvInfo = null;
    target.tvDone = null;
    target.imvLayer = null;
    target.llPopup = null;
    target.llInfo = null;
    target.tvWidthBackground = null;
    target.tvHeightBackground = null;
    target.cbGridLine = null;
    target.edGridV = null;
    target.edGridH = null;
    target.maskCountGrid = null;
    target.sbGridHor = null;
    target.sbGridVer = null;
    target.sbPaddingBackground = null;
    target.tvPaddingBackground = null;
    target.llLayer = null;
    target.reLayer = null;
    target.llStickerTag = null;
    target.imvDoneSticker = null;
    target.reTopicSticker = null;
    target.viewpagerChildSticker = null;
    target.llOption = null;
    target.llOptionText = null;
    target.imvDoneOptionText = null;
    target.tvColorMenuText = null;
    // Cleared by field name. The id spelling llColorsMenuText matters only to the lookup, not
    // here.
    target.llColorMenuText = null;
    target.imvColorMenuText = null;
    target.tvFontMenuText = null;
    target.llFontMenuText = null;
    target.imvFontMenuText = null;
    target.tvOpacityMenuText = null;
    target.llOpacityMenuText = null;
    target.imvOpacityMenuText = null;
    target.tvSpacingMenuText = null;
    target.llSpacingMenuText = null;
    target.imvSpacingMenuText = null;
    target.tvControlsMenuText = null;
    target.llControlsMenuText = null;
    target.imvControlMenuText = null;
    target.tvShadowMenuText = null;
    target.llShadowMenuText = null;
    target.imvShadowMenuText = null;
    target.tvBorderMenuText = null;
    target.llBorderMenuText = null;
    target.imvBorderMenuText = null;
    target.tvCurveMenuText = null;
    target.llCurveMenuText = null;
    target.imvCurveMenuText = null;
    target.tvBackgroundMenuText = null;
    target.llBackgroundMenuText = null;
    target.imvBackgroundMenuText = null;
    target.llSizeMenuText = null;
    target.imvSizeMenuText = null;
    target.tvSizeMenuText = null;
    // The text child panels and their controls are released in the same order they were found.
    target.llFontChildText = null;
    target.reFontText = null;
    target.llOpacityChildText = null;
    target.sbOpacityText = null;
    target.llControlsChildText = null;
    target.btnLeftText = null;
    target.btnTopText = null;
    target.btnRightText = null;
    target.btnDownText = null;
    target.btnAlignLeft = null;
    target.btnAlignCenter = null;
    target.btnAlignRight = null;
    target.btnUpperText = null;
    target.btnBoldText = null;
    target.btnUnderText = null;
    target.btnItalicText = null;
    target.llEditText = null;
    target.llDeleteText = null;
    target.llCopyText = null;
    target.llLockText = null;
    target.imvLockText = null;
    target.tvLockText = null;
    target.llColorChildText = null;
    target.llGradientTextColor = null;
    target.llPaletteTextColor = null;
    target.llColorTextColor = null;
    // llWordTextColor is reset under its field name, although the view came from id
    // llCharacterTextColor.
    target.llWordTextColor = null;
    target.imvDoneTextColorWord = null;
    target.llImageTextColor = null;
    target.llGradientSubText = null;
    target.reGradientColorText = null;
    target.sbAngelGradientText = null;
    target.llPaletteSubText = null;
    target.rePaletteColorText = null;
    target.llColorSubText = null;
    target.reColorText = null;
    target.llWordTextSubText = null;
    target.reLetterText = null;
    target.reColorTextWord = null;
    target.maskReWordColorText = null;
    target.llSpacingChildText = null;
    target.sbSpacingText = null;
    target.sbLineHeightText = null;
    target.llShadowSubText = null;
    target.sbBlurShadowText = null;
    target.sbXShadowText = null;
    target.sbYShadowText = null;
    target.reShadowColorText = null;
    target.llBorderSubText = null;
    target.sbSizeBorderText = null;
    target.reBorderColorText = null;
    // sbCurve and the two shadow StartPointSeekBars are released like any other field; nulling is
    // the same for every view class.
    target.sbCurve = null;
    target.imvNoneCurve = null;
    target.llCurveSubText = null;
    target.llBackgroundSubText = null;
    target.llGradientBackgroundText = null;
    target.llColorBackgroundText = null;
    target.llOpacityBackgroundText = null;
    target.llBorderBackgroundText = null;
    target.llPaddingBackgroundText = null;
    target.llRoundBackgroundText = null;
    target.llGradientSubBackgroundText = null;
    target.sbAngelGradientBackgroundText = null;
    target.reGradientBackgroundText = null;
    target.llColorSubBackgroundText = null;
    target.reColorBackgroundText = null;
    target.llOpacitySubBackgroundText = null;
    target.sbOpacityBackgroundText = null;
    target.llBorderSubBackgroundText = null;
    target.reColorBorderBackgroundText = null;
    target.sbOpacityBorderBackgroundText = null;
    target.sbSizeBorderBackgroundText = null;
    target.llPaddingSubBackgroundText = null;
    target.sbVerticalBackground = null;
    target.sbHorizontalBackground = null;
    target.llRoundSubBackgroundText = null;
    target.sbRoundBackgroundText = null;
    // The Text size panel's twelve inputs and its scroll view are cleared together, as they were
    // bound together.
    target.llSizeChildText = null;
    target.edLeftSizeText = null;
    target.edTopSizeText = null;
    target.edRightSizeText = null;
    target.edBotSizeText = null;
    target.edWidthSizeText = null;
    target.edHeightSizeText = null;
    target.sbLeftSizeText = null;
    target.sbTopSizeText = null;
    target.sbRightSizeText = null;
    target.sbBotSizeText = null;
    target.sbWidthSizeText = null;
    target.sbHeightSizeText = null;
    target.scrollSubSizeText = null;
    // The sticker option fields are reset next, including the ones bound from snake_case ids.
    target.llOptionSticker = null;
    target.imvDoneOptionSticker = null;
    target.tvControlsMenuSticker = null;
    target.layoutControlStk = null;
    target.imvControlSticker = null;
    target.tvFlipMenuSticker = null;
    target.layoutFlipStk = null;
    target.imvFlipSticker = null;
    target.tvOpacityMenuSticker = null;
    target.layoutOpacityStk = null;
    target.imvOpacitySticker = null;
    target.layoutColorStk = null;
    target.imvColorMenuSticker = null;
    target.tvColorMenuSticker = null;
    target.layoutSizeStk = null;
    target.tvSizeMenuSticker = null;
    target.imvSizeSticker = null;
    target.llControlsChildSticker = null;
    target.llFlipChildSticker = null;
    target.llOpacityChildSticker = null;
    target.llReplaceSticker = null;
    target.llFilterSticker = null;
    target.llLockSticker = null;
    target.llDeleteSticker = null;
    // llCopySticker is cleared by its field name; the lLCopySticker spelling matters only to the
    // lookup.
    target.llCopySticker = null;
    target.llCropSticker = null;
    target.tvLockItemChildSticker = null;
    target.imvLockItemChildSticker = null;
    target.llVerticalSticker = null;
    target.llHorizontalSticker = null;
    target.sbOpacitySticker = null;
    target.llColorSubSticker = null;
    target.reColorSticker = null;
    // The Sticker size panel's fields are released separately from the Text size panel's, matching
    // their separate bindings.
    target.llSizeChildSticker = null;
    target.edLeftSizeSticker = null;
    target.edTopSizeSticker = null;
    target.edRightSizeSticker = null;
    target.edBotSizeSticker = null;
    target.edWidthSizeSticker = null;
    target.edHeightSizeSticker = null;
    target.sbLeftSizeSticker = null;
    target.sbTopSizeSticker = null;
    target.sbRightSizeSticker = null;
    target.sbBotSizeSticker = null;
    target.sbWidthSizeSticker = null;
    target.sbHeightSizeSticker = null;
    target.scrollSubSizeSticker = null;
    // llGrid is reset here although its view came from id llGird.
    target.llGrid = null;
    target.llLayout = null;
    target.tvLayoutMenu = null;
    target.llAddText = null;
    target.llAddSticker = null;
    target.llAddPhoto = null;
    target.llFrame = null;
    target.llPixabay = null;
    target.llOptionGird = null;
    target.imvDoneGrid = null;
    // tvGridMenu is cleared by field name, independent of the tvGridsMenu id.
    target.tvGridMenu = null;
    target.llGridMenu = null;
    target.imvGridMenu = null;
    target.tvBorderMenu = null;
    target.llBorderMenu = null;
    target.imvBorderMenu = null;
    target.tvRatioMenu = null;
    target.llRatioMenu = null;
    target.imvRatioMenu = null;
    target.tvBgMenu = null;
    target.llBackgroundMenu = null;
    target.imvBackgroundMenu = null;
    // The four sub-panel containers and their controls are released before gestureView and the
    // crop frame views.
    target.llSubGrid = null;
    target.llSubBorder = null;
    target.llSubRatio = null;
    target.llSubBg = null;
    target.sbBorder = null;
    target.sbRadiusBorder = null;
    target.reRatio = null;
    target.reBgParent = null;
    target.llChildBg = null;
    target.reBgChild = null;
    // Setting the interface-typed field to null only drops the reference; nothing here detaches
    // gesture handling from the view.
    target.gestureView = null;
    target.tvDoneCropFrame = null;
    target.llCropFrame = null;
    // The last reset. After it, the activity holds none of the views this binding found, and the
    // binding holds no activity.
    target.root = null;
  }
}
