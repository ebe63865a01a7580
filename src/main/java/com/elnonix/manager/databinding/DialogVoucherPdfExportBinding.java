/*
 * Binds the voucher PDF export dialog, rooted in a NestedScrollView, to twenty-one typed child
 * views: six buttons, three cards, a chip group, four linear layouts, a progress bar and six text
 * labels. Either inflate overload builds the tree from R.layout.dialog_voucher_pdf_export and
 * hands it to bind. bind checks the children one at a time in a fixed order. It either builds the
 * instance through the private constructor or throws for the first child it cannot find. Every
 * field is public, final, set once and non-null for the life of the binding. The class keeps no
 * other state and only reads views, never modifying them.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

public final class DialogVoucherPdfExportBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView to match the cast in bind; getRoot returns exactly this object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelUnifiedExport;

  /**
   * The close control is an ImageButton, unlike the other five buttons, which are MaterialButtons,
   * so MaterialButton-only calls are not available on it.
   */
  @NonNull
  public final ImageButton btnCloseExportDialog;

  @NonNull
  public final MaterialButton btnDeleteReadyFile;

  @NonNull
  public final MaterialButton btnDirectDownload;

  @NonNull
  public final MaterialButton btnDownloadReadyFile;

  @NonNull
  public final MaterialButton btnStartUnifiedExport;

  /**
   * The three cards, like every child here, are only required to exist somewhere under the root;
   * bind does not check where in the tree they sit.
   */
  @NonNull
  public final MaterialCardView cardChunks;

  @NonNull
  public final MaterialCardView cardReadyFile;

  @NonNull
  public final MaterialCardView cardUnifiedExport;

  @NonNull
  public final ChipGroup chipGroupExportTemplates;

  @NonNull
  public final LinearLayout containerChunks;

  @NonNull
  public final LinearLayout layoutExportLoading;

  @NonNull
  public final LinearLayout layoutExportWorkspace;

  @NonNull
  public final LinearLayout layoutUnifiedProgress;

  @NonNull
  public final ProgressBar progressUnified;

  @NonNull
  public final TextView tvChunksDesc;

  @NonNull
  public final TextView tvExportBatchTitle;

  @NonNull
  public final TextView tvReadyFileInfo;

  @NonNull
  public final TextView tvTemplateMeta;

  @NonNull
  public final TextView tvUnifiedEta;

  @NonNull
  public final TextView tvUnifiedProgress;

  /**
   * Private, so instances come only from bind. Six TextViews, five MaterialButtons, four
   * LinearLayouts and three MaterialCardViews share types, so a swapped argument here or in the
   * call in bind would compile silently and wire the wrong view to a field.
   */
  private DialogVoucherPdfExportBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelUnifiedExport, @NonNull ImageButton btnCloseExportDialog,
      @NonNull MaterialButton btnDeleteReadyFile, @NonNull MaterialButton btnDirectDownload,
      @NonNull MaterialButton btnDownloadReadyFile, @NonNull MaterialButton btnStartUnifiedExport,
      @NonNull MaterialCardView cardChunks, @NonNull MaterialCardView cardReadyFile,
      @NonNull MaterialCardView cardUnifiedExport, @NonNull ChipGroup chipGroupExportTemplates,
      @NonNull LinearLayout containerChunks, @NonNull LinearLayout layoutExportLoading,
      @NonNull LinearLayout layoutExportWorkspace, @NonNull LinearLayout layoutUnifiedProgress,
      @NonNull ProgressBar progressUnified, @NonNull TextView tvChunksDesc,
      @NonNull TextView tvExportBatchTitle, @NonNull TextView tvReadyFileInfo,
      @NonNull TextView tvTemplateMeta, @NonNull TextView tvUnifiedEta,
      @NonNull TextView tvUnifiedProgress) {
    this.rootView = rootView;
    this.btnCancelUnifiedExport = btnCancelUnifiedExport;
    this.btnCloseExportDialog = btnCloseExportDialog;
    this.btnDeleteReadyFile = btnDeleteReadyFile;
    this.btnDirectDownload = btnDirectDownload;
    this.btnDownloadReadyFile = btnDownloadReadyFile;
    this.btnStartUnifiedExport = btnStartUnifiedExport;
    this.cardChunks = cardChunks;
    this.cardReadyFile = cardReadyFile;
    this.cardUnifiedExport = cardUnifiedExport;
    this.chipGroupExportTemplates = chipGroupExportTemplates;
    this.containerChunks = containerChunks;
    this.layoutExportLoading = layoutExportLoading;
    this.layoutExportWorkspace = layoutExportWorkspace;
    this.layoutUnifiedProgress = layoutUnifiedProgress;
    this.progressUnified = progressUnified;
    this.tvChunksDesc = tvChunksDesc;
    this.tvExportBatchTitle = tvExportBatchTitle;
    this.tvReadyFileInfo = tvReadyFileInfo;
    this.tvTemplateMeta = tvTemplateMeta;
    this.tvUnifiedEta = tvUnifiedEta;
    this.tvUnifiedProgress = tvUnifiedProgress;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherPdfExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, returning a detached root with no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherPdfExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to resolve layout parameters; attach is forced false so
    // the explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.dialog_voucher_pdf_export, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root may already be in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static DialogVoucherPdfExportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Twenty-one lookups run in field order. For example, with layoutExportLoading missing, the
    // first eleven succeed and the twelfth breaks out with id set to R.id.layoutExportLoading. The
    // nine views after it are never searched, so only that one id appears in the message.
    missingId: {
      id = R.id.btnCancelUnifiedExport;
      MaterialButton btnCancelUnifiedExport = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUnifiedExport == null) {
        break missingId;
      }

      id = R.id.btnCloseExportDialog;
      ImageButton btnCloseExportDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseExportDialog == null) {
        break missingId;
      }

      id = R.id.btnDeleteReadyFile;
      MaterialButton btnDeleteReadyFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteReadyFile == null) {
        break missingId;
      }

      id = R.id.btnDirectDownload;
      MaterialButton btnDirectDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectDownload == null) {
        break missingId;
      }

      id = R.id.btnDownloadReadyFile;
      MaterialButton btnDownloadReadyFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadReadyFile == null) {
        break missingId;
      }

      id = R.id.btnStartUnifiedExport;
      MaterialButton btnStartUnifiedExport = ViewBindings.findChildViewById(rootView, id);
      if (btnStartUnifiedExport == null) {
        break missingId;
      }

      id = R.id.cardChunks;
      MaterialCardView cardChunks = ViewBindings.findChildViewById(rootView, id);
      if (cardChunks == null) {
        break missingId;
      }

      id = R.id.cardReadyFile;
      MaterialCardView cardReadyFile = ViewBindings.findChildViewById(rootView, id);
      if (cardReadyFile == null) {
        break missingId;
      }

      id = R.id.cardUnifiedExport;
      MaterialCardView cardUnifiedExport = ViewBindings.findChildViewById(rootView, id);
      if (cardUnifiedExport == null) {
        break missingId;
      }

      id = R.id.chipGroupExportTemplates;
      ChipGroup chipGroupExportTemplates = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupExportTemplates == null) {
        break missingId;
      }

      id = R.id.containerChunks;
      LinearLayout containerChunks = ViewBindings.findChildViewById(rootView, id);
      if (containerChunks == null) {
        break missingId;
      }

      id = R.id.layoutExportLoading;
      LinearLayout layoutExportLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportLoading == null) {
        break missingId;
      }

      id = R.id.layoutExportWorkspace;
      LinearLayout layoutExportWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (layoutExportWorkspace == null) {
        break missingId;
      }

      id = R.id.layoutUnifiedProgress;
      LinearLayout layoutUnifiedProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnifiedProgress == null) {
        break missingId;
      }

      id = R.id.progressUnified;
      ProgressBar progressUnified = ViewBindings.findChildViewById(rootView, id);
      if (progressUnified == null) {
        break missingId;
      }

      id = R.id.tvChunksDesc;
      TextView tvChunksDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvChunksDesc == null) {
        break missingId;
      }

      id = R.id.tvExportBatchTitle;
      TextView tvExportBatchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportBatchTitle == null) {
        break missingId;
      }

      id = R.id.tvReadyFileInfo;
      TextView tvReadyFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvReadyFileInfo == null) {
        break missingId;
      }

      id = R.id.tvTemplateMeta;
      TextView tvTemplateMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateMeta == null) {
        break missingId;
      }

      id = R.id.tvUnifiedEta;
      TextView tvUnifiedEta = ViewBindings.findChildViewById(rootView, id);
      if (tvUnifiedEta == null) {
        break missingId;
      }

      id = R.id.tvUnifiedProgress;
      TextView tvUnifiedProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUnifiedProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView. The twenty-one arguments
      // must follow the constructor's parameter order exactly.
      return new DialogVoucherPdfExportBinding((NestedScrollView) rootView,
          btnCancelUnifiedExport, btnCloseExportDialog, btnDeleteReadyFile, btnDirectDownload,
          btnDownloadReadyFile, btnStartUnifiedExport, cardChunks, cardReadyFile, cardUnifiedExport,
          chipGroupExportTemplates, containerChunks, layoutExportLoading, layoutExportWorkspace,
          layoutUnifiedProgress, progressUnified, tvChunksDesc, tvExportBatchTitle, tvReadyFileInfo,
          tvTemplateMeta, tvUnifiedEta, tvUnifiedProgress);
    }
    // The resource name gives the full "package:type/name" form, for example
    // "com.elnonix.manager:id/tvUnifiedEta".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resolved name, so one exception reports
    // exactly one missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
