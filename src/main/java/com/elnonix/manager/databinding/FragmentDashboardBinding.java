/*
 * Gives the dashboard screen typed access to its inflated views, with a SwipeRefreshLayout as the
 * root. Either inflate overload inflates the fragment_dashboard layout and hands the root to bind.
 * bind looks up each required child by id in a fixed order and only then builds the instance
 * through the private constructor. The first view it cannot find stops the lookup and raises a
 * NullPointerException naming that id's resource, so callers never receive a partly filled object.
 * Once built, every field is final and the object keeps no other state.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The inflated layout root that getRoot returns; it is the same object as swipeRefresh.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialButton btnBannerUpdate;

  @NonNull
  public final LinearLayout btnQuickAddExpense;

  @NonNull
  public final LinearLayout btnQuickAddSubscriber;

  @NonNull
  public final LinearLayout btnQuickCreateInvoice;

  @NonNull
  public final LinearLayout btnQuickCreateVouchers;

  @NonNull
  public final MaterialCardView cardActiveUsers;

  @NonNull
  public final MaterialCardView cardAppUpdateBanner;

  @NonNull
  public final MaterialCardView cardDashboardOmniSearch;

  @NonNull
  public final MaterialCardView cardExpiredUsers;

  @NonNull
  public final MaterialCardView cardExpiringSoon;

  @NonNull
  public final MaterialCardView cardOnlineUsers;

  @NonNull
  public final MaterialCardView cardReports;

  @NonNull
  public final MaterialCardView cardSupportTickets;

  @NonNull
  public final MaterialCardView cardTotalSubscribers;

  @NonNull
  public final MaterialCardView cardVouchers;

  @NonNull
  public final ImageView imgAdminAvatar;

  @NonNull
  public final ImageView imgAppLogo;

  @NonNull
  public final TextView lblBalance;

  @NonNull
  public final MaterialCardView logoContainer;

  /**
   * Not looked up by id: bind takes it by casting the root view, so this field and rootView point
   * to one SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvActive;

  @NonNull
  public final TextView tvExpiredUsers;

  @NonNull
  public final TextView tvExpiringSoon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvOpenTicketsCount;

  @NonNull
  public final TextView tvSubscribers;

  @NonNull
  public final TextView tvUpdateBannerSubtitle;

  @NonNull
  public final TextView tvUpdateBannerTitle;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvWalletBalance;

  @NonNull
  public final TextView tvWalletCurrency;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Assigns each argument unchanged and checks nothing. The parameter order must match the
   * argument order in the call at the end of bind, since many parameters share a type and a
   * swapped pair would still compile.
   */
  private FragmentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialButton btnBannerUpdate, @NonNull LinearLayout btnQuickAddExpense,
      @NonNull LinearLayout btnQuickAddSubscriber, @NonNull LinearLayout btnQuickCreateInvoice,
      @NonNull LinearLayout btnQuickCreateVouchers, @NonNull MaterialCardView cardActiveUsers,
      @NonNull MaterialCardView cardAppUpdateBanner,
      @NonNull MaterialCardView cardDashboardOmniSearch,
      @NonNull MaterialCardView cardExpiredUsers, @NonNull MaterialCardView cardExpiringSoon,
      @NonNull MaterialCardView cardOnlineUsers, @NonNull MaterialCardView cardReports,
      @NonNull MaterialCardView cardSupportTickets,
      @NonNull MaterialCardView cardTotalSubscribers, @NonNull MaterialCardView cardVouchers,
      @NonNull ImageView imgAdminAvatar, @NonNull ImageView imgAppLogo,
      @NonNull TextView lblBalance, @NonNull MaterialCardView logoContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvActive,
      @NonNull TextView tvExpiredUsers, @NonNull TextView tvExpiringSoon, @NonNull TextView tvName,
      @NonNull TextView tvOnline, @NonNull TextView tvOpenTicketsCount,
      @NonNull TextView tvSubscribers, @NonNull TextView tvUpdateBannerSubtitle,
      @NonNull TextView tvUpdateBannerTitle, @NonNull TextView tvUsername,
      @NonNull TextView tvWalletBalance, @NonNull TextView tvWalletCurrency,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnBannerUpdate = btnBannerUpdate;
    this.btnQuickAddExpense = btnQuickAddExpense;
    this.btnQuickAddSubscriber = btnQuickAddSubscriber;
    this.btnQuickCreateInvoice = btnQuickCreateInvoice;
    this.btnQuickCreateVouchers = btnQuickCreateVouchers;
    this.cardActiveUsers = cardActiveUsers;
    this.cardAppUpdateBanner = cardAppUpdateBanner;
    this.cardDashboardOmniSearch = cardDashboardOmniSearch;
    this.cardExpiredUsers = cardExpiredUsers;
    this.cardExpiringSoon = cardExpiringSoon;
    this.cardOnlineUsers = cardOnlineUsers;
    this.cardReports = cardReports;
    this.cardSupportTickets = cardSupportTickets;
    this.cardTotalSubscribers = cardTotalSubscribers;
    this.cardVouchers = cardVouchers;
    this.imgAdminAvatar = imgAdminAvatar;
    this.imgAppLogo = imgAppLogo;
    this.lblBalance = lblBalance;
    this.logoContainer = logoContainer;
    this.swipeRefresh = swipeRefresh;
    this.tvActive = tvActive;
    this.tvExpiredUsers = tvExpiredUsers;
    this.tvExpiringSoon = tvExpiringSoon;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
    this.tvOpenTicketsCount = tvOpenTicketsCount;
    this.tvSubscribers = tvSubscribers;
    this.tvUpdateBannerSubtitle = tvUpdateBannerSubtitle;
    this.tvUpdateBannerTitle = tvUpdateBannerTitle;
    this.tvUsername = tvUsername;
    this.tvWalletBalance = tvWalletBalance;
    this.tvWalletCurrency = tvWalletCurrency;
    this.tvWelcome = tvWelcome;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to SwipeRefreshLayout, so callers
   * can use refresh methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout attributes into layout params. Use
   * the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false skips the attach branch in the other overload, so addView is never reached
    // with the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is then
   * called on it.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and attach
    // is always false. Attaching there would make inflate return the parent instead of the
    // inflated root, while bind needs the root itself.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // addView without an index adds the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so with attachToParent true a missing view throws only after the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is a SwipeRefreshLayout that contains
   * every required id. A root of another type that passes the lookups up to logoContainer fails
   * the cast that follows with a ClassCastException instead.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run in this fixed order, so when several views are missing only the earliest one is
    // reported. For example, if both cardReports and tvName are absent, the message names
    // cardReports.
    missingId: {
      // Each id is stored in the shared variable before its lookup so the error path knows which
      // one failed. findChildViewById searches the root's descendants and returns null when none
      // matches.
      id = R.id.btnBannerUpdate;
      MaterialButton btnBannerUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerUpdate == null) {
        break missingId;
      }

      id = R.id.btnQuickAddExpense;
      LinearLayout btnQuickAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickAddExpense == null) {
        break missingId;
      }

      id = R.id.btnQuickAddSubscriber;
      LinearLayout btnQuickAddSubscriber = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickAddSubscriber == null) {
        break missingId;
      }

      id = R.id.btnQuickCreateInvoice;
      LinearLayout btnQuickCreateInvoice = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickCreateInvoice == null) {
        break missingId;
      }

      id = R.id.btnQuickCreateVouchers;
      LinearLayout btnQuickCreateVouchers = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickCreateVouchers == null) {
        break missingId;
      }

      id = R.id.cardActiveUsers;
      MaterialCardView cardActiveUsers = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveUsers == null) {
        break missingId;
      }

      id = R.id.cardAppUpdateBanner;
      MaterialCardView cardAppUpdateBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardAppUpdateBanner == null) {
        break missingId;
      }

      id = R.id.cardDashboardOmniSearch;
      MaterialCardView cardDashboardOmniSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardDashboardOmniSearch == null) {
        break missingId;
      }

      id = R.id.cardExpiredUsers;
      MaterialCardView cardExpiredUsers = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiredUsers == null) {
        break missingId;
      }

      id = R.id.cardExpiringSoon;
      MaterialCardView cardExpiringSoon = ViewBindings.findChildViewById(rootView, id);
      if (cardExpiringSoon == null) {
        break missingId;
      }

      id = R.id.cardOnlineUsers;
      MaterialCardView cardOnlineUsers = ViewBindings.findChildViewById(rootView, id);
      if (cardOnlineUsers == null) {
        break missingId;
      }

      id = R.id.cardReports;
      MaterialCardView cardReports = ViewBindings.findChildViewById(rootView, id);
      if (cardReports == null) {
        break missingId;
      }

      id = R.id.cardSupportTickets;
      MaterialCardView cardSupportTickets = ViewBindings.findChildViewById(rootView, id);
      if (cardSupportTickets == null) {
        break missingId;
      }

      id = R.id.cardTotalSubscribers;
      MaterialCardView cardTotalSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (cardTotalSubscribers == null) {
        break missingId;
      }

      id = R.id.cardVouchers;
      MaterialCardView cardVouchers = ViewBindings.findChildViewById(rootView, id);
      if (cardVouchers == null) {
        break missingId;
      }

      id = R.id.imgAdminAvatar;
      ImageView imgAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAdminAvatar == null) {
        break missingId;
      }

      id = R.id.imgAppLogo;
      ImageView imgAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgAppLogo == null) {
        break missingId;
      }

      id = R.id.lblBalance;
      TextView lblBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblBalance == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      // The root itself serves as the swipe refresh view, so there is no search and no null check,
      // and id is left unchanged because this step never takes the missing path.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tvActive;
      TextView tvActive = ViewBindings.findChildViewById(rootView, id);
      if (tvActive == null) {
        break missingId;
      }

      id = R.id.tvExpiredUsers;
      TextView tvExpiredUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredUsers == null) {
        break missingId;
      }

      id = R.id.tvExpiringSoon;
      TextView tvExpiringSoon = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiringSoon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvOpenTicketsCount;
      TextView tvOpenTicketsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenTicketsCount == null) {
        break missingId;
      }

      id = R.id.tvSubscribers;
      TextView tvSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribers == null) {
        break missingId;
      }

      id = R.id.tvUpdateBannerSubtitle;
      TextView tvUpdateBannerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateBannerTitle;
      TextView tvUpdateBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateBannerTitle == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvWalletBalance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvWalletCurrency;
      TextView tvWalletCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletCurrency == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again for the rootView
      // field, yielding the same object as swipeRefresh.
      return new FragmentDashboardBinding((SwipeRefreshLayout) rootView, btnBannerUpdate,
          btnQuickAddExpense, btnQuickAddSubscriber, btnQuickCreateInvoice, btnQuickCreateVouchers,
          cardActiveUsers, cardAppUpdateBanner, cardDashboardOmniSearch, cardExpiredUsers,
          cardExpiringSoon, cardOnlineUsers, cardReports, cardSupportTickets, cardTotalSubscribers,
          cardVouchers, imgAdminAvatar, imgAppLogo, lblBalance, logoContainer, swipeRefresh,
          tvActive, tvExpiredUsers, tvExpiringSoon, tvName, tvOnline, tvOpenTicketsCount,
          tvSubscribers, tvUpdateBannerSubtitle, tvUpdateBannerTitle, tvUsername, tvWalletBalance,
          tvWalletCurrency, tvWelcome);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/tvWelcome when only the last lookup failed. It throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. A missing view surfaces as
    // NullPointerException rather than a dedicated type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
