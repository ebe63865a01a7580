/*
 * Binds the activity_manage_voucher_pos layout, a CoordinatorLayout root holding a chip group of
 * four status chips, a search EditText, an admin-filter Spinner, an extended add button, a profile
 * list inside a swipe-to-refresh view, an empty-state text and four statistic texts. inflate
 * creates the tree and then calls bind. bind looks up each of the sixteen children by ID in field
 * order and throws on the first that is missing. Only bind reaches the private constructor, so
 * every public field of an existing instance is non-null and fixed.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityManageVoucherPosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The four chips below are resolved independently by ID. Which chips sit inside this group is
   * set by the layout, not checked here.
   */
  @NonNull
  public final ChipGroup chipGroupPosStatus;

  @NonNull
  public final Chip chipPosActive;

  @NonNull
  public final Chip chipPosAll;

  @NonNull
  public final Chip chipPosInactive;

  @NonNull
  public final Chip chipPosWithDebt;

  /**
   * Declared as a plain EditText, unlike the TextInputEditText used on the invoices screen, so
   * changing the layout element to another class must keep it an EditText or the lookup cast
   * fails.
   */
  @NonNull
  public final EditText etSearchPos;

  /**
   * An ExtendedFloatingActionButton, not a FloatingActionButton. The field type must match the
   * layout element's class or bind throws ClassCastException.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabAddPos;

  @NonNull
  public final RecyclerView rvPosProfiles;

  /**
   * A Spinner; bind only fetches it and attaches no adapter or listener.
   */
  @NonNull
  public final Spinner spinnerAdminFilter;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvStatActivatedCards;

  @NonNull
  public final TextView tvStatTotalCenters;

  @NonNull
  public final TextView tvStatTotalDebt;

  @NonNull
  public final TextView tvStatTotalPaid;

  /**
   * Seventeen arguments: the root plus sixteen children, all already checked by bind.
   */
  private ActivityManageVoucherPosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ChipGroup chipGroupPosStatus, @NonNull Chip chipPosActive, @NonNull Chip chipPosAll,
      @NonNull Chip chipPosInactive, @NonNull Chip chipPosWithDebt, @NonNull EditText etSearchPos,
      @NonNull ExtendedFloatingActionButton fabAddPos, @NonNull RecyclerView rvPosProfiles,
      @NonNull Spinner spinnerAdminFilter, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmptyState,
      @NonNull TextView tvStatActivatedCards, @NonNull TextView tvStatTotalCenters,
      @NonNull TextView tvStatTotalDebt, @NonNull TextView tvStatTotalPaid) {
    this.rootView = rootView;
    this.chipGroupPosStatus = chipGroupPosStatus;
    this.chipPosActive = chipPosActive;
    this.chipPosAll = chipPosAll;
    this.chipPosInactive = chipPosInactive;
    this.chipPosWithDebt = chipPosWithDebt;
    this.etSearchPos = etSearchPos;
    this.fabAddPos = fabAddPos;
    this.rvPosProfiles = rvPosProfiles;
    this.spinnerAdminFilter = spinnerAdminFilter;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmptyState = tvEmptyState;
    this.tvStatActivatedCards = tvStatActivatedCards;
    this.tvStatTotalCenters = tvStatTotalCenters;
    this.tvStatTotalDebt = tvStatTotalDebt;
    this.tvStatTotalPaid = tvStatTotalPaid;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root as a CoordinatorLayout, the type the cast in bind guaranteed.
    return rootView;
  }

  @NonNull
  public static ActivityManageVoucherPosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_* attributes are not turned
    // into parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageVoucherPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind requires. The parent is
    // used only for layout params unless attachToParent asks for addView below.
    View root = inflater.inflate(R.layout.activity_manage_voucher_pos, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. Because this runs before bind, a
      // failed lookup still leaves the root attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageVoucherPosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order of checks matches field order, with chipGroupPosStatus first. If both it and a later
    // view were missing, only chipGroupPosStatus would be reported.
    missingId: {
      id = R.id.chipGroupPosStatus;
      // Returns null when no descendant of rootView has this ID. A descendant with the ID but of
      // another class throws ClassCastException on assignment instead.
      ChipGroup chipGroupPosStatus = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPosStatus == null) {
        break missingId;
      }

      id = R.id.chipPosActive;
      Chip chipPosActive = ViewBindings.findChildViewById(rootView, id);
      if (chipPosActive == null) {
        break missingId;
      }

      id = R.id.chipPosAll;
      Chip chipPosAll = ViewBindings.findChildViewById(rootView, id);
      if (chipPosAll == null) {
        break missingId;
      }

      id = R.id.chipPosInactive;
      Chip chipPosInactive = ViewBindings.findChildViewById(rootView, id);
      if (chipPosInactive == null) {
        break missingId;
      }

      id = R.id.chipPosWithDebt;
      Chip chipPosWithDebt = ViewBindings.findChildViewById(rootView, id);
      if (chipPosWithDebt == null) {
        break missingId;
      }

      id = R.id.etSearchPos;
      EditText etSearchPos = ViewBindings.findChildViewById(rootView, id);
      if (etSearchPos == null) {
        break missingId;
      }

      id = R.id.fabAddPos;
      ExtendedFloatingActionButton fabAddPos = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPos == null) {
        break missingId;
      }

      id = R.id.rvPosProfiles;
      RecyclerView rvPosProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvPosProfiles == null) {
        break missingId;
      }

      id = R.id.spinnerAdminFilter;
      Spinner spinnerAdminFilter = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAdminFilter == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvStatActivatedCards;
      TextView tvStatActivatedCards = ViewBindings.findChildViewById(rootView, id);
      if (tvStatActivatedCards == null) {
        break missingId;
      }

      id = R.id.tvStatTotalCenters;
      TextView tvStatTotalCenters = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTotalCenters == null) {
        break missingId;
      }

      id = R.id.tvStatTotalDebt;
      TextView tvStatTotalDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTotalDebt == null) {
        break missingId;
      }

      id = R.id.tvStatTotalPaid;
      TextView tvStatTotalPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvStatTotalPaid == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other type fails here with ClassCastException
      // after all sixteen lookups succeeded.
      return new ActivityManageVoucherPosBinding((CoordinatorLayout) rootView, chipGroupPosStatus,
          chipPosActive, chipPosAll, chipPosInactive, chipPosWithDebt, etSearchPos, fabAddPos,
          rvPosProfiles, spinnerAdminFilter, swipeRefresh, toolbar, tvEmptyState,
          tvStatActivatedCards, tvStatTotalCenters, tvStatTotalDebt, tvStatTotalPaid);
    }
    // Reached only by break, with id holding the failed lookup. For example, a layout without the
    // debt chip yields a name ending in id/chipPosWithDebt.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch only ClassCastException or
    // Resources.NotFoundException will not intercept a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
