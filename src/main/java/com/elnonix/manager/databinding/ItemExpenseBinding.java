/*
 * Wraps an expense card inflated from the item_expense layout and keeps final references to its
 * four text views, so callers can set amount, category, date and title without searching the view
 * tree again. Both inflate overloads build the view and pass its root to bind, and bind can also
 * be given a root that was inflated elsewhere. bind looks up every child by id before it calls the
 * private constructor, so no binding is ever built with a missing view.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemExpenseBinding implements ViewBinding {
  /**
   * The card at the top of the layout, returned by getRoot; bind casts the root it receives to
   * MaterialCardView, so a root of any other type throws ClassCastException there.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvExpenseAmount;

  @NonNull
  public final TextView tvExpenseCategory;

  @NonNull
  public final TextView tvExpenseDate;

  @NonNull
  public final TextView tvExpenseTitle;

  private ItemExpenseBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvExpenseAmount, @NonNull TextView tvExpenseCategory,
      @NonNull TextView tvExpenseDate, @NonNull TextView tvExpenseTitle) {
    this.rootView = rootView;
    this.tvExpenseAmount = tvExpenseAmount;
    this.tvExpenseCategory = tvExpenseCategory;
    this.tvExpenseDate = tvExpenseDate;
    this.tvExpenseTitle = tvExpenseTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params while the view stays detached, so
    // bind gets the card itself rather than the parent; attaching is done by hand below, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpenseBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is reassigned just before each lookup, so a break leaves it holding the id that was not
    // found; lookups run amount, category, date, title.
    missingId: {
      id = R.id.tvExpenseAmount;
      TextView tvExpenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseAmount == null) {
        break missingId;
      }

      id = R.id.tvExpenseCategory;
      TextView tvExpenseCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseCategory == null) {
        break missingId;
      }

      id = R.id.tvExpenseDate;
      TextView tvExpenseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseDate == null) {
        break missingId;
      }

      id = R.id.tvExpenseTitle;
      TextView tvExpenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpenseTitle == null) {
        break missingId;
      }

      return new ItemExpenseBinding((MaterialCardView) rootView, tvExpenseAmount,
          tvExpenseCategory, tvExpenseDate, tvExpenseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
