/*
 * Hosts the colouring screen for one DownloadableImage read from the "colorImage" argument.
 * Loading runs on a LoadImageThread, while createContentView inflates the layout and wires the
 * fill view, bottom colour panel, move toggle, redo icon and banner ad. setupIndicator then binds
 * the toolbar buttons and lets the image hook into the fill view. Saving combines the coloured
 * layer and the line frame into a 1024-square bitmap and writes it on a SaveEditThread, guarded by
 * the shared saving flag. EventBus events close the screen on share or on a subscription lock, and
 * clear the banner after a subscription.
 */
package com.minovex.color.ui.edit;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.minovex.color.App;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.ImageRemovedEvent;
import com.minovex.color.message.ShareImageOpenedEvent;
import com.minovex.color.message.SubscriptionActivityFinishedEvent;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.guide.GuideHelper;
import com.minovex.color.content.MusicPlayer;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.edit.view.EditImageBottomView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.Glide;

public class EditImageFragment extends BaseLoadDataFragment {

   /**
    * Handler bound to this fragment and passed to the bottom panel in createContentView.
    */
   Handler            handler = new EditImageHandler(this);
   DownloadableImage image;
   FillColorImageView fillView;

   /**
    * Set while a result bitmap is being built or written, so a second save request in the meantime
    * returns null.
    */
   boolean saving;
   private ViewGroup        container;
   private CheckBox         moveCheckBox;
   private ImageView        redoView;
   private EditImageBottomView bottomView;
   private Bundle           savedState;

   /**
    * Listener built around this fragment for fill events from the fill view.
    */
   FillColorImageView.FillColorEventListener fillListener =
         new FillColorListener(this);

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         // The image arrives as JSON under the "colorImage" key, which newInstance callers supply
         // in their bundle.
         final String imageJson = getArguments().getString("colorImage");
         image = DownloadableImage.getInstanceFromJson(imageJson);
      }

      // An empty Bundle is used on first creation, so bottomView.init always receives a non-null
      // state.
      savedState = savedInstanceState == null ? new Bundle() : savedInstanceState;
      // Frees Glide's in-memory image cache before the picture is loaded.
      Glide.get(App.appContext).clearMemory();
      AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_PV, null, null);
      AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_UV, null, null);
   }

   @Override
   protected void onLoadStart() {
      // Image loading runs off the main thread on a LoadImageThread bound to this fragment.
      new LoadImageThread(this).start();
   }

   @Override
   protected View createContentView(LayoutInflater inflater, ViewGroup parent) {

      container = (ViewGroup) LayoutInflater.from(getContext()).inflate(
            R.layout.fragment_edit_image, parent, false);

      moveCheckBox = (CheckBox) ViewUtils.findView(container, R.id.moveBtnCheck);
      fillView = (FillColorImageView) ViewUtils.findView(container, R.id.fillView);
      // The stored move-fill setting (default true, meaning disabled) is applied explicitly rather
      // than toggled.
      setMoveFillEnabled(PrefsHelper.getBoolean("moveFillDisable", true));
      redoView = (ImageView) ViewUtils.findView(container, R.id.redo);
      // The redo icon starts greyed out.
      updateRedoIcon(0);

      bottomView = (EditImageBottomView) ViewUtils.findView(container, R.id.editImageBottomView);
      bottomView.init(savedState, fillView, handler,
            (ViewGroup) container.findViewById(R.id.galleryLayout));

      // This runs once fillView and moveCheckBox are bound, because it changes both.
      applyColorGroupState();

      // The banner is attached only when no guide is pending and the user is not VIP.
      if (!GuideHelper.hasPendingGuide() && !User.isVip()) {
         ViewGroup bannerLayout = (ViewGroup) container.findViewById(R.id.bannerAdLayout);
         AdsManager.attachAdView(App.appContext, "editBanner", bannerLayout);
      }

      return container;
   }

   /**
    * Binds the five toolbar buttons to one shared listener, then calls image.onEditFragmentCreate
    * so the image can configure fillView. It uses container, redoView and fillView, so it must run
    * after createContentView.
    */
   final void setupIndicator() {
      View.OnClickListener listener = v -> {
         switch (v.getId()) {
            case R.id.redo:
               AnalyticsTracker.trackEventWithParams(
                     AnalyzeEventManager.COLOR_REDO_CLICK, null, null);
               // The redo button calls fillView.undo().
               fillView.undo();
               break;
            case R.id.move:
               setMoveFillEnabled();
               AnalyticsTracker
                     .trackEventWithParams(AnalyzeEventManager.COLOR_MOVE_CLICK,
                           AnalyzeEventManager.KEY_STATUS,
                           moveCheckBox.isChecked() ? "Selected" : "Not Select");
               break;
            case R.id.cancel:
               AnalyticsTracker.trackEventWithParams(
                     AnalyzeEventManager.COLOR_UNDO_CLICK, null, null);
               // With nothing to redo, a tap on cancel offers to reset the whole picture;
               // otherwise it calls fillView.redo().
               if (fillView.isRedoEmpty()) {
                  showResetDialog();
               } else {
                  fillView.redo();
               }
               break;
            case R.id.done:
               // The composite is built for a result, then the edited layer is passed to the image
               // for the next step.
               generateResultBitmap(true);
               image.onEditFragmentGoToNext(this, fillView.getEditedBitmap());
               AnalyticsTracker.trackEventWithParams(
                     AnalyzeEventManager.COLOR_NEXT_CLICK, null, null);
               break;
            case R.id.save:
               AnalyticsTracker.trackEventWithParams(
                     AnalyzeEventManager.COLOR_SAVE_CLICK, null, null);
               // Save releases the music player and starts the save before the activity closes.
               generateResultBitmap(false);
               getActivity().finish();
               break;
         }
      };

      ViewUtils.findView(container, R.id.save).setOnClickListener(listener);
      ViewUtils.findView(container, R.id.move).setOnClickListener(listener);
      redoView.setOnClickListener(listener);
      ViewUtils.findView(container, R.id.done).setOnClickListener(listener);
      View cancelView = ViewUtils.findView(container, R.id.cancel);
      cancelView.setOnClickListener(listener);
      // A long press always offers a reset, whatever the redo stack holds.
      cancelView.setOnLongClickListener(v -> {
         showResetDialog();
         return true;
      });

      image.onEditFragmentCreate(this, fillView);
   }

   /**
    * Asks for confirmation before fillView.clearAll(); the dialog dismisses itself on either
    * button.
    */
   private void showResetDialog() {
      MaterialDialog.Builder builder =
            new MaterialDialog.Builder(getActivity());
      builder.theme(Theme.LIGHT);
      builder.content(R.string.reset_dialog_content);
      builder.contentColor(Color.BLACK);
      builder.negativeText(R.string.cancel_upper);
      builder.positiveText(R.string.ok_upper);
      builder.autoDismiss(true);
      builder.onPositive((dialog, which) -> {
         fillView.clearAll();
         // The positive callback is detached from the builder after it runs once.
         dialog.getBuilder().onPositive((MaterialDialog.SingleButtonCallback) null);
      });
      builder.show();
   }

   /**
    * Reads the current colour group, with gradients as the default. The crayon group hides the
    * move toggle, disables its parent, forces move fill on and turns on crayon mode. Any other
    * group restores the saved move-fill setting.
    */
   final void applyColorGroupState() {
      String groupType = PrefsHelper.getString("current_color_group", "color_type_gradients");
      boolean isCrayon = groupType.equals("color_type_crayon");

      moveCheckBox.setVisibility(isCrayon ? View.INVISIBLE : View.VISIBLE);
      ((View) moveCheckBox.getParent()).setEnabled(!isCrayon);

      if (isCrayon) {
         fillView.setMoveFillDisabled(false, false);
      } else {
         fillView.setMoveFillDisabled(PrefsHelper.getBoolean("moveFillDisable", true), false);
      }

      fillView.setCrayonMode(isCrayon);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      // Registration comes before the content view is built and pairs with the unregister in
      // onDestroyView.
      EventBus.getDefault().register(this);
      return super.onCreateView(inflater, container, savedInstanceState);
   }


   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The fill view is reset and the banner slot is released when the view goes away.
      fillView.reset();
      EventBus.getDefault().unregister(this);
      AdsManager.clearAdView("editBanner");
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The brush selection is saved under "brush" and comes back in savedState, which is passed
      // to bottomView.init.
      outState.putBoolean("brush", bottomView.isBrushSelected());
      super.onSaveInstanceState(outState);
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onShareShowEvent(ShareImageOpenedEvent unused) {
      // Opening the share screen closes this editor.
      if (ContextUtils.isFragmentActive(this)) {
         getActivity().finish();
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onSubscriptionActivityFinishedEvent(SubscriptionActivityFinishedEvent unused) {
      if (!ContextUtils.isFragmentActive(this)) {
         return;
      }

      // After the subscription screen, the editor closes only if the config locks editing, the
      // user is still not VIP and the image is not free.
      if (LocalDataManager.getInstance().getCommonConfig().getSubscription()
            .isLockImageEdit() &&
            !User.isVip() && !image.isFree()) {
         getActivity().finish();
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent unused) {
      ((ViewGroup) container.findViewById(R.id.bannerAdLayout)).removeAllViews();
      AdsManager.clearAdView("editBanner");
   }

   /**
    * Builds the saved picture from fillView's edit state. useForResult is true for the done button
    * and false for save or back, which also stop the music. State 1 removes the local copy and
    * posts ImageRemovedEvent, state 2 always builds the picture, and state 3 builds it only for a
    * result; states 1 and 3 clear saving when they return null.
    */
   private Bitmap generateResultBitmap(boolean useForResult) {
      if (!useForResult) {
         MusicPlayer.getInstance().release();
      }

      // A save already in progress makes later calls return null.
      if (saving) {
         return null;
      }

      saving = true;
      int state = fillView.getEditState();
      Bitmap result;
      switch (state) {
         case 1:
            image.removeFromLocal();
            saving = false;
            EventBus.getDefault().post(new ImageRemovedEvent());
            return null;
         case 3:
            if (useForResult) {
               break;
            }
            saving = false;
            return null;
         case 2:
            break;
         default:
            return null;
      }

      // Both layers are scaled to 1024 by 1024 and the frame is drawn over the colours, so the
      // line art stays on top.
      result = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);

      Bitmap framePicture = fillView.getDisplayBitmap();
      framePicture = Bitmap.createScaledBitmap(framePicture,
            result.getWidth(), result.getHeight(), true);
      Bitmap coloredPicture = fillView.getEditedBitmap();
      coloredPicture = Bitmap.createScaledBitmap(coloredPicture,
            result.getWidth(),result.getHeight(), true);

      Canvas canvas = new Canvas(result);
      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setFilterBitmap(true);
      canvas.drawBitmap(coloredPicture, 0, 0, p);
      canvas.drawBitmap(framePicture, 0, 0, p);

      // The bitmap is written on a SaveEditThread while saving remains true.
      new SaveEditThread(this, result).start();
      return result;
   }

   /**
    * State 0 greys the redo icon through a zero-saturation colour matrix, state 1 restores its
    * colours, and any other value leaves it unchanged.
    */
   void updateRedoIcon(int state) {
      if (state == 0) {
         ColorMatrix cm = new ColorMatrix();
         cm.setSaturation(0);
         redoView.setColorFilter(new ColorMatrixColorFilter(cm));
         redoView.setImageResource(R.drawable.ic_redo);
      } else if (state == 1) {
         redoView.setColorFilter(null);
         redoView.setImageResource(R.drawable.ic_redo);
      }
   }

   /**
    * With no argument this toggles: move fill that is currently disabled becomes enabled, and the
    * reverse. A passed value sets it directly. The result is stored under "moveFillDisable", and
    * the check box is checked when move fill is on.
    */
   private void setMoveFillEnabled(boolean... isMoveFillDisable) {

      boolean isDisable = false;

      if (!fillView.isMoveFillDisabled()) {
         isDisable = true;
      }

      // An explicit value overrides toggling the current state
      if (isMoveFillDisable != null && isMoveFillDisable.length > 0) {
         isDisable = isMoveFillDisable[0];
      }
      fillView.setMoveFillDisabled(isDisable, false);
      PrefsHelper.putBoolean("moveFillDisable", isDisable);
      moveCheckBox.setChecked(!isDisable);
   }

   @Override
   public boolean handleKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         AnalyticsTracker.trackEventWithParams(
               AnalyzeEventManager.COLOR_BACK_CLICK, AnalyzeEventManager.KEY_STATUS,
               isDataLoaded() ? "Loading" : "Loaded");

         // isDataLoaded() is true while the picture is still loading: back is then consumed with
         // no save; once loaded, back triggers a save attempt and falls through.
         if (isDataLoaded()) {
            return true;
         } else {
            generateResultBitmap(false);
         }
      }
      return false;
   }


   /**
    * The bundle should carry the image JSON under "colorImage" for onCreate to read.
    */
   public static EditImageFragment newInstance(Bundle bundle) {
      EditImageFragment fragment = new EditImageFragment();
      fragment.setArguments(bundle);
      return fragment;
   }


}
