/*
 * Collects the views of the activity_invoice_details layout, whose root is a CoordinatorLayout,
 * into one holder with forty-five typed final fields besides the root. Callers can inflate the
 * layout through either overload, both of which end in bind, or hand an already inflated root
 * straight to bind. bind looks up every required child by id in the order the fields are declared
 * and stops at the first absent one, throwing with that id's resource name. Only when every lookup
 * succeeds does it call the private constructor. After that, the holder just keeps the references
 * and returns the root from getRoot.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityInvoiceDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialCardView bottomActionBar;

  @NonNull
  public final ImageButton btnBottomDueDate;

  @NonNull
  public final MaterialButton btnBottomPay;

  @NonNull
  public final ImageButton btnBottomPrint;

  @NonNull
  public final MaterialButton btnBottomReverse;

  @NonNull
  public final ImageButton btnBottomShare;

  /**
   * This is declared as a LinearLayout, not a button. The layout must put this id on a
   * LinearLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnSubPhone;

  @NonNull
  public final MaterialCardView cardNotes;

  @NonNull
  public final MaterialCardView cardSubscriber;

  @NonNull
  public final ShapeableImageView ivSubPhoto;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutDiscountBanner;

  @NonNull
  public final LinearLayout layoutHeroDiscount;

  @NonNull
  public final LinearLayout layoutInvoiceAppliedTaxes;

  @NonNull
  public final LinearLayout layoutInvoiceTaxBreakdown;

  @NonNull
  public final LinearLayout layoutReversedBanner;

  /**
   * Two ProgressBar fields come from two different ids, pbPaymentProgress and progressBar, so each
   * reference points at its own widget.
   */
  @NonNull
  public final ProgressBar pbPaymentProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final RecyclerView rvPayments;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDiscountAmount;

  @NonNull
  public final TextView tvDiscountNotice;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvInvoiceNumber;

  @NonNull
  public final TextView tvInvoiceOfferBadge;

  @NonNull
  public final TextView tvInvoiceSubtotalBottom;

  @NonNull
  public final TextView tvInvoiceTaxNumberBottom;

  @NonNull
  public final TextView tvNoItems;

  @NonNull
  public final TextView tvNoPayments;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvRemainingAmount;

  @NonNull
  public final TextView tvReversedNotice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubAvatar;

  @NonNull
  public final TextView tvSubCurrentBalance;

  @NonNull
  public final TextView tvSubName;

  @NonNull
  public final TextView tvSubPhone;

  @NonNull
  public final TextView tvSubUsername;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalBottom;

  /**
   * The parameters come in the same order that bind looks the views up. Many of them share the
   * TextView type, so swapping two arguments in the call would still compile and quietly bind the
   * wrong views.
   */
  private ActivityInvoiceDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialCardView bottomActionBar,
      @NonNull ImageButton btnBottomDueDate, @NonNull MaterialButton btnBottomPay,
      @NonNull ImageButton btnBottomPrint, @NonNull MaterialButton btnBottomReverse,
      @NonNull ImageButton btnBottomShare, @NonNull LinearLayout btnSubPhone,
      @NonNull MaterialCardView cardNotes, @NonNull MaterialCardView cardSubscriber,
      @NonNull ShapeableImageView ivSubPhoto, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutDiscountBanner, @NonNull LinearLayout layoutHeroDiscount,
      @NonNull LinearLayout layoutInvoiceAppliedTaxes, @NonNull LinearLayout layoutInvoiceTaxBreakdown,
      @NonNull LinearLayout layoutReversedBanner, @NonNull ProgressBar pbPaymentProgress,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvItems,
      @NonNull RecyclerView rvPayments, @NonNull Toolbar toolbar, @NonNull TextView tvDate,
      @NonNull TextView tvDiscountAmount, @NonNull TextView tvDiscountNotice,
      @NonNull TextView tvDueDate, @NonNull TextView tvInvoiceNumber,
      @NonNull TextView tvInvoiceOfferBadge, @NonNull TextView tvInvoiceSubtotalBottom,
      @NonNull TextView tvInvoiceTaxNumberBottom, @NonNull TextView tvNoItems,
      @NonNull TextView tvNoPayments, @NonNull TextView tvNotes, @NonNull TextView tvPaidAmount,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvRemainingAmount,
      @NonNull TextView tvReversedNotice, @NonNull TextView tvStatus, @NonNull TextView tvSubAvatar,
      @NonNull TextView tvSubCurrentBalance, @NonNull TextView tvSubName,
      @NonNull TextView tvSubPhone, @NonNull TextView tvSubUsername, @NonNull TextView tvTotal,
      @NonNull TextView tvTotalBottom) {
    // These lines only copy references. The holder creates no views, so changes made to a view
    // later are seen through the same field.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomActionBar = bottomActionBar;
    this.btnBottomDueDate = btnBottomDueDate;
    this.btnBottomPay = btnBottomPay;
    this.btnBottomPrint = btnBottomPrint;
    this.btnBottomReverse = btnBottomReverse;
    this.btnBottomShare = btnBottomShare;
    this.btnSubPhone = btnSubPhone;
    this.cardNotes = cardNotes;
    this.cardSubscriber = cardSubscriber;
    this.ivSubPhoto = ivSubPhoto;
    this.layoutContent = layoutContent;
    this.layoutDiscountBanner = layoutDiscountBanner;
    this.layoutHeroDiscount = layoutHeroDiscount;
    this.layoutInvoiceAppliedTaxes = layoutInvoiceAppliedTaxes;
    this.layoutInvoiceTaxBreakdown = layoutInvoiceTaxBreakdown;
    this.layoutReversedBanner = layoutReversedBanner;
    this.pbPaymentProgress = pbPaymentProgress;
    this.progressBar = progressBar;
    this.rvItems = rvItems;
    this.rvPayments = rvPayments;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvDiscountNotice = tvDiscountNotice;
    this.tvDueDate = tvDueDate;
    this.tvInvoiceNumber = tvInvoiceNumber;
    this.tvInvoiceOfferBadge = tvInvoiceOfferBadge;
    this.tvInvoiceSubtotalBottom = tvInvoiceSubtotalBottom;
    this.tvInvoiceTaxNumberBottom = tvInvoiceTaxNumberBottom;
    this.tvNoItems = tvNoItems;
    this.tvNoPayments = tvNoPayments;
    this.tvNotes = tvNotes;
    this.tvPaidAmount = tvPaidAmount;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvRemainingAmount = tvRemainingAmount;
    this.tvReversedNotice = tvReversedNotice;
    this.tvStatus = tvStatus;
    this.tvSubAvatar = tvSubAvatar;
    this.tvSubCurrentBalance = tvSubCurrentBalance;
    this.tvSubName = tvSubName;
    this.tvSubPhone = tvSubPhone;
    this.tvSubUsername = tvSubUsername;
    this.tvTotal = tvTotal;
    this.tvTotalBottom = tvTotalBottom;
  }

  /**
   * Returns the root as a CoordinatorLayout, narrowing the ViewBinding return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root is left unattached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching is left to the
    // explicit addView below, so bind gets the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_invoice_details, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root that was inflated elsewhere. The children are searched for below
   * rootView, not on rootView itself. If rootView is not a ViewGroup, findChildViewById returns
   * null, so the first lookup, appBarLayout, fails and gets reported.
   */
  @NonNull
  public static ActivityInvoiceDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step stores the id before the lookup it belongs to. After any break, the variable
    // therefore holds the view that failed. If those two statements were swapped, the error would
    // name the previous view instead.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById tries each child of rootView in turn and returns the first match. If two
      // descendants share an id, the one found first in child order is bound.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      MaterialCardView bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.btnBottomDueDate;
      ImageButton btnBottomDueDate = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomDueDate == null) {
        break missingId;
      }

      id = R.id.btnBottomPay;
      MaterialButton btnBottomPay = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomPay == null) {
        break missingId;
      }

      id = R.id.btnBottomPrint;
      ImageButton btnBottomPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomPrint == null) {
        break missingId;
      }

      id = R.id.btnBottomReverse;
      MaterialButton btnBottomReverse = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomReverse == null) {
        break missingId;
      }

      id = R.id.btnBottomShare;
      ImageButton btnBottomShare = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomShare == null) {
        break missingId;
      }

      // The result type comes from the variable being assigned. A view of a different class under
      // this id fails here with ClassCastException, not with the missing-view exception.
      id = R.id.btnSubPhone;
      LinearLayout btnSubPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnSubPhone == null) {
        break missingId;
      }

      id = R.id.cardNotes;
      MaterialCardView cardNotes = ViewBindings.findChildViewById(rootView, id);
      if (cardNotes == null) {
        break missingId;
      }

      id = R.id.cardSubscriber;
      MaterialCardView cardSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (cardSubscriber == null) {
        break missingId;
      }

      id = R.id.ivSubPhoto;
      ShapeableImageView ivSubPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSubPhoto == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutDiscountBanner;
      LinearLayout layoutDiscountBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscountBanner == null) {
        break missingId;
      }

      id = R.id.layoutHeroDiscount;
      LinearLayout layoutHeroDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeroDiscount == null) {
        break missingId;
      }

      id = R.id.layoutInvoiceAppliedTaxes;
      LinearLayout layoutInvoiceAppliedTaxes = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvoiceAppliedTaxes == null) {
        break missingId;
      }

      id = R.id.layoutInvoiceTaxBreakdown;
      LinearLayout layoutInvoiceTaxBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvoiceTaxBreakdown == null) {
        break missingId;
      }

      id = R.id.layoutReversedBanner;
      LinearLayout layoutReversedBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutReversedBanner == null) {
        break missingId;
      }

      id = R.id.pbPaymentProgress;
      ProgressBar pbPaymentProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbPaymentProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvItems;
      // Both RecyclerViews are bound only as plain views. No adapter or layout manager is set
      // here, so the code that uses the holder has to supply them.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.rvPayments;
      RecyclerView rvPayments = ViewBindings.findChildViewById(rootView, id);
      if (rvPayments == null) {
        break missingId;
      }

      // This is the androidx.appcompat Toolbar. A framework android.widget.Toolbar under this id
      // would not match the type and would fail this assignment with ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDiscountAmount;
      TextView tvDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tvDiscountNotice;
      TextView tvDiscountNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountNotice == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvInvoiceNumber;
      TextView tvInvoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNumber == null) {
        break missingId;
      }

      id = R.id.tvInvoiceOfferBadge;
      TextView tvInvoiceOfferBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceOfferBadge == null) {
        break missingId;
      }

      id = R.id.tvInvoiceSubtotalBottom;
      TextView tvInvoiceSubtotalBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceSubtotalBottom == null) {
        break missingId;
      }

      id = R.id.tvInvoiceTaxNumberBottom;
      TextView tvInvoiceTaxNumberBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceTaxNumberBottom == null) {
        break missingId;
      }

      id = R.id.tvNoItems;
      TextView tvNoItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItems == null) {
        break missingId;
      }

      id = R.id.tvNoPayments;
      TextView tvNoPayments = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPayments == null) {
        break missingId;
      }

      // Worked example: if both tvNotes and tvTotal are absent, the break at tvNotes ends the
      // block first. The message names tvNotes, and tvTotal is never looked up.
      id = R.id.tvNotes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tvPaidAmount;
      TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tvPaymentMethod;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvRemainingAmount;
      TextView tvRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingAmount == null) {
        break missingId;
      }

      id = R.id.tvReversedNotice;
      TextView tvReversedNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvReversedNotice == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubAvatar;
      TextView tvSubAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvSubAvatar == null) {
        break missingId;
      }

      id = R.id.tvSubCurrentBalance;
      TextView tvSubCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvSubCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.tvSubPhone;
      TextView tvSubPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSubPhone == null) {
        break missingId;
      }

      id = R.id.tvSubUsername;
      TextView tvSubUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUsername == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor call below requires this one to succeed
      // along with every lookup before it.
      id = R.id.tvTotalBottom;
      TextView tvTotalBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBottom == null) {
        break missingId;
      }

      // Reached only when all forty-five lookups returned non-null. The root is cast to
      // CoordinatorLayout, so a layout with a different root type throws ClassCastException here
      // even though every child was found.
      return new ActivityInvoiceDetailsBinding((CoordinatorLayout) rootView, appBarLayout,
          bottomActionBar, btnBottomDueDate, btnBottomPay, btnBottomPrint, btnBottomReverse,
          btnBottomShare, btnSubPhone, cardNotes, cardSubscriber, ivSubPhoto, layoutContent,
          layoutDiscountBanner, layoutHeroDiscount, layoutInvoiceAppliedTaxes,
          layoutInvoiceTaxBreakdown, layoutReversedBanner, pbPaymentProgress, progressBar, rvItems,
          rvPayments, toolbar, tvDate, tvDiscountAmount, tvDiscountNotice, tvDueDate,
          tvInvoiceNumber, tvInvoiceOfferBadge, tvInvoiceSubtotalBottom, tvInvoiceTaxNumberBottom,
          tvNoItems, tvNoPayments, tvNotes, tvPaidAmount, tvPaymentMethod, tvRemainingAmount,
          tvReversedNotice, tvStatus, tvSubAvatar, tvSubCurrentBalance, tvSubName, tvSubPhone,
          tvSubUsername, tvTotal, tvTotalBottom);
    }
    // getResourceName returns the full package:type/entry form, for example
    // "com.elnonix.manager:id/tvTotalBottom". That lets the message identify the exact view absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view causes a failure right at bind time, with the id in the message, instead of
    // showing up later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
