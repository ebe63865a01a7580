/*
 * Turns the template-choice dialog layout into a set of typed view references. Either inflate
 * overload builds the tree from R.layout.dialog_template_selection and passes it to bind. bind
 * finds the two buttons, three radio buttons and radio group by id and stores them in final public
 * fields through the private constructor. An instance exists only once every child has been found,
 * so no field is ever null. A missing child makes bind throw instead of returning a partial
 * binding.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogTemplateSelectionBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the passed root to it; getRoot hands back this
   * same object.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnExport;

  @NonNull
  public final RadioButton rbClassic;

  @NonNull
  public final RadioButton rbModern;

  @NonNull
  public final RadioButton rbThermal;

  @NonNull
  public final RadioGroup rgTemplates;

  private DialogTemplateSelectionBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnCancel, @NonNull Button btnExport, @NonNull RadioButton rbClassic,
      @NonNull RadioButton rbModern, @NonNull RadioButton rbThermal,
      @NonNull RadioGroup rgTemplates) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExport = btnExport;
    this.rbClassic = rbClassic;
    this.rbModern = rbModern;
    this.rbThermal = rbThermal;
    this.rgTemplates = rgTemplates;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the XML root's layout parameters are resolved against it;
    // attaching happens separately below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_template_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break leaves id on the identifier that failed and skips the return; if rbThermal is
    // absent, btnCancel through rbModern are found first and the exception names rbThermal.
    // rgTemplates is then never searched, so only the first missing view is reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnExport;
      Button btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.rbClassic;
      RadioButton rbClassic = ViewBindings.findChildViewById(rootView, id);
      if (rbClassic == null) {
        break missingId;
      }

      id = R.id.rbModern;
      RadioButton rbModern = ViewBindings.findChildViewById(rootView, id);
      if (rbModern == null) {
        break missingId;
      }

      id = R.id.rbThermal;
      RadioButton rbThermal = ViewBindings.findChildViewById(rootView, id);
      if (rbThermal == null) {
        break missingId;
      }

      id = R.id.rgTemplates;
      RadioGroup rgTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rgTemplates == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new DialogTemplateSelectionBinding((MaterialCardView) rootView, btnCancel, btnExport,
          rbClassic, rbModern, rbThermal, rgTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
