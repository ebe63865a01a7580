/*
 * Binds the update dialog layout, whose root is a CardView, to twelve typed child views: two
 * buttons, an icon, a linear layout, a progress bar, a nested scroll view and six text labels.
 * inflate builds the tree from R.layout.dialog_update and passes it to bind. bind looks up each
 * child in field order and builds the instance through the private constructor, or throws at the
 * first one absent. The class holds no state beyond these final references and does not change any
 * view; callers update text, progress and visibility through the fields.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * This is the androidx CardView, not MaterialCardView. Because bind casts to it, the layout root
   * must be a CardView or a subclass such as MaterialCardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnLater;

  @NonNull
  public final MaterialButton btnUpdateNow;

  @NonNull
  public final ImageView imgHeaderIcon;

  @NonNull
  public final LinearLayout layoutDownloadProgress;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final NestedScrollView scrollChangelog;

  @NonNull
  public final TextView tvChangelog;

  @NonNull
  public final TextView tvDownloadPercent;

  @NonNull
  public final TextView tvDownloadSize;

  @NonNull
  public final TextView tvDownloadStatus;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private; many parameters are TextViews, so a swapped argument would compile and bind the wrong
   * label. The order must stay in step with the call in bind.
   */
  private DialogUpdateBinding(@NonNull CardView rootView, @NonNull MaterialButton btnLater,
      @NonNull MaterialButton btnUpdateNow, @NonNull ImageView imgHeaderIcon,
      @NonNull LinearLayout layoutDownloadProgress, @NonNull ProgressBar progressDownload,
      @NonNull NestedScrollView scrollChangelog, @NonNull TextView tvChangelog,
      @NonNull TextView tvDownloadPercent, @NonNull TextView tvDownloadSize,
      @NonNull TextView tvDownloadStatus, @NonNull TextView tvUpdateTitle,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdateNow = btnUpdateNow;
    this.imgHeaderIcon = imgHeaderIcon;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.progressDownload = progressDownload;
    this.scrollChangelog = scrollChangelog;
    this.tvChangelog = tvChangelog;
    this.tvDownloadPercent = tvDownloadPercent;
    this.tvDownloadSize = tvDownloadSize;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvUpdateTitle = tvUpdateTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given. Layout parameters still come from the
    // parent, and the explicit addView below does the attach.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Twelve lookups run in field order. If tvDownloadSize is the first absent view, eight succeed
    // and the ninth breaks out with id set to R.id.tvDownloadSize. tvDownloadStatus, tvUpdateTitle
    // and tvVersion are then never searched.
    missingId: {
      id = R.id.btnLater;
      MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnUpdateNow;
      MaterialButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.imgHeaderIcon;
      ImageView imgHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderIcon == null) {
        break missingId;
      }

      id = R.id.layoutDownloadProgress;
      LinearLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
        break missingId;
      }

      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.scrollChangelog;
      NestedScrollView scrollChangelog = ViewBindings.findChildViewById(rootView, id);
      if (scrollChangelog == null) {
        break missingId;
      }

      id = R.id.tvChangelog;
      TextView tvChangelog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangelog == null) {
        break missingId;
      }

      id = R.id.tvDownloadPercent;
      TextView tvDownloadPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPercent == null) {
        break missingId;
      }

      id = R.id.tvDownloadSize;
      TextView tvDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSize == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tvUpdateTitle;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView; the argument order matches the
      // private constructor.
      return new DialogUpdateBinding((CardView) rootView, btnLater, btnUpdateNow, imgHeaderIcon,
          layoutDownloadProgress, progressDownload, scrollChangelog, tvChangelog, tvDownloadPercent,
          tvDownloadSize, tvDownloadStatus, tvUpdateTitle, tvVersion);
    }
    // getResourceName returns the full "package:type/name" form, for example
    // "com.elnonix.manager:id/tvVersion".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing-view case throws this one exception type, and callers can only tell which view
    // was missing from the message suffix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
