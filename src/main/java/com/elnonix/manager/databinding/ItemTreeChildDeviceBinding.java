/*
 * Inflates or wraps the item_tree_child_device layout and resolves eight required children under a
 * LinearLayout root: three ImageButtons, four TextViews and one plain View. Both inflate overloads
 * finish in bind, which looks the ids up in a fixed order, builds the holder when all are found
 * and otherwise throws naming the first missing id. The instance keeps only these references and
 * changes no view.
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

/**
 * The private constructor leaves bind as the only way in, so every one of the eight fields is
 * non-null in any instance.
 */
public final class ItemTreeChildDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnChildOptions;

  @NonNull
  public final ImageButton btnChildPing;

  @NonNull
  public final ImageButton btnChildTunnel;

  @NonNull
  public final TextView tvChildLatency;

  @NonNull
  public final TextView tvChildName;

  @NonNull
  public final TextView tvChildSubtitle;

  @NonNull
  public final TextView tvTreeBranchSymbol;

  /**
   * Typed as plain View, so the layout may use any view class for this id without a cast failing
   * in bind.
   */
  @NonNull
  public final View viewChildStatusDot;

  private ItemTreeChildDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnChildOptions, @NonNull ImageButton btnChildPing,
      @NonNull ImageButton btnChildTunnel, @NonNull TextView tvChildLatency,
      @NonNull TextView tvChildName, @NonNull TextView tvChildSubtitle,
      @NonNull TextView tvTreeBranchSymbol, @NonNull View viewChildStatusDot) {
    this.rootView = rootView;
    this.btnChildOptions = btnChildOptions;
    this.btnChildPing = btnChildPing;
    this.btnChildTunnel = btnChildTunnel;
    this.tvChildLatency = tvChildLatency;
    this.tvChildName = tvChildName;
    this.tvChildSubtitle = tvChildSubtitle;
    this.tvTreeBranchSymbol = tvTreeBranchSymbol;
    this.viewChildStatusDot = viewChildStatusDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTreeChildDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTreeChildDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false hands back the layout root instead of the parent, which is
    // what bind must receive; parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_tree_child_device, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTreeChildDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The eight lookups run in this order and stop at the first null: with the three buttons and
      // tvChildLatency present but tvChildName absent, bind stops at the fifth lookup and reports
      // tvChildName even if later ids are missing too.
      id = R.id.btnChildOptions;
      // The lookup result is cast to ImageButton at this assignment, so a differently typed view
      // with this id throws ClassCastException rather than being reported missing.
      ImageButton btnChildOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnChildOptions == null) {
        break missingId;
      }

      id = R.id.btnChildPing;
      ImageButton btnChildPing = ViewBindings.findChildViewById(rootView, id);
      if (btnChildPing == null) {
        break missingId;
      }

      id = R.id.btnChildTunnel;
      ImageButton btnChildTunnel = ViewBindings.findChildViewById(rootView, id);
      if (btnChildTunnel == null) {
        break missingId;
      }

      id = R.id.tvChildLatency;
      TextView tvChildLatency = ViewBindings.findChildViewById(rootView, id);
      if (tvChildLatency == null) {
        break missingId;
      }

      id = R.id.tvChildName;
      TextView tvChildName = ViewBindings.findChildViewById(rootView, id);
      if (tvChildName == null) {
        break missingId;
      }

      id = R.id.tvChildSubtitle;
      TextView tvChildSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChildSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTreeBranchSymbol;
      TextView tvTreeBranchSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeBranchSymbol == null) {
        break missingId;
      }

      id = R.id.viewChildStatusDot;
      View viewChildStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (viewChildStatusDot == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemTreeChildDeviceBinding((LinearLayout) rootView, btnChildOptions, btnChildPing,
          btnChildTunnel, tvChildLatency, tvChildName, tvChildSubtitle, tvTreeBranchSymbol,
          viewChildStatusDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
