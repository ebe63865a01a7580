/*
 * Binds the item_service layout to typed fields: a MaterialCardView root with one button, one
 * image view and three text views. inflate builds the view tree and passes the root to bind. bind
 * finds each child by id, stops at the first one missing, and otherwise builds the binding through
 * the private constructor. The returned object gives callers the card through getRoot and each
 * child through a final public field.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ImageView imgServiceIcon;

  @NonNull
  public final TextView tvServiceDesc;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final TextView tvServicePrice;

  /**
   * Arguments must follow the field order. The three trailing TextView parameters can be swapped
   * without a compile error, which would bind the wrong views.
   */
  private ItemServiceBinding(@NonNull MaterialCardView rootView, @NonNull Button btnSubscribe,
      @NonNull ImageView imgServiceIcon, @NonNull TextView tvServiceDesc,
      @NonNull TextView tvServiceName, @NonNull TextView tvServicePrice) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.imgServiceIcon = imgServiceIcon;
    this.tvServiceDesc = tvServiceDesc;
    this.tvServiceName = tvServiceName;
    this.tvServicePrice = tvServicePrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout params from inflation until a container adds it.
   */
  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation rather than by the inflater. So attachToParent
   * true with a null parent fails at addView, while false simply returns the detached card.
   */
  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the five ids, but the root itself must be a
   * MaterialCardView, since it is cast before the constructor call.
   */
  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from this block skips the return and leaves id holding the first id that failed. For
    // example, a missing imgServiceIcon leaves id at R.id.imgServiceIcon, and the three text views
    // are never looked up.
    missingId: {
      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.imgServiceIcon;
      // Cast to ImageView on assignment, so a view with this id of another type throws
      // ClassCastException instead of being reported as missing.
      ImageView imgServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceIcon == null) {
        break missingId;
      }

      id = R.id.tvServiceDesc;
      TextView tvServiceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDesc == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.tvServicePrice;
      TextView tvServicePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePrice == null) {
        break missingId;
      }

      return new ItemServiceBinding((MaterialCardView) rootView, btnSubscribe, imgServiceIcon,
          tvServiceDesc, tvServiceName, tvServicePrice);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
