/*
 * Inflates or wraps the item_tax_report_rule layout and resolves four required TextViews under a
 * LinearLayout root. The inflate overloads both finish in bind, which checks each id in turn and
 * either returns a holder of final references or throws naming the first id not found.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;

/**
 * Built only through bind, since the constructor is private; all four TextView fields are non-null
 * in any instance.
 */
public final class ItemTaxReportRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRuleAmounts;

  @NonNull
  public final TextView tvRuleMeta;

  @NonNull
  public final TextView tvRuleName;

  @NonNull
  public final TextView tvRuleTaxTotal;

  private ItemTaxReportRuleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRuleAmounts, @NonNull TextView tvRuleMeta, @NonNull TextView tvRuleName,
      @NonNull TextView tvRuleTaxTotal) {
    this.rootView = rootView;
    this.tvRuleAmounts = tvRuleAmounts;
    this.tvRuleMeta = tvRuleMeta;
    this.tvRuleName = tvRuleName;
    this.tvRuleTaxTotal = tvRuleTaxTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaxReportRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaxReportRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params but returns
    // the root, not the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.item_tax_report_rule, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaxReportRuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvRuleAmounts;
      TextView tvRuleAmounts = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleAmounts == null) {
        break missingId;
      }

      id = R.id.tvRuleMeta;
      TextView tvRuleMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleMeta == null) {
        break missingId;
      }

      id = R.id.tvRuleName;
      TextView tvRuleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleName == null) {
        break missingId;
      }

      id = R.id.tvRuleTaxTotal;
      TextView tvRuleTaxTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleTaxTotal == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new ItemTaxReportRuleBinding((LinearLayout) rootView, tvRuleAmounts, tvRuleMeta,
          tvRuleName, tvRuleTaxTotal);
    }
    // getResourceName gives the full form package:id/entry, so a missing tvRuleMeta yields a
    // message ending in id/tvRuleMeta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
