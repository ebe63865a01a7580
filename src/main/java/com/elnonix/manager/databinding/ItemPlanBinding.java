/*
 * Gives typed access to the views of the item_plan layout: a MaterialCardView root with one button
 * and three text views. Either inflate overload creates the layout and passes it to bind. bind
 * finds each required child and builds the binding through the private constructor, and it can
 * also be called on a view inflated elsewhere. The fields are final and set once, so callers read
 * them instead of searching the view tree again.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPlanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final TextView tvPlanDesc;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  private ItemPlanBinding(@NonNull MaterialCardView rootView, @NonNull Button btnSubscribe,
      @NonNull TextView tvPlanDesc, @NonNull TextView tvPlanName, @NonNull TextView tvPlanPrice) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.tvPlanDesc = tvPlanDesc;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout attributes can be turned into params
   * that suit it. Attaching is done here with addView, so passing attachToParent as true needs a
   * non-null parent, or addView throws.
   */
  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must itself be a MaterialCardView. The cast runs only after all four lookups succeed,
   * so a root of another type ends in ClassCastException, not in the missing-view message.
   */
  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block and skips the return. id is declared outside the
    // block so it still holds the failed id when the code after the block reads it.
    missingId: {
      id = R.id.btnSubscribe;
      // The generic result is cast to Button on assignment, so a view with this id of another type
      // throws ClassCastException here instead of being reported as missing.
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.tvPlanDesc;
      TextView tvPlanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDesc == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      return new ItemPlanBinding((MaterialCardView) rootView, btnSubscribe, tvPlanDesc, tvPlanName,
          tvPlanPrice);
    }
    // For example, a missing price view yields the name "com.elnonix.manager:id/tvPlanPrice" in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
