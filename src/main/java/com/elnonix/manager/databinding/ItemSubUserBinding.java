/*
 * Binds the item_sub_user layout, a MaterialCardView, to an object with typed final references to
 * its nineteen required child views: eleven TextViews, four ImageButtons, three MaterialButtons
 * and one LinearLayout. inflate builds the tree and hands its root to bind. bind looks the IDs up
 * one by one in field order, stops at the first that yields null and throws NullPointerException
 * naming it, or else passes all nineteen views with the cast root to the private constructor.
 * Callers then read the fields and getRoot.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds only view references fixed at construction; any text, visibility or listeners are set on
 * those views by other code.
 */
public final class ItemSubUserBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The four ImageButton fields and the three MaterialButton fields are distinct types, so a
   * layout edit that swaps one button class for the other makes bind throw ClassCastException for
   * that ID.
   */
  @NonNull
  public final ImageButton btnCopyPassword;

  @NonNull
  public final ImageButton btnCopyUsername;

  @NonNull
  public final ImageButton btnSubUserDelete;

  @NonNull
  public final MaterialButton btnSubUserEdit;

  @NonNull
  public final MaterialButton btnSubUserKick;

  @NonNull
  public final MaterialButton btnSubUserToggle;

  @NonNull
  public final ImageButton btnTogglePassword;

  /**
   * A LinearLayout reference to a container, separate from tvLiveSessionIp and
   * tvLiveSessionTraffic, which are looked up on their own.
   */
  @NonNull
  public final LinearLayout layoutLiveSession;

  @NonNull
  public final TextView tvLiveSessionIp;

  @NonNull
  public final TextView tvLiveSessionTraffic;

  @NonNull
  public final TextView tvSubUserAvatar;

  @NonNull
  public final TextView tvSubUserExpiry;

  @NonNull
  public final TextView tvSubUserName;

  @NonNull
  public final TextView tvSubUserNotes;

  @NonNull
  public final TextView tvSubUserPassword;

  @NonNull
  public final TextView tvSubUserQuota;

  @NonNull
  public final TextView tvSubUserSpeed;

  @NonNull
  public final TextView tvSubUserStatus;

  @NonNull
  public final TextView tvSubUserUsername;

  /**
   * Private, reached only from bind after all nineteen lookups succeed, so the fields never hold
   * null.
   */
  private ItemSubUserBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnCopyPassword, @NonNull ImageButton btnCopyUsername,
      @NonNull ImageButton btnSubUserDelete, @NonNull MaterialButton btnSubUserEdit,
      @NonNull MaterialButton btnSubUserKick, @NonNull MaterialButton btnSubUserToggle,
      @NonNull ImageButton btnTogglePassword, @NonNull LinearLayout layoutLiveSession,
      @NonNull TextView tvLiveSessionIp, @NonNull TextView tvLiveSessionTraffic,
      @NonNull TextView tvSubUserAvatar, @NonNull TextView tvSubUserExpiry,
      @NonNull TextView tvSubUserName, @NonNull TextView tvSubUserNotes,
      @NonNull TextView tvSubUserPassword, @NonNull TextView tvSubUserQuota,
      @NonNull TextView tvSubUserSpeed, @NonNull TextView tvSubUserStatus,
      @NonNull TextView tvSubUserUsername) {
    this.rootView = rootView;
    this.btnCopyPassword = btnCopyPassword;
    this.btnCopyUsername = btnCopyUsername;
    this.btnSubUserDelete = btnSubUserDelete;
    this.btnSubUserEdit = btnSubUserEdit;
    this.btnSubUserKick = btnSubUserKick;
    this.btnSubUserToggle = btnSubUserToggle;
    this.btnTogglePassword = btnTogglePassword;
    this.layoutLiveSession = layoutLiveSession;
    this.tvLiveSessionIp = tvLiveSessionIp;
    this.tvLiveSessionTraffic = tvLiveSessionTraffic;
    this.tvSubUserAvatar = tvSubUserAvatar;
    this.tvSubUserExpiry = tvSubUserExpiry;
    this.tvSubUserName = tvSubUserName;
    this.tvSubUserNotes = tvSubUserNotes;
    this.tvSubUserPassword = tvSubUserPassword;
    this.tvSubUserQuota = tvSubUserQuota;
    this.tvSubUserSpeed = tvSubUserSpeed;
    this.tvSubUserStatus = tvSubUserStatus;
    this.tvSubUserUsername = tvSubUserUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent but never attaches, so parent only affects the root's layout
    // params, and the manual addView below cannot add it twice.
    View root = inflater.inflate(R.layout.item_sub_user, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind receives the inflated root itself, so the lookups start from the card.
    return bind(root);
  }

  @NonNull
  public static ItemSubUserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each lookup writes its ID into id before searching, so on any break id names the view that
    // failed; for example, if the first eight views resolve but tvLiveSessionIp does not, id is
    // R.id.tvLiveSessionIp and the ten later IDs are never searched.
    missingId: {
      id = R.id.btnCopyPassword;
      // The generic result is stored in a typed local, so a view found under this ID with a
      // different class throws ClassCastException instead of reaching the missing-ID message.
      ImageButton btnCopyPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPassword == null) {
        break missingId;
      }

      id = R.id.btnCopyUsername;
      ImageButton btnCopyUsername = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUsername == null) {
        break missingId;
      }

      id = R.id.btnSubUserDelete;
      ImageButton btnSubUserDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSubUserDelete == null) {
        break missingId;
      }

      id = R.id.btnSubUserEdit;
      // First of the three MaterialButton lookups; a plain ImageButton under this ID would fail
      // the assignment.
      MaterialButton btnSubUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubUserEdit == null) {
        break missingId;
      }

      id = R.id.btnSubUserKick;
      MaterialButton btnSubUserKick = ViewBindings.findChildViewById(rootView, id);
      if (btnSubUserKick == null) {
        break missingId;
      }

      id = R.id.btnSubUserToggle;
      MaterialButton btnSubUserToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubUserToggle == null) {
        break missingId;
      }

      id = R.id.btnTogglePassword;
      ImageButton btnTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePassword == null) {
        break missingId;
      }

      id = R.id.layoutLiveSession;
      LinearLayout layoutLiveSession = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveSession == null) {
        break missingId;
      }

      id = R.id.tvLiveSessionIp;
      TextView tvLiveSessionIp = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveSessionIp == null) {
        break missingId;
      }

      id = R.id.tvLiveSessionTraffic;
      TextView tvLiveSessionTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveSessionTraffic == null) {
        break missingId;
      }

      id = R.id.tvSubUserAvatar;
      TextView tvSubUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvSubUserExpiry;
      TextView tvSubUserExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserExpiry == null) {
        break missingId;
      }

      id = R.id.tvSubUserName;
      TextView tvSubUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserName == null) {
        break missingId;
      }

      id = R.id.tvSubUserNotes;
      TextView tvSubUserNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserNotes == null) {
        break missingId;
      }

      id = R.id.tvSubUserPassword;
      TextView tvSubUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserPassword == null) {
        break missingId;
      }

      id = R.id.tvSubUserQuota;
      TextView tvSubUserQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserQuota == null) {
        break missingId;
      }

      id = R.id.tvSubUserSpeed;
      TextView tvSubUserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserSpeed == null) {
        break missingId;
      }

      id = R.id.tvSubUserStatus;
      TextView tvSubUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserStatus == null) {
        break missingId;
      }

      // Last check; passing it means all nineteen views exist with the expected types.
      id = R.id.tvSubUserUsername;
      TextView tvSubUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUserUsername == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a MaterialCardView, after all
      // lookups have already succeeded.
      return new ItemSubUserBinding((MaterialCardView) rootView, btnCopyPassword, btnCopyUsername,
          btnSubUserDelete, btnSubUserEdit, btnSubUserKick, btnSubUserToggle, btnTogglePassword,
          layoutLiveSession, tvLiveSessionIp, tvLiveSessionTraffic, tvSubUserAvatar, tvSubUserExpiry,
          tvSubUserName, tvSubUserNotes, tvSubUserPassword, tvSubUserQuota, tvSubUserSpeed,
          tvSubUserStatus, tvSubUserUsername);
    }
    // getResourceName expands the numeric id to its package:type/entry name, so the message ends
    // with something like ":id/tvLiveSessionIp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
