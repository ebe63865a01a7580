/*
 * Inflates or wraps the item_support_ticket layout and resolves six required TextViews beneath a
 * MaterialCardView root. Both inflate overloads end in bind, which looks the ids up in a fixed
 * order and either builds the holder or throws for the first id it cannot find. A built instance
 * only hands back those same view references and keeps no other state.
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

/**
 * The constructor is private, so instances come only from bind, and by then every field has been
 * found non-null.
 */
public final class ItemSupportTicketBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvPriority;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvSubscriberInfo;

  @NonNull
  public final TextView tvTicketNumber;

  @NonNull
  public final TextView tvTicketStatus;

  private ItemSupportTicketBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvPriority, @NonNull TextView tvSubject, @NonNull TextView tvSubscriberInfo,
      @NonNull TextView tvTicketNumber, @NonNull TextView tvTicketStatus) {
    this.rootView = rootView;
    this.tvCreatedAt = tvCreatedAt;
    this.tvPriority = tvPriority;
    this.tvSubject = tvSubject;
    this.tvSubscriberInfo = tvSubscriberInfo;
    this.tvTicketNumber = tvTicketNumber;
    this.tvTicketStatus = tvTicketStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root instead of the parent,
    // while a given parent still supplies the root's layout params; attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.item_support_ticket, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step records its id before the lookup, so a failure leaves that id behind: with
      // tvCreatedAt found and tvPriority absent, id is R.id.tvPriority on leaving.
      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvPriority;
      TextView tvPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvPriority == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvSubscriberInfo;
      TextView tvSubscriberInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriberInfo == null) {
        break missingId;
      }

      id = R.id.tvTicketNumber;
      TextView tvTicketNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketNumber == null) {
        break missingId;
      }

      id = R.id.tvTicketStatus;
      TextView tvTicketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketStatus == null) {
        break missingId;
      }

      // The root passed in must be a MaterialCardView, or this cast throws ClassCastException.
      return new ItemSupportTicketBinding((MaterialCardView) rootView, tvCreatedAt, tvPriority,
          tvSubject, tvSubscriberInfo, tvTicketNumber, tvTicketStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
