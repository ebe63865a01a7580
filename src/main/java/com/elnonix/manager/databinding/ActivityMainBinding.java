/*
 * Wraps the activity_main layout, whose DrawerLayout root holds a toolbar with menu, search, title
 * and notification-bell views, a side NavigationView and a FrameLayout that serves as a content
 * container. inflate builds the tree and passes its root to bind. bind looks up nine children by
 * ID and takes the drawer from the root itself. Any missing child stops construction with an
 * exception naming its ID, so a constructed binding always has all eleven references set.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageButton btnToolbarSearch;

  /**
   * Refers to the very same object as rootView, because the layout's drawer is its root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivNotificationBell;

  @NonNull
  public final FrameLayout layoutNotificationBell;

  @NonNull
  public final NavigationView navViewSide;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNotificationBadge;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Private; bind passes the root twice, once as rootView and once as drawerLayout.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageButton btnMenu,
      @NonNull ImageButton btnToolbarSearch, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivNotificationBell,
      @NonNull FrameLayout layoutNotificationBell, @NonNull NavigationView navViewSide,
      @NonNull Toolbar toolbar, @NonNull TextView tvNotificationBadge,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.btnToolbarSearch = btnToolbarSearch;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.ivNotificationBell = ivNotificationBell;
    this.layoutNotificationBell = layoutNotificationBell;
    this.navViewSide = navViewSide;
    this.toolbar = toolbar;
    this.tvNotificationBadge = tvNotificationBadge;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Typed as DrawerLayout, the same view held by the drawerLayout field.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the DrawerLayout root, not the parent. A true attachToParent
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Stores each ID in id before searching it. On the first null the block is left, and id
    // identifies the view that was not found.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnToolbarSearch;
      ImageButton btnToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarSearch == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and would not match the root's own ID, so
      // the drawer is taken by casting the root. id is not updated here, and a non-DrawerLayout
      // root throws ClassCastException at this step.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The resource ID is written in snake_case while the field uses camelCase. Renaming the ID
      // in the layout changes this reference.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivNotificationBell;
      ImageView ivNotificationBell = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationBell == null) {
        break missingId;
      }

      id = R.id.layoutNotificationBell;
      FrameLayout layoutNotificationBell = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationBell == null) {
        break missingId;
      }

      // Like fragment_container, the snake_case ID nav_view_side feeds the camelCase field
      // navViewSide.
      id = R.id.nav_view_side;
      NavigationView navViewSide = ViewBindings.findChildViewById(rootView, id);
      if (navViewSide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNotificationBadge;
      TextView tvNotificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationBadge == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The second cast repeats the one done for drawerLayout, so both arguments carry the same
      // object.
      return new ActivityMainBinding((DrawerLayout) rootView, btnMenu, btnToolbarSearch,
          drawerLayout, fragmentContainer, ivNotificationBell, layoutNotificationBell, navViewSide,
          toolbar, tvNotificationBadge, tvToolbarTitle);
    }
    // Converts the last tried ID to its resource name for the message, for example one ending in
    // id/toolbar if the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
