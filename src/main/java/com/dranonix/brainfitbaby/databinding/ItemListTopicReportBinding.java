/*
 * Gives typed access to a topic report row: a LinearLayout root, a PieChart from the
 * MPAndroidChart library and a topic-name label. Inflation builds the views from the layout
 * resource and passes them to bind, which finds both children and builds a binding whose fields do
 * not change. bind also works on a row view inflated elsewhere.
 */
package com.dranonix.brainfitbaby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.dranonix.brainfitbaby.R;

public final class ItemListTopicReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView tvTopicName;

  private ItemListTopicReportBinding(@NonNull LinearLayout rootView, @NonNull PieChart pieChart,
      @NonNull TextView tvTopicName) {
    this.rootView = rootView;
    this.pieChart = pieChart;
    this.tvTopicName = tvTopicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTopicReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTopicReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; the row joins parent just below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_topic_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTopicReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // pieChart is searched before tv_topic_name, so when both are absent the exception names
    // pieChart.
    missingId: {
      id = R.id.pieChart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tv_topic_name;
      TextView tvTopicName = rootView.findViewById(id);
      if (tvTopicName == null) {
        break missingId;
      }

      // The cast accepts only a LinearLayout root, matching the type that getRoot returns.
      return new ItemListTopicReportBinding((LinearLayout) rootView, pieChart, tvTopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout without one of these ids fails when it is bound, not later when
    // a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
