/*
 * Holds typed references to a line chart and a session list in the usage layout, whose root must
 * be a NestedScrollView. Both inflate overloads end in bind, which finds each child by id and
 * builds an immutable holder, or throws an exception naming the first child that is absent.
 */
package com.elnonix.manager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnonix.manager.R;
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentUsageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LineChart chartHistory;

  @NonNull
  public final RecyclerView rvSessions;

  private FragmentUsageBinding(@NonNull NestedScrollView rootView,
      @NonNull LineChart chartHistory, @NonNull RecyclerView rvSessions) {
    this.rootView = rootView;
    this.chartHistory = chartHistory;
    this.rvSessions = rvSessions;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params from any container.
   */
  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is left to the check below; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.chartHistory;
      LineChart chartHistory = ViewBindings.findChildViewById(rootView, id);
      if (chartHistory == null) {
        break missingId;
      }

      id = R.id.rvSessions;
      RecyclerView rvSessions = ViewBindings.findChildViewById(rootView, id);
      if (rvSessions == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a NestedScrollView.
      return new FragmentUsageBinding((NestedScrollView) rootView, chartHistory, rvSessions);
    }
    // If the chart exists but the list does not, id still holds R.id.rvSessions and the message
    // ends with its name in the form package:id/rvSessions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
