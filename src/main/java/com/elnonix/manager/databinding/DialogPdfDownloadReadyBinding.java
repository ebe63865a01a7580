/*
 * Binds the views of the PDF-ready card: four MaterialButtons and three text views. inflate builds
 * the tree from R.layout.dialog_pdf_download_ready and passes it to bind, and bind can also be
 * called on a tree that already exists. bind checks the seven ids in order. It either returns a
 * binding whose final fields all point at found views, or throws a NullPointerException naming the
 * first missing id. getRoot returns the top MaterialCardView.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogPdfDownloadReadyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDismissPdfDialog;

  @NonNull
  public final MaterialButton btnOpenPdf;

  @NonNull
  public final MaterialButton btnPrintPdf;

  @NonNull
  public final MaterialButton btnSharePdf;

  @NonNull
  public final TextView tvPdfFileName;

  @NonNull
  public final TextView tvPdfFileSize;

  @NonNull
  public final TextView tvPdfTitle;

  /**
   * Private, and called only by bind after all seven lookups succeed, so it does no checks of its
   * own.
   */
  private DialogPdfDownloadReadyBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDismissPdfDialog, @NonNull MaterialButton btnOpenPdf,
      @NonNull MaterialButton btnPrintPdf, @NonNull MaterialButton btnSharePdf,
      @NonNull TextView tvPdfFileName, @NonNull TextView tvPdfFileSize,
      @NonNull TextView tvPdfTitle) {
    this.rootView = rootView;
    this.btnDismissPdfDialog = btnDismissPdfDialog;
    this.btnOpenPdf = btnOpenPdf;
    this.btnPrintPdf = btnPrintPdf;
    this.btnSharePdf = btnSharePdf;
    this.tvPdfFileName = tvPdfFileName;
    this.tvPdfFileSize = tvPdfFileSize;
    this.tvPdfTitle = tvPdfTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attach, so the root gets no layout params derived from a parent
   * and the caller is left to place it.
   */
  @NonNull
  public static DialogPdfDownloadReadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPdfDownloadReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below only when
    // asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pdf_download_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfDownloadReadyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out here. Because id is assigned before each lookup, its value at the
    // break is the failing view's id. For example, a layout lacking btnPrintPdf breaks after
    // btnDismissPdfDialog and btnOpenPdf are found, and btnSharePdf and the later views are never
    // searched.
    missingId: {
      id = R.id.btnDismissPdfDialog;
      MaterialButton btnDismissPdfDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissPdfDialog == null) {
        break missingId;
      }

      id = R.id.btnOpenPdf;
      MaterialButton btnOpenPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPdf == null) {
        break missingId;
      }

      id = R.id.btnPrintPdf;
      MaterialButton btnPrintPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintPdf == null) {
        break missingId;
      }

      id = R.id.btnSharePdf;
      MaterialButton btnSharePdf = ViewBindings.findChildViewById(rootView, id);
      if (btnSharePdf == null) {
        break missingId;
      }

      id = R.id.tvPdfFileName;
      TextView tvPdfFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfFileName == null) {
        break missingId;
      }

      id = R.id.tvPdfFileSize;
      TextView tvPdfFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfFileSize == null) {
        break missingId;
      }

      id = R.id.tvPdfTitle;
      TextView tvPdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfTitle == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The root is cast to MaterialCardView only
      // now, so a root of another type throws a ClassCastException here.
      return new DialogPdfDownloadReadyBinding((MaterialCardView) rootView, btnDismissPdfDialog,
          btnOpenPdf, btnPrintPdf, btnSharePdf, tvPdfFileName, tvPdfFileSize, tvPdfTitle);
    }
    // Only the first missing id appears in the message, even when later views in the list are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
