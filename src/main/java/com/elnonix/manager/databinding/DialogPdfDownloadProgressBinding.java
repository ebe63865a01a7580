/*
 * Binds the three views of the PDF download progress card, a progress bar and two text views, so
 * callers can update them. inflate builds the tree from R.layout.dialog_pdf_download_progress and
 * passes it to bind, which finds each id under the root. getRoot returns the MaterialCardView at
 * the top. A missing id ends bind with a NullPointerException naming the first id not found.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogPdfDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ProgressBar pbPdfDownload;

  @NonNull
  public final TextView tvPdfProgressSubtitle;

  @NonNull
  public final TextView tvPdfProgressTitle;

  private DialogPdfDownloadProgressBinding(@NonNull MaterialCardView rootView,
      @NonNull ProgressBar pbPdfDownload, @NonNull TextView tvPdfProgressSubtitle,
      @NonNull TextView tvPdfProgressTitle) {
    this.rootView = rootView;
    this.pbPdfDownload = pbPdfDownload;
    this.tvPdfProgressSubtitle = tvPdfProgressSubtitle;
    this.tvPdfProgressTitle = tvPdfProgressTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPdfDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Calling with attachToParent set to true and a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_pdf_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfDownloadProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run pbPdfDownload, then the subtitle, then the title. The first null breaks out
    // of this block, with id still holding that view's id.
    missingId: {
      id = R.id.pbPdfDownload;
      ProgressBar pbPdfDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbPdfDownload == null) {
        break missingId;
      }

      id = R.id.tvPdfProgressSubtitle;
      TextView tvPdfProgressSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfProgressSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPdfProgressTitle;
      TextView tvPdfProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfProgressTitle == null) {
        break missingId;
      }

      // The cast to MaterialCardView happens only after all three lookups succeed, so a wrong root
      // type surfaces as a ClassCastException rather than the missing-view error.
      return new DialogPdfDownloadProgressBinding((MaterialCardView) rootView, pbPdfDownload,
          tvPdfProgressSubtitle, tvPdfProgressTitle);
    }
    // id holds the id of the lookup that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
