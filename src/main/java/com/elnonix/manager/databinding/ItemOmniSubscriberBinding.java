/*
 * Wraps the inflated item_omni_subscriber layout, whose root is a MaterialCardView, together with
 * typed references to its ten child views. inflate turns the layout into a root view and
 * optionally attaches it. bind then finds each child by id in alphabetical order and builds the
 * binding through the private constructor. Any absent child makes bind throw, so a returned
 * binding never has null references.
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
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Only bind constructs instances, and all fields are final. Each binding stays tied to the one
 * view tree it was built from.
 */
public final class ItemOmniSubscriberBinding implements ViewBinding {
 @NonNull
 private final MaterialCardView rootView;

 /**
  * The cast to ShapeableImageView is applied when bind assigns the lookup result. A plain
  * ImageView under this id fails there with ClassCastException.
  */
 @NonNull
 public final ShapeableImageView ivOmniSubPhoto;

 @NonNull
 public final TextView tvOmniSubAvatar;

 @NonNull
 public final TextView tvOmniSubBalance;

 @NonNull
 public final TextView tvOmniSubName;

 @NonNull
 public final TextView tvOmniSubPhone;

 @NonNull
 public final TextView tvOmniSubPlan;

 @NonNull
 public final TextView tvOmniSubQuota;

 @NonNull
 public final TextView tvOmniSubStatus;

 @NonNull
 public final TextView tvOmniSubUnpaidInvoices;

 @NonNull
 public final TextView tvOmniSubUsername;

 private ItemOmniSubscriberBinding(@NonNull MaterialCardView rootView,
                                   @NonNull ShapeableImageView ivOmniSubPhoto,
                                   @NonNull TextView tvOmniSubAvatar, @NonNull TextView tvOmniSubBalance,
                                   @NonNull TextView tvOmniSubName, @NonNull TextView tvOmniSubPhone,
                                   @NonNull TextView tvOmniSubPlan, @NonNull TextView tvOmniSubQuota,
                                   @NonNull TextView tvOmniSubStatus,
                                   @NonNull TextView tvOmniSubUnpaidInvoices,
                                   @NonNull TextView tvOmniSubUsername) {
   this.rootView = rootView;
   this.ivOmniSubPhoto = ivOmniSubPhoto;
   this.tvOmniSubAvatar = tvOmniSubAvatar;
   this.tvOmniSubBalance = tvOmniSubBalance;
   this.tvOmniSubName = tvOmniSubName;
   this.tvOmniSubPhone = tvOmniSubPhone;
   this.tvOmniSubPlan = tvOmniSubPlan;
   this.tvOmniSubQuota = tvOmniSubQuota;
   this.tvOmniSubStatus = tvOmniSubStatus;
   this.tvOmniSubUnpaidInvoices = tvOmniSubUnpaidInvoices;
   this.tvOmniSubUsername = tvOmniSubUsername;
 }

 @Override
 @NonNull
 public MaterialCardView getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemOmniSubscriberBinding inflate(@NonNull LayoutInflater inflater) {
   // The root is inflated with no parent, so it is returned detached and without parent layout
   // parameters.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemOmniSubscriberBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot is false so the call returns the card root rather than parent. parent, when
   // given, still supplies layout parameters.
   View root = inflater.inflate(R.layout.item_omni_subscriber, parent, false);
   // parent must be non-null whenever attachToParent is true, or this throws NullPointerException.
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemOmniSubscriberBinding bind(@NonNull View rootView) {
   // Leaves the block with the id of the first view that is not found.
   int id;
   missingId: {
     // id is assigned before each lookup so that a break leaves it naming the view that was not
     // found.
     id = R.id.ivOmniSubPhoto;
     ShapeableImageView ivOmniSubPhoto = ViewBindings.findChildViewById(rootView, id);
     if (ivOmniSubPhoto == null) {
       break missingId;
     }

     id = R.id.tvOmniSubAvatar;
     TextView tvOmniSubAvatar = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubAvatar == null) {
       break missingId;
     }

     id = R.id.tvOmniSubBalance;
     TextView tvOmniSubBalance = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubBalance == null) {
       break missingId;
     }

     id = R.id.tvOmniSubName;
     TextView tvOmniSubName = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubName == null) {
       break missingId;
     }

     id = R.id.tvOmniSubPhone;
     TextView tvOmniSubPhone = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubPhone == null) {
       break missingId;
     }

     id = R.id.tvOmniSubPlan;
     TextView tvOmniSubPlan = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubPlan == null) {
       break missingId;
     }

     id = R.id.tvOmniSubQuota;
     TextView tvOmniSubQuota = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubQuota == null) {
       break missingId;
     }

     id = R.id.tvOmniSubStatus;
     TextView tvOmniSubStatus = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubStatus == null) {
       break missingId;
     }

     id = R.id.tvOmniSubUnpaidInvoices;
     TextView tvOmniSubUnpaidInvoices = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubUnpaidInvoices == null) {
       break missingId;
     }

     id = R.id.tvOmniSubUsername;
     TextView tvOmniSubUsername = ViewBindings.findChildViewById(rootView, id);
     if (tvOmniSubUsername == null) {
       break missingId;
     }

     // The cast requires the root to be a MaterialCardView. Another root class throws
     // ClassCastException here, and only after all ten children were found.
     return new ItemOmniSubscriberBinding((MaterialCardView) rootView, ivOmniSubPhoto,
         tvOmniSubAvatar, tvOmniSubBalance, tvOmniSubName, tvOmniSubPhone, tvOmniSubPlan,
         tvOmniSubQuota, tvOmniSubStatus, tvOmniSubUnpaidInvoices, tvOmniSubUsername);
   }
   // The message names the first missing view in lookup order, for example
   // "com.elnonix.manager:id/tvOmniSubPhoto" when the photo view is absent.
   String missingId = rootView.getResources().getResourceName(id);
   // Because this is reached only through a break, a successful bind never gets here. It also
   // never returns a binding with a null field.
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
