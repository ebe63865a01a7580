/*
 * Wraps one inflated item_voucher_batch card and keeps typed references to twenty-nine of its
 * descendant views, so callers look each view up once rather than on every update. Both inflate
 * overloads create the card and hand it to bind; bind can also be called directly on a card
 * inflated elsewhere. bind resolves every required id and only then builds an instance through the
 * private constructor. An instance therefore exists only when every lookup succeeded; otherwise
 * bind throws, naming the first id it could not find.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemVoucherBatchBinding implements ViewBinding {
  /**
   * Same object bind received, kept as MaterialCardView so getRoot can expose card methods without
   * a cast at call sites.
   */
  private final MaterialCardView rootView;

  /**
   * Every public view field is final and assigned once from a lookup that bind has already
   * null-checked, so each stays non-null for the life of the binding and can be reused across many
   * data updates.
   */
  public final TextView badgePos;

  public final TextView badgeReseller;

  public final Button btnAction;

  public final ImageButton btnDelete;

  public final ImageButton btnEditName;

  public final ImageButton btnPosSettings;

  public final ImageButton btnPreview;

  /**
   * Field types must match the view classes in the layout, because bind assigns each lookup result
   * to a typed local; if ivTypeIcon's tag were changed to a non-ImageView, bind would fail with
   * ClassCastException.
   */
  public final ImageView ivTypeIcon;

  public final LinearLayout layoutActions;

  public final LinearLayout layoutExpiration;

  public final LinearLayout layoutHardwareFeatures;

  public final FrameLayout layoutIcon;

  public final LinearLayout layoutOnline;

  public final LinearLayout layoutPlanInfo;

  public final ProgressBar progressBar;

  public final TextView tvAdmin;

  public final TextView tvBatchId;

  public final TextView tvBatchName;

  public final TextView tvExpiresInDays;

  public final TextView tvFeatureFup;

  public final TextView tvFeatureMacLock;

  public final TextView tvFeatureSessions;

  public final TextView tvOnlineCount;

  public final TextView tvPlanLabel;

  public final TextView tvPlanValue;

  public final TextView tvProgressLabel;

  public final TextView tvStatus;

  public final TextView tvTypeLabel;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup, but only View
   * methods are available on it without a cast.
   */
  public final View viewColorBar;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is a found
   * view; the constructor itself only stores references and checks nothing.
   */
  private ItemVoucherBatchBinding(@NonNull MaterialCardView rootView, @NonNull TextView badgePos,
      @NonNull TextView badgeReseller, @NonNull Button btnAction, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnEditName, @NonNull ImageButton btnPosSettings,
      @NonNull ImageButton btnPreview, @NonNull ImageView ivTypeIcon,
      @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutExpiration,
      @NonNull LinearLayout layoutHardwareFeatures, @NonNull FrameLayout layoutIcon,
      @NonNull LinearLayout layoutOnline, @NonNull LinearLayout layoutPlanInfo,
      @NonNull ProgressBar progressBar, @NonNull TextView tvAdmin, @NonNull TextView tvBatchId,
      @NonNull TextView tvBatchName, @NonNull TextView tvExpiresInDays,
      @NonNull TextView tvFeatureFup, @NonNull TextView tvFeatureMacLock,
      @NonNull TextView tvFeatureSessions, @NonNull TextView tvOnlineCount,
      @NonNull TextView tvPlanLabel, @NonNull TextView tvPlanValue,
      @NonNull TextView tvProgressLabel, @NonNull TextView tvStatus, @NonNull TextView tvTypeLabel,
      @NonNull View viewColorBar) {
    this.rootView = rootView;
    this.badgePos = badgePos;
    this.badgeReseller = badgeReseller;
    this.btnAction = btnAction;
    this.btnDelete = btnDelete;
    this.btnEditName = btnEditName;
    this.btnPosSettings = btnPosSettings;
    this.btnPreview = btnPreview;
    this.ivTypeIcon = ivTypeIcon;
    this.layoutActions = layoutActions;
    this.layoutExpiration = layoutExpiration;
    this.layoutHardwareFeatures = layoutHardwareFeatures;
    this.layoutIcon = layoutIcon;
    this.layoutOnline = layoutOnline;
    this.layoutPlanInfo = layoutPlanInfo;
    this.progressBar = progressBar;
    this.tvAdmin = tvAdmin;
    this.tvBatchId = tvBatchId;
    this.tvBatchName = tvBatchName;
    this.tvExpiresInDays = tvExpiresInDays;
    this.tvFeatureFup = tvFeatureFup;
    this.tvFeatureMacLock = tvFeatureMacLock;
    this.tvFeatureSessions = tvFeatureSessions;
    this.tvOnlineCount = tvOnlineCount;
    this.tvPlanLabel = tvPlanLabel;
    this.tvPlanValue = tvPlanValue;
    this.tvProgressLabel = tvProgressLabel;
    this.tvStatus = tvStatus;
    this.tvTypeLabel = tvTypeLabel;
    this.viewColorBar = viewColorBar;
  }

  /**
   * Returns the card bind received, which is the same object inflate created; the return type
   * narrows ViewBinding's View to MaterialCardView.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's layout_* attributes produce no layout params until the
   * caller adds the card to a container.
   */
  @NonNull
  public static ItemVoucherBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, parent only shapes the card's layout params.
   */
  @NonNull
  public static ItemVoucherBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent's
    // type and still return the card itself, which is what bind needs; letting the inflater attach
    // would return parent instead.
    View root = inflater.inflate(R.layout.item_voucher_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each successful lookup falls through toward the return inside this labeled block; any null
    // breaks past it to the throw, so the constructor runs only after all twenty-nine views are
    // found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing id. Lookups
      // run in field order, so if both btnDelete and tvStatus are absent, the message names
      // btnDelete.
      id = R.id.badgePos;
      TextView badgePos = ViewBindings.findChildViewById(rootView, id);
      if (badgePos == null) {
        break missingId;
      }

      id = R.id.badgeReseller;
      TextView badgeReseller = ViewBindings.findChildViewById(rootView, id);
      if (badgeReseller == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEditName;
      ImageButton btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.btnPosSettings;
      ImageButton btnPosSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPosSettings == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      ImageButton btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layoutExpiration;
      LinearLayout layoutExpiration = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpiration == null) {
        break missingId;
      }

      id = R.id.layoutHardwareFeatures;
      LinearLayout layoutHardwareFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutHardwareFeatures == null) {
        break missingId;
      }

      id = R.id.layoutIcon;
      FrameLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.layoutOnline;
      LinearLayout layoutOnline = ViewBindings.findChildViewById(rootView, id);
      if (layoutOnline == null) {
        break missingId;
      }

      id = R.id.layoutPlanInfo;
      LinearLayout layoutPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvBatchId;
      TextView tvBatchId = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchId == null) {
        break missingId;
      }

      id = R.id.tvBatchName;
      TextView tvBatchName = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchName == null) {
        break missingId;
      }

      id = R.id.tvExpiresInDays;
      TextView tvExpiresInDays = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiresInDays == null) {
        break missingId;
      }

      id = R.id.tvFeatureFup;
      TextView tvFeatureFup = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureFup == null) {
        break missingId;
      }

      id = R.id.tvFeatureMacLock;
      TextView tvFeatureMacLock = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureMacLock == null) {
        break missingId;
      }

      id = R.id.tvFeatureSessions;
      TextView tvFeatureSessions = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureSessions == null) {
        break missingId;
      }

      id = R.id.tvOnlineCount;
      TextView tvOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      id = R.id.tvPlanLabel;
      TextView tvPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanLabel == null) {
        break missingId;
      }

      id = R.id.tvPlanValue;
      TextView tvPlanValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanValue == null) {
        break missingId;
      }

      id = R.id.tvProgressLabel;
      TextView tvProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLabel == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTypeLabel;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      id = R.id.viewColorBar;
      View viewColorBar = ViewBindings.findChildViewById(rootView, id);
      if (viewColorBar == null) {
        break missingId;
      }

      // The root is cast only after all child lookups succeed, so a root that is not a
      // MaterialCardView fails with ClassCastException even when every child id exists.
      return new ItemVoucherBatchBinding((MaterialCardView) rootView, badgePos, badgeReseller,
          btnAction, btnDelete, btnEditName, btnPosSettings, btnPreview, ivTypeIcon, layoutActions,
          layoutExpiration, layoutHardwareFeatures, layoutIcon, layoutOnline, layoutPlanInfo,
          progressBar, tvAdmin, tvBatchId, tvBatchName, tvExpiresInDays, tvFeatureFup,
          tvFeatureMacLock, tvFeatureSessions, tvOnlineCount, tvPlanLabel, tvPlanValue,
          tvProgressLabel, tvStatus, tvTypeLabel, viewColorBar);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than a null field, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
