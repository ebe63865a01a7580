/*
 * Keeps typed references to the views of the voucher-redeem subscriber-search dialog layout. The
 * inflate overloads build R.layout.dialog_redeem_voucher_search and pass its root to bind. bind
 * finds seven required children by id and hands them, with the root LinearLayout, to the private
 * constructor. It throws as soon as one id is missing, so a returned binding always has every
 * field set.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogRedeemVoucherSearchBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseRedeemDialog;

  @NonNull
  public final TextInputEditText etSubscriberSearch;

  @NonNull
  public final ProgressBar pbSubscriberSearch;

  @NonNull
  public final RecyclerView rvSubscriberSearchResults;

  @NonNull
  public final TextInputLayout tilSubscriberSearch;

  @NonNull
  public final TextView tvNoSubscribersFound;

  @NonNull
  public final TextView tvRedeemVoucherCodeSubtitle;

  /**
   * Only bind calls this constructor, and only after each lookup has been checked for null.
   */
  private DialogRedeemVoucherSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseRedeemDialog, @NonNull TextInputEditText etSubscriberSearch,
      @NonNull ProgressBar pbSubscriberSearch, @NonNull RecyclerView rvSubscriberSearchResults,
      @NonNull TextInputLayout tilSubscriberSearch, @NonNull TextView tvNoSubscribersFound,
      @NonNull TextView tvRedeemVoucherCodeSubtitle) {
    this.rootView = rootView;
    this.btnCloseRedeemDialog = btnCloseRedeemDialog;
    this.etSubscriberSearch = etSubscriberSearch;
    this.pbSubscriberSearch = pbSubscriberSearch;
    this.rvSubscriberSearchResults = rvSubscriberSearchResults;
    this.tilSubscriberSearch = tilSubscriberSearch;
    this.tvNoSubscribersFound = tvNoSubscribersFound;
    this.tvRedeemVoucherCodeSubtitle = tvRedeemVoucherCodeSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemVoucherSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemVoucherSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the inflated root rather than parent,
    // while parent still supplies layout params. Attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_redeem_voucher_search, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemVoucherSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break here jumps past the return to the exception, with id set to the lookup that failed.
    missingId: {
      id = R.id.btnCloseRedeemDialog;
      // Searches the views below rootView for this id; null means the layout given has no such
      // view.
      ImageButton btnCloseRedeemDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseRedeemDialog == null) {
        break missingId;
      }

      id = R.id.etSubscriberSearch;
      TextInputEditText etSubscriberSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSubscriberSearch == null) {
        break missingId;
      }

      id = R.id.pbSubscriberSearch;
      ProgressBar pbSubscriberSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSubscriberSearch == null) {
        break missingId;
      }

      id = R.id.rvSubscriberSearchResults;
      RecyclerView rvSubscriberSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriberSearchResults == null) {
        break missingId;
      }

      id = R.id.tilSubscriberSearch;
      TextInputLayout tilSubscriberSearch = ViewBindings.findChildViewById(rootView, id);
      if (tilSubscriberSearch == null) {
        break missingId;
      }

      id = R.id.tvNoSubscribersFound;
      TextView tvNoSubscribersFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSubscribersFound == null) {
        break missingId;
      }

      id = R.id.tvRedeemVoucherCodeSubtitle;
      TextView tvRedeemVoucherCodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRedeemVoucherCodeSubtitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new DialogRedeemVoucherSearchBinding((LinearLayout) rootView, btnCloseRedeemDialog,
          etSubscriberSearch, pbSubscriberSearch, rvSubscriberSearchResults, tilSubscriberSearch,
          tvNoSubscribersFound, tvRedeemVoucherCodeSubtitle);
    }
    // Converts the failed numeric id to its package:id/entry name, such as one ending in
    // id/tvNoSubscribersFound, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
