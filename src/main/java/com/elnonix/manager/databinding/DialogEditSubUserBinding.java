/*
 * Wraps the sub-user editing dialog layout, whose root is a NestedScrollView, and exposes 24 of
 * its descendant views as typed public fields. They are eight buttons, seven text inputs, four
 * radio buttons with a radio group, a switch, two button toggle groups and a title label. inflate
 * loads R.layout.dialog_edit_sub_user and passes the root to bind. bind resolves all 24 by id in
 * alphabetical field order and only then calls the private constructor. If any id is absent, bind
 * throws instead of returning a partly filled object, so every field of a returned instance is
 * non-null.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogEditSubUserBinding implements ViewBinding {
  /**
   * Held only to be returned by getRoot. The 24 public fields are views found below it, since bind
   * never matches the root itself.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnDialogClose;

  /**
   * btnDlKbps, btnDlMbps, btnUlKbps and btnUlMbps are bound separately from toggleSubUserDlUnit
   * and toggleSubUserUlUnit. Whatever grouping the layout gives them, this class holds each as its
   * own reference.
   */
  @NonNull
  public final MaterialButton btnDlKbps;

  @NonNull
  public final MaterialButton btnDlMbps;

  @NonNull
  public final MaterialButton btnGeneratePassword;

  @NonNull
  public final MaterialButton btnPickCustomExpiry;

  @NonNull
  public final MaterialButton btnSaveSubUser;

  @NonNull
  public final MaterialButton btnUlKbps;

  @NonNull
  public final MaterialButton btnUlMbps;

  @NonNull
  public final TextInputEditText etSubUserDlSpeed;

  @NonNull
  public final TextInputEditText etSubUserName;

  @NonNull
  public final TextInputEditText etSubUserNotes;

  @NonNull
  public final TextInputEditText etSubUserPassword;

  @NonNull
  public final TextInputEditText etSubUserQuota;

  @NonNull
  public final TextInputEditText etSubUserUlSpeed;

  @NonNull
  public final TextInputEditText etSubUserUsername;

  /**
   * The four rbExp buttons and rgSubUserExpiration are separate fields, so callers can check a
   * button directly or read the group's checked id.
   */
  @NonNull
  public final MaterialRadioButton rbExp1d;

  @NonNull
  public final MaterialRadioButton rbExp1h;

  @NonNull
  public final MaterialRadioButton rbExpCustom;

  @NonNull
  public final MaterialRadioButton rbExpSame;

  @NonNull
  public final RadioGroup rgSubUserExpiration;

  @NonNull
  public final MaterialSwitch swSubUserActive;

  @NonNull
  public final MaterialButtonToggleGroup toggleSubUserDlUnit;

  @NonNull
  public final MaterialButtonToggleGroup toggleSubUserUlUnit;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Only bind calls this, and only after all 24 lookups succeed. The argument order matches the
   * alphabetical field order. Swapping two arguments of the same type, such as etSubUserName and
   * etSubUserNotes, would still compile but bind the wrong view.
   */
  private DialogEditSubUserBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnDialogClose, @NonNull MaterialButton btnDlKbps,
      @NonNull MaterialButton btnDlMbps, @NonNull MaterialButton btnGeneratePassword,
      @NonNull MaterialButton btnPickCustomExpiry, @NonNull MaterialButton btnSaveSubUser,
      @NonNull MaterialButton btnUlKbps, @NonNull MaterialButton btnUlMbps,
      @NonNull TextInputEditText etSubUserDlSpeed, @NonNull TextInputEditText etSubUserName,
      @NonNull TextInputEditText etSubUserNotes, @NonNull TextInputEditText etSubUserPassword,
      @NonNull TextInputEditText etSubUserQuota, @NonNull TextInputEditText etSubUserUlSpeed,
      @NonNull TextInputEditText etSubUserUsername, @NonNull MaterialRadioButton rbExp1d,
      @NonNull MaterialRadioButton rbExp1h, @NonNull MaterialRadioButton rbExpCustom,
      @NonNull MaterialRadioButton rbExpSame, @NonNull RadioGroup rgSubUserExpiration,
      @NonNull MaterialSwitch swSubUserActive,
      @NonNull MaterialButtonToggleGroup toggleSubUserDlUnit,
      @NonNull MaterialButtonToggleGroup toggleSubUserUlUnit, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogClose = btnDialogClose;
    this.btnDlKbps = btnDlKbps;
    this.btnDlMbps = btnDlMbps;
    this.btnGeneratePassword = btnGeneratePassword;
    this.btnPickCustomExpiry = btnPickCustomExpiry;
    this.btnSaveSubUser = btnSaveSubUser;
    this.btnUlKbps = btnUlKbps;
    this.btnUlMbps = btnUlMbps;
    this.etSubUserDlSpeed = etSubUserDlSpeed;
    this.etSubUserName = etSubUserName;
    this.etSubUserNotes = etSubUserNotes;
    this.etSubUserPassword = etSubUserPassword;
    this.etSubUserQuota = etSubUserQuota;
    this.etSubUserUlSpeed = etSubUserUlSpeed;
    this.etSubUserUsername = etSubUserUsername;
    this.rbExp1d = rbExp1d;
    this.rbExp1h = rbExp1h;
    this.rbExpCustom = rbExpCustom;
    this.rbExpSame = rbExpSame;
    this.rgSubUserExpiration = rgSubUserExpiration;
    this.swSubUserActive = swSubUserActive;
    this.toggleSubUserDlUnit = toggleSubUserDlUnit;
    this.toggleSubUserUlUnit = toggleSubUserUlUnit;
    this.tvDialogTitle = tvDialogTitle;
  }

  /**
   * Returns the NestedScrollView typed as such, narrowing ViewBinding's View return so callers
   * need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSubUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSubUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout root rather than parent. addView below
    // attaches it when asked, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_edit_sub_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSubUserBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps its resource id for the error message.
    int id;
    // Labelled block: every failed lookup breaks here to skip the constructor and reach the throw,
    // so at most one missing id is reported. Example: if rbExpCustom and tvDialogTitle are both
    // absent, the first 17 lookups pass and the break happens at rbExpCustom. The message then
    // names only rbExpCustom.
    missingId: {
      id = R.id.btnDialogClose;
      // findChildViewById walks rootView's children and searches each subtree. It returns null
      // when rootView is not a ViewGroup, in which case this first lookup already fails.
      ImageButton btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.btnDlKbps;
      // The result is assigned to MaterialButton, so a view with this id but a different class
      // throws ClassCastException here rather than reaching the missing-id path.
      MaterialButton btnDlKbps = ViewBindings.findChildViewById(rootView, id);
      if (btnDlKbps == null) {
        break missingId;
      }

      id = R.id.btnDlMbps;
      MaterialButton btnDlMbps = ViewBindings.findChildViewById(rootView, id);
      if (btnDlMbps == null) {
        break missingId;
      }

      id = R.id.btnGeneratePassword;
      MaterialButton btnGeneratePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneratePassword == null) {
        break missingId;
      }

      id = R.id.btnPickCustomExpiry;
      MaterialButton btnPickCustomExpiry = ViewBindings.findChildViewById(rootView, id);
      if (btnPickCustomExpiry == null) {
        break missingId;
      }

      id = R.id.btnSaveSubUser;
      MaterialButton btnSaveSubUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSubUser == null) {
        break missingId;
      }

      id = R.id.btnUlKbps;
      MaterialButton btnUlKbps = ViewBindings.findChildViewById(rootView, id);
      if (btnUlKbps == null) {
        break missingId;
      }

      id = R.id.btnUlMbps;
      MaterialButton btnUlMbps = ViewBindings.findChildViewById(rootView, id);
      if (btnUlMbps == null) {
        break missingId;
      }

      id = R.id.etSubUserDlSpeed;
      TextInputEditText etSubUserDlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserDlSpeed == null) {
        break missingId;
      }

      id = R.id.etSubUserName;
      TextInputEditText etSubUserName = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserName == null) {
        break missingId;
      }

      id = R.id.etSubUserNotes;
      TextInputEditText etSubUserNotes = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserNotes == null) {
        break missingId;
      }

      id = R.id.etSubUserPassword;
      TextInputEditText etSubUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserPassword == null) {
        break missingId;
      }

      id = R.id.etSubUserQuota;
      TextInputEditText etSubUserQuota = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserQuota == null) {
        break missingId;
      }

      id = R.id.etSubUserUlSpeed;
      TextInputEditText etSubUserUlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserUlSpeed == null) {
        break missingId;
      }

      id = R.id.etSubUserUsername;
      TextInputEditText etSubUserUsername = ViewBindings.findChildViewById(rootView, id);
      if (etSubUserUsername == null) {
        break missingId;
      }

      id = R.id.rbExp1d;
      MaterialRadioButton rbExp1d = ViewBindings.findChildViewById(rootView, id);
      if (rbExp1d == null) {
        break missingId;
      }

      id = R.id.rbExp1h;
      MaterialRadioButton rbExp1h = ViewBindings.findChildViewById(rootView, id);
      if (rbExp1h == null) {
        break missingId;
      }

      id = R.id.rbExpCustom;
      MaterialRadioButton rbExpCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbExpCustom == null) {
        break missingId;
      }

      id = R.id.rbExpSame;
      MaterialRadioButton rbExpSame = ViewBindings.findChildViewById(rootView, id);
      if (rbExpSame == null) {
        break missingId;
      }

      id = R.id.rgSubUserExpiration;
      RadioGroup rgSubUserExpiration = ViewBindings.findChildViewById(rootView, id);
      if (rgSubUserExpiration == null) {
        break missingId;
      }

      id = R.id.swSubUserActive;
      MaterialSwitch swSubUserActive = ViewBindings.findChildViewById(rootView, id);
      if (swSubUserActive == null) {
        break missingId;
      }

      id = R.id.toggleSubUserDlUnit;
      MaterialButtonToggleGroup toggleSubUserDlUnit = ViewBindings.findChildViewById(rootView, id);
      if (toggleSubUserDlUnit == null) {
        break missingId;
      }

      id = R.id.toggleSubUserUlUnit;
      MaterialButtonToggleGroup toggleSubUserUlUnit = ViewBindings.findChildViewById(rootView, id);
      if (toggleSubUserUlUnit == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      // tvDialogTitle comes last, so a layout missing only this view runs all 23 earlier lookups
      // before failing.
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast to NestedScrollView throws ClassCastException when the root has another type,
      // even after every child was found.
      return new DialogEditSubUserBinding((NestedScrollView) rootView, btnDialogClose, btnDlKbps,
          btnDlMbps, btnGeneratePassword, btnPickCustomExpiry, btnSaveSubUser, btnUlKbps, btnUlMbps,
          etSubUserDlSpeed, etSubUserName, etSubUserNotes, etSubUserPassword, etSubUserQuota,
          etSubUserUlSpeed, etSubUserUsername, rbExp1d, rbExp1h, rbExpCustom, rbExpSame,
          rgSubUserExpiration, swSubUserActive, toggleSubUserDlUnit, toggleSubUserUlUnit,
          tvDialogTitle);
    }
    // getResourceName turns the int id back into package:type/entry text for the message. This
    // line is reached only through a break, so id always holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
