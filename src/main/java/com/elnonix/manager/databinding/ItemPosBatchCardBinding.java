/*
 * Binds the item_pos_batch_card layout to typed fields: a MaterialCardView root holding one
 * MaterialButton and seven text views. inflate builds the view tree from the layout resource and
 * hands the root to bind. bind finds each child by id and only then calls the private constructor,
 * so no binding with a null field can exist. Callers keep the returned object and reach the card
 * and its children through getRoot and the public fields.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemPosBatchCardBinding implements ViewBinding {
  /**
   * The card that bind received. getRoot returns it typed as MaterialCardView, narrowing
   * ViewBinding's View return type, so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnPosSell;

  @NonNull
  public final TextView tvPosBatchId;

  @NonNull
  public final TextView tvPosBatchName;

  @NonNull
  public final TextView tvPosBatchType;

  @NonNull
  public final TextView tvPosCurrency;

  @NonNull
  public final TextView tvPosPrice;

  @NonNull
  public final TextView tvPosStockBadge;

  @NonNull
  public final TextView tvPosTaxNote;

  /**
   * The parameters follow the field order. Seven of them share the TextView type, so swapping two
   * arguments still compiles but wires the wrong views, and the call at the end of bind must keep
   * this order.
   */
  private ItemPosBatchCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnPosSell, @NonNull TextView tvPosBatchId,
      @NonNull TextView tvPosBatchName, @NonNull TextView tvPosBatchType,
      @NonNull TextView tvPosCurrency, @NonNull TextView tvPosPrice,
      @NonNull TextView tvPosStockBadge, @NonNull TextView tvPosTaxNote) {
    this.rootView = rootView;
    this.btnPosSell = btnPosSell;
    this.tvPosBatchId = tvPosBatchId;
    this.tvPosBatchName = tvPosBatchName;
    this.tvPosBatchType = tvPosBatchType;
    this.tvPosCurrency = tvPosCurrency;
    this.tvPosPrice = tvPosPrice;
    this.tvPosStockBadge = tvPosStockBadge;
    this.tvPosTaxNote = tvPosTaxNote;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to derive layout params from, so the root has none
   * until a container adds it.
   */
  @NonNull
  public static ItemPosBatchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, even when attachToParent is true; the root is added with addView
   * afterwards. A null parent together with true therefore fails at addView.
   */
  @NonNull
  public static ItemPosBatchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pos_batch_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same alphabetical order as the fields, and the first miss ends the search.
   */
  @NonNull
  public static ItemPosBatchCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if tvPosPrice is absent, the five lookups above it succeed and id is left at
    // R.id.tvPosPrice. tvPosStockBadge and tvPosTaxNote are never tried, so a second missing view
    // only shows once the first one is restored.
    missingId: {
      id = R.id.btnPosSell;
      // The result is cast to MaterialButton on assignment, so a view with this id of another type
      // throws ClassCastException rather than reaching the missing-view message.
      MaterialButton btnPosSell = ViewBindings.findChildViewById(rootView, id);
      if (btnPosSell == null) {
        break missingId;
      }

      id = R.id.tvPosBatchId;
      TextView tvPosBatchId = ViewBindings.findChildViewById(rootView, id);
      if (tvPosBatchId == null) {
        break missingId;
      }

      id = R.id.tvPosBatchName;
      TextView tvPosBatchName = ViewBindings.findChildViewById(rootView, id);
      if (tvPosBatchName == null) {
        break missingId;
      }

      id = R.id.tvPosBatchType;
      TextView tvPosBatchType = ViewBindings.findChildViewById(rootView, id);
      if (tvPosBatchType == null) {
        break missingId;
      }

      id = R.id.tvPosCurrency;
      TextView tvPosCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvPosCurrency == null) {
        break missingId;
      }

      id = R.id.tvPosPrice;
      TextView tvPosPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPosPrice == null) {
        break missingId;
      }

      id = R.id.tvPosStockBadge;
      TextView tvPosStockBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPosStockBadge == null) {
        break missingId;
      }

      id = R.id.tvPosTaxNote;
      TextView tvPosTaxNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPosTaxNote == null) {
        break missingId;
      }

      // The cast to MaterialCardView is reached only after all eight lookups pass, so a root of
      // the wrong type fails with ClassCastException.
      return new ItemPosBatchCardBinding((MaterialCardView) rootView, btnPosSell, tvPosBatchId,
          tvPosBatchName, tvPosBatchType, tvPosCurrency, tvPosPrice, tvPosStockBadge, tvPosTaxNote);
    }
    // The message names the id of the first failed lookup, resolved through the root's own
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
