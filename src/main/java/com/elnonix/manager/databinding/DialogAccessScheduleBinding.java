/*
 * Holds typed references to the views of the access schedule dialog layout, whose root is a
 * ScrollView. inflate creates R.layout.dialog_access_schedule and passes its root to bind; bind
 * can also be called on a root inflated elsewhere. bind looks up each of the nineteen child views
 * by id, throws on the first one missing, and only then builds the instance through the private
 * constructor. All fields are final and set once; the class adds no behaviour to the views.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;

public final class DialogAccessScheduleBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to ScrollView before storing it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * One CheckBox per weekday; bind looks them up in alphabetical order of id (Friday, Monday,
   * Saturday, Sunday, Thursday, Tuesday, Wednesday), not weekday order, and that order decides
   * which missing one is reported first.
   */
  @NonNull
  public final CheckBox cbFriday;

  @NonNull
  public final CheckBox cbMonday;

  @NonNull
  public final CheckBox cbSaturday;

  @NonNull
  public final CheckBox cbSunday;

  @NonNull
  public final CheckBox cbThursday;

  @NonNull
  public final CheckBox cbTuesday;

  @NonNull
  public final CheckBox cbWednesday;

  /**
   * containerOnce and containerRoutine are stored side by side; nothing here shows or hides
   * either, so switching between them is up to the caller.
   */
  @NonNull
  public final LinearLayout containerOnce;

  @NonNull
  public final LinearLayout containerRoutine;

  /**
   * rbClear, rbOnce and rbRoutine are bound separately from rgScheduleType; bind checks only that
   * each id exists, not which group holds each button.
   */
  @NonNull
  public final RadioButton rbClear;

  @NonNull
  public final RadioButton rbOnce;

  @NonNull
  public final RadioButton rbRoutine;

  @NonNull
  public final RadioGroup rgScheduleType;

  /**
   * The four date and time TextViews are plain text holders here; no formatting or parsing happens
   * in this class.
   */
  @NonNull
  public final TextView tvOnceEndDateTime;

  @NonNull
  public final TextView tvOnceStartDateTime;

  @NonNull
  public final TextView tvRoutineEndTime;

  @NonNull
  public final TextView tvRoutineStartTime;

  /**
   * Takes every view in the same order bind finds them and stores each as given, with no null
   * checks of its own.
   */
  private DialogAccessScheduleBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave, @NonNull CheckBox cbFriday,
      @NonNull CheckBox cbMonday, @NonNull CheckBox cbSaturday, @NonNull CheckBox cbSunday,
      @NonNull CheckBox cbThursday, @NonNull CheckBox cbTuesday, @NonNull CheckBox cbWednesday,
      @NonNull LinearLayout containerOnce, @NonNull LinearLayout containerRoutine,
      @NonNull RadioButton rbClear, @NonNull RadioButton rbOnce, @NonNull RadioButton rbRoutine,
      @NonNull RadioGroup rgScheduleType, @NonNull TextView tvOnceEndDateTime,
      @NonNull TextView tvOnceStartDateTime, @NonNull TextView tvRoutineEndTime,
      @NonNull TextView tvRoutineStartTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cbFriday = cbFriday;
    this.cbMonday = cbMonday;
    this.cbSaturday = cbSaturday;
    this.cbSunday = cbSunday;
    this.cbThursday = cbThursday;
    this.cbTuesday = cbTuesday;
    this.cbWednesday = cbWednesday;
    this.containerOnce = containerOnce;
    this.containerRoutine = containerRoutine;
    this.rbClear = rbClear;
    this.rbOnce = rbOnce;
    this.rbRoutine = rbRoutine;
    this.rgScheduleType = rgScheduleType;
    this.tvOnceEndDateTime = tvOnceEndDateTime;
    this.tvOnceStartDateTime = tvOnceStartDateTime;
    this.tvRoutineEndTime = tvRoutineEndTime;
    this.tvRoutineStartTime = tvRoutineStartTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccessScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no LayoutParams from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when parent is given; parent then
    // only supplies LayoutParams and the add happens below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_access_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccessScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // Example: with cbFriday present and cbMonday missing, the block exits with id set to
    // R.id.cbMonday, and cbSaturday through tvRoutineStartTime are never looked up.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches rootView's descendants only and yields null, not an exception,
      // for an absent id.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cbFriday;
      CheckBox cbFriday = ViewBindings.findChildViewById(rootView, id);
      if (cbFriday == null) {
        break missingId;
      }

      id = R.id.cbMonday;
      CheckBox cbMonday = ViewBindings.findChildViewById(rootView, id);
      if (cbMonday == null) {
        break missingId;
      }

      id = R.id.cbSaturday;
      CheckBox cbSaturday = ViewBindings.findChildViewById(rootView, id);
      if (cbSaturday == null) {
        break missingId;
      }

      id = R.id.cbSunday;
      CheckBox cbSunday = ViewBindings.findChildViewById(rootView, id);
      if (cbSunday == null) {
        break missingId;
      }

      id = R.id.cbThursday;
      CheckBox cbThursday = ViewBindings.findChildViewById(rootView, id);
      if (cbThursday == null) {
        break missingId;
      }

      id = R.id.cbTuesday;
      CheckBox cbTuesday = ViewBindings.findChildViewById(rootView, id);
      if (cbTuesday == null) {
        break missingId;
      }

      id = R.id.cbWednesday;
      CheckBox cbWednesday = ViewBindings.findChildViewById(rootView, id);
      if (cbWednesday == null) {
        break missingId;
      }

      id = R.id.containerOnce;
      LinearLayout containerOnce = ViewBindings.findChildViewById(rootView, id);
      if (containerOnce == null) {
        break missingId;
      }

      id = R.id.containerRoutine;
      LinearLayout containerRoutine = ViewBindings.findChildViewById(rootView, id);
      if (containerRoutine == null) {
        break missingId;
      }

      id = R.id.rbClear;
      RadioButton rbClear = ViewBindings.findChildViewById(rootView, id);
      if (rbClear == null) {
        break missingId;
      }

      id = R.id.rbOnce;
      RadioButton rbOnce = ViewBindings.findChildViewById(rootView, id);
      if (rbOnce == null) {
        break missingId;
      }

      id = R.id.rbRoutine;
      RadioButton rbRoutine = ViewBindings.findChildViewById(rootView, id);
      if (rbRoutine == null) {
        break missingId;
      }

      id = R.id.rgScheduleType;
      RadioGroup rgScheduleType = ViewBindings.findChildViewById(rootView, id);
      if (rgScheduleType == null) {
        break missingId;
      }

      id = R.id.tvOnceEndDateTime;
      TextView tvOnceEndDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOnceEndDateTime == null) {
        break missingId;
      }

      id = R.id.tvOnceStartDateTime;
      TextView tvOnceStartDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOnceStartDateTime == null) {
        break missingId;
      }

      id = R.id.tvRoutineEndTime;
      TextView tvRoutineEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRoutineEndTime == null) {
        break missingId;
      }

      id = R.id.tvRoutineStartTime;
      TextView tvRoutineStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRoutineStartTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a different root type throws
      // ClassCastException here, after all lookups succeed.
      return new DialogAccessScheduleBinding((ScrollView) rootView, btnCancel, btnSave, cbFriday,
          cbMonday, cbSaturday, cbSunday, cbThursday, cbTuesday, cbWednesday, containerOnce,
          containerRoutine, rbClear, rbOnce, rbRoutine, rgScheduleType, tvOnceEndDateTime,
          tvOnceStartDateTime, tvRoutineEndTime, tvRoutineStartTime);
    }
    // getResourceName maps the failing id to a name of the form package:id/cbMonday, which is
    // appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
