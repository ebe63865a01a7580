/*
 * Gathers typed references to the views of the dialog_omni_search layout so callers can use them
 * without repeated id lookups. Control runs from either inflate overload into bind, which looks up
 * each required child by id in a fixed order. Only when every lookup succeeds does bind pass the
 * views to the private constructor; otherwise it throws a NullPointerException naming the missing
 * resource. The root view is cast to LinearLayout, so the layout's top element has to be one.
 * Every field is final and set once, and the binding holds the same view objects that live in the
 * inflated hierarchy.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Global search dialog with two modes: subscriber search and voucher verification.
 */
public final class DialogOmniSearchBinding implements ViewBinding {
  /**
   * The inflated top-level view, reachable only through getRoot; bind casts it to LinearLayout
   * before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here on is the child view whose id has the same name; none is null
   * after construction, because bind builds an instance only after every lookup has succeeded.
   */
  @NonNull
  public final MaterialButton btnDoCheckVoucher;

  @NonNull
  public final ImageButton btnOmniClose;

  @NonNull
  public final MaterialButton btnOpenFullVoucherDetails;

  @NonNull
  public final MaterialButton btnOpenSubscriberDetails;

  @NonNull
  public final MaterialButton btnTabSubscriber;

  @NonNull
  public final MaterialButton btnTabVoucher;

  @NonNull
  public final MaterialCardView cardVoucherResult;

  @NonNull
  public final Chip chipNavDevices;

  @NonNull
  public final Chip chipNavExpenses;

  @NonNull
  public final Chip chipNavInvoices;

  @NonNull
  public final Chip chipNavSettings;

  @NonNull
  public final Chip chipNavVouchers;

  @NonNull
  public final TextInputEditText etOmniSearchQuery;

  @NonNull
  public final TextInputEditText etVoucherCode;

  @NonNull
  public final LinearLayout layoutResultSubscriber;

  @NonNull
  public final LinearLayout layoutSubscriberTab;

  @NonNull
  public final LinearLayout layoutVoucherTab;

  @NonNull
  public final ProgressBar pbOmniSubSearch;

  @NonNull
  public final ProgressBar pbResultQuota;

  @NonNull
  public final ProgressBar pbVoucherCheck;

  @NonNull
  public final RecyclerView rvOmniSubscribers;

  @NonNull
  public final TextInputLayout tilVoucherInput;

  @NonNull
  public final TextView tvOmniSubEmpty;

  @NonNull
  public final TextView tvResultQuotaPercent;

  @NonNull
  public final TextView tvResultQuotaText;

  @NonNull
  public final TextView tvResultSubName;

  @NonNull
  public final TextView tvResultSubOnline;

  @NonNull
  public final TextView tvResultVoucherCode;

  @NonNull
  public final TextView tvResultVoucherExpiry;

  @NonNull
  public final TextView tvResultVoucherPlan;

  @NonNull
  public final TextView tvResultVoucherPrice;

  @NonNull
  public final TextView tvResultVoucherStatus;

  @NonNull
  public final TextView tvVoucherError;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged and
   * does no null checks of its own, relying on bind having already rejected missing views.
   */
  private DialogOmniSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDoCheckVoucher, @NonNull ImageButton btnOmniClose,
      @NonNull MaterialButton btnOpenFullVoucherDetails,
      @NonNull MaterialButton btnOpenSubscriberDetails, @NonNull MaterialButton btnTabSubscriber,
      @NonNull MaterialButton btnTabVoucher, @NonNull MaterialCardView cardVoucherResult,
      @NonNull Chip chipNavDevices, @NonNull Chip chipNavExpenses, @NonNull Chip chipNavInvoices,
      @NonNull Chip chipNavSettings, @NonNull Chip chipNavVouchers,
      @NonNull TextInputEditText etOmniSearchQuery, @NonNull TextInputEditText etVoucherCode,
      @NonNull LinearLayout layoutResultSubscriber, @NonNull LinearLayout layoutSubscriberTab,
      @NonNull LinearLayout layoutVoucherTab, @NonNull ProgressBar pbOmniSubSearch,
      @NonNull ProgressBar pbResultQuota, @NonNull ProgressBar pbVoucherCheck,
      @NonNull RecyclerView rvOmniSubscribers, @NonNull TextInputLayout tilVoucherInput,
      @NonNull TextView tvOmniSubEmpty, @NonNull TextView tvResultQuotaPercent,
      @NonNull TextView tvResultQuotaText, @NonNull TextView tvResultSubName,
      @NonNull TextView tvResultSubOnline, @NonNull TextView tvResultVoucherCode,
      @NonNull TextView tvResultVoucherExpiry, @NonNull TextView tvResultVoucherPlan,
      @NonNull TextView tvResultVoucherPrice, @NonNull TextView tvResultVoucherStatus,
      @NonNull TextView tvVoucherError) {
    this.rootView = rootView;
    this.btnDoCheckVoucher = btnDoCheckVoucher;
    this.btnOmniClose = btnOmniClose;
    this.btnOpenFullVoucherDetails = btnOpenFullVoucherDetails;
    this.btnOpenSubscriberDetails = btnOpenSubscriberDetails;
    this.btnTabSubscriber = btnTabSubscriber;
    this.btnTabVoucher = btnTabVoucher;
    this.cardVoucherResult = cardVoucherResult;
    this.chipNavDevices = chipNavDevices;
    this.chipNavExpenses = chipNavExpenses;
    this.chipNavInvoices = chipNavInvoices;
    this.chipNavSettings = chipNavSettings;
    this.chipNavVouchers = chipNavVouchers;
    this.etOmniSearchQuery = etOmniSearchQuery;
    this.etVoucherCode = etVoucherCode;
    this.layoutResultSubscriber = layoutResultSubscriber;
    this.layoutSubscriberTab = layoutSubscriberTab;
    this.layoutVoucherTab = layoutVoucherTab;
    this.pbOmniSubSearch = pbOmniSubSearch;
    this.pbResultQuota = pbResultQuota;
    this.pbVoucherCheck = pbVoucherCheck;
    this.rvOmniSubscribers = rvOmniSubscribers;
    this.tilVoucherInput = tilVoucherInput;
    this.tvOmniSubEmpty = tvOmniSubEmpty;
    this.tvResultQuotaPercent = tvResultQuotaPercent;
    this.tvResultQuotaText = tvResultQuotaText;
    this.tvResultSubName = tvResultSubName;
    this.tvResultSubOnline = tvResultSubOnline;
    this.tvResultVoucherCode = tvResultVoucherCode;
    this.tvResultVoucherExpiry = tvResultVoucherExpiry;
    this.tvResultVoucherPlan = tvResultVoucherPlan;
    this.tvResultVoucherPrice = tvResultVoucherPrice;
    this.tvResultVoucherStatus = tvResultVoucherStatus;
    this.tvVoucherError = tvVoucherError;
  }

  /**
   * Returns the same view that inflate produced or that was handed to bind, which is the view a
   * host attaches or shows for this layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is created without layout
   * params from a parent and is left unattached for the caller to place.
   */
  @NonNull
  public static DialogOmniSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly when
   * the root is added.
   */
  @NonNull
  public static DialogOmniSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while the fixed false
    // keeps the return value equal to the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_omni_search, parent, false);
    // Attaching by hand after inflation means bind below still receives the layout root; had the
    // inflater attached it, the returned view would have been the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any view already inflated from this layout, for example one produced elsewhere by
   * the framework; every required child is checked before any object is built.
   */
  @NonNull
  public static DialogOmniSearchBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed, which the error message below turns into a name.
    int id;
    // A break out of this block skips the constructor call and lands on the throw; the block can
    // only end normally through its return, so reaching the code after it always means a view was
    // missing.
    missingId: {
      id = R.id.btnDoCheckVoucher;
      // The result type is taken from the variable it is assigned to, so a view that has this id
      // but is not a MaterialButton fails with a ClassCastException here instead of taking the
      // missing-view path.
      MaterialButton btnDoCheckVoucher = ViewBindings.findChildViewById(rootView, id);
      // The lookups stop at the first failure; for example, if only btnOmniClose were absent, this
      // check passes, the next one breaks with id set to R.id.btnOmniClose, and the message names
      // that id.
      if (btnDoCheckVoucher == null) {
        break missingId;
      }

      id = R.id.btnOmniClose;
      ImageButton btnOmniClose = ViewBindings.findChildViewById(rootView, id);
      if (btnOmniClose == null) {
        break missingId;
      }

      id = R.id.btnOpenFullVoucherDetails;
      MaterialButton btnOpenFullVoucherDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFullVoucherDetails == null) {
        break missingId;
      }

      id = R.id.btnOpenSubscriberDetails;
      MaterialButton btnOpenSubscriberDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSubscriberDetails == null) {
        break missingId;
      }

      id = R.id.btnTabSubscriber;
      MaterialButton btnTabSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (btnTabSubscriber == null) {
        break missingId;
      }

      id = R.id.btnTabVoucher;
      MaterialButton btnTabVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnTabVoucher == null) {
        break missingId;
      }

      id = R.id.cardVoucherResult;
      MaterialCardView cardVoucherResult = ViewBindings.findChildViewById(rootView, id);
      if (cardVoucherResult == null) {
        break missingId;
      }

      id = R.id.chipNavDevices;
      Chip chipNavDevices = ViewBindings.findChildViewById(rootView, id);
      if (chipNavDevices == null) {
        break missingId;
      }

      id = R.id.chipNavExpenses;
      Chip chipNavExpenses = ViewBindings.findChildViewById(rootView, id);
      if (chipNavExpenses == null) {
        break missingId;
      }

      id = R.id.chipNavInvoices;
      Chip chipNavInvoices = ViewBindings.findChildViewById(rootView, id);
      if (chipNavInvoices == null) {
        break missingId;
      }

      id = R.id.chipNavSettings;
      Chip chipNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (chipNavSettings == null) {
        break missingId;
      }

      id = R.id.chipNavVouchers;
      Chip chipNavVouchers = ViewBindings.findChildViewById(rootView, id);
      if (chipNavVouchers == null) {
        break missingId;
      }

      // The two TextInputEditText lookups are kept apart only by their ids; the same pattern
      // repeats for the three ProgressBar lookups and the many TextView lookups below.
      id = R.id.etOmniSearchQuery;
      TextInputEditText etOmniSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (etOmniSearchQuery == null) {
        break missingId;
      }

      id = R.id.etVoucherCode;
      TextInputEditText etVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (etVoucherCode == null) {
        break missingId;
      }

      id = R.id.layoutResultSubscriber;
      LinearLayout layoutResultSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (layoutResultSubscriber == null) {
        break missingId;
      }

      id = R.id.layoutSubscriberTab;
      LinearLayout layoutSubscriberTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriberTab == null) {
        break missingId;
      }

      id = R.id.layoutVoucherTab;
      LinearLayout layoutVoucherTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoucherTab == null) {
        break missingId;
      }

      id = R.id.pbOmniSubSearch;
      ProgressBar pbOmniSubSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbOmniSubSearch == null) {
        break missingId;
      }

      id = R.id.pbResultQuota;
      ProgressBar pbResultQuota = ViewBindings.findChildViewById(rootView, id);
      if (pbResultQuota == null) {
        break missingId;
      }

      id = R.id.pbVoucherCheck;
      ProgressBar pbVoucherCheck = ViewBindings.findChildViewById(rootView, id);
      if (pbVoucherCheck == null) {
        break missingId;
      }

      // Only the view itself is looked up; this binding sets no adapter or layout manager on it,
      // which is left to the code using the binding.
      id = R.id.rvOmniSubscribers;
      RecyclerView rvOmniSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (rvOmniSubscribers == null) {
        break missingId;
      }

      // The TextInputLayout and the TextInputEditText for the voucher code are bound as separate
      // fields, so hints or errors on the outer layout and text on the inner field are reached
      // through different references.
      id = R.id.tilVoucherInput;
      TextInputLayout tilVoucherInput = ViewBindings.findChildViewById(rootView, id);
      if (tilVoucherInput == null) {
        break missingId;
      }

      id = R.id.tvOmniSubEmpty;
      TextView tvOmniSubEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvOmniSubEmpty == null) {
        break missingId;
      }

      id = R.id.tvResultQuotaPercent;
      TextView tvResultQuotaPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvResultQuotaPercent == null) {
        break missingId;
      }

      id = R.id.tvResultQuotaText;
      TextView tvResultQuotaText = ViewBindings.findChildViewById(rootView, id);
      if (tvResultQuotaText == null) {
        break missingId;
      }

      id = R.id.tvResultSubName;
      TextView tvResultSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSubName == null) {
        break missingId;
      }

      id = R.id.tvResultSubOnline;
      TextView tvResultSubOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvResultSubOnline == null) {
        break missingId;
      }

      id = R.id.tvResultVoucherCode;
      TextView tvResultVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResultVoucherCode == null) {
        break missingId;
      }

      id = R.id.tvResultVoucherExpiry;
      TextView tvResultVoucherExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvResultVoucherExpiry == null) {
        break missingId;
      }

      id = R.id.tvResultVoucherPlan;
      TextView tvResultVoucherPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvResultVoucherPlan == null) {
        break missingId;
      }

      id = R.id.tvResultVoucherPrice;
      TextView tvResultVoucherPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvResultVoucherPrice == null) {
        break missingId;
      }

      id = R.id.tvResultVoucherStatus;
      TextView tvResultVoucherStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvResultVoucherStatus == null) {
        break missingId;
      }

      // Last lookup in the chain; passing it means every id named above was present under
      // rootView.
      id = R.id.tvVoucherError;
      TextView tvVoucherError = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucherError == null) {
        break missingId;
      }

      // The cast happens only after all child lookups succeed, so a root of another type fails
      // with a ClassCastException rather than the missing-view exception. Arguments must follow
      // the constructor's parameter order exactly, and since many share a type, swapping two
      // TextViews or two MaterialButtons would still compile yet wire fields to the wrong views.
      return new DialogOmniSearchBinding((LinearLayout) rootView, btnDoCheckVoucher, btnOmniClose,
          btnOpenFullVoucherDetails, btnOpenSubscriberDetails, btnTabSubscriber, btnTabVoucher,
          cardVoucherResult, chipNavDevices, chipNavExpenses, chipNavInvoices, chipNavSettings,
          chipNavVouchers, etOmniSearchQuery, etVoucherCode, layoutResultSubscriber,
          layoutSubscriberTab, layoutVoucherTab, pbOmniSubSearch, pbResultQuota, pbVoucherCheck,
          rvOmniSubscribers, tilVoucherInput, tvOmniSubEmpty, tvResultQuotaPercent,
          tvResultQuotaText, tvResultSubName, tvResultSubOnline, tvResultVoucherCode,
          tvResultVoucherExpiry, tvResultVoucherPlan, tvResultVoucherPrice, tvResultVoucherStatus,
          tvVoucherError);
    }
    // Converts the numeric id left over from the failed lookup into its full resource name, so the
    // message reads as a layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor inflate ever returns a partly filled binding; a caller
    // gets either every field set or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
