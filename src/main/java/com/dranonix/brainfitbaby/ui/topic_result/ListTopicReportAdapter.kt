/*
 * Shows one page per topic, each with the topic title and a three-slice pie chart of achieved, not
 * achieved and not attempted percentages. The adapter reads the shared topic list by position.
 * Each ItemViewHolder turns a topic's report counts into whole percentages through
 * calculatePercent, builds the pie entries, and matches legend entries and colors to them by index
 * before configuring the chart. CustomPercentFormatter prints the slice values and hides zero
 * slices. A topic without a report gets an empty chart.
 */
package com.dranonix.brainfitbaby.ui.topic_result

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.topics.Topic
import com.dranonix.brainfitbaby.api.response.topics.TopicReport
import com.dranonix.brainfitbaby.utils.NumberFormatUtils
import com.dranonix.brainfitbaby.utils.safeString

import java.text.DecimalFormat

/**
 * The list is stored as given and read by position, so topics the caller changes in it show their
 * new values on the next bind.
 */
class ListTopicReportAdapter(
    private val mContext: Context,
    private val mItemList: List<Topic?>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var formatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
            return "${value.toInt()}%"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_topic_report, parent, false)
        return ItemViewHolder(viewItem)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    /**
     * A null list counts as empty, so bind is only reached with a non-null mItemList, which its
     * non-null assertion relies on.
     */
    override fun getItemCount() = if (mItemList == null) 0 else mItemList.size

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTopicName: TextView = itemView.findViewById(R.id.tv_topic_name)
        private val pieChart: PieChart = itemView.findViewById(R.id.pieChart)

        /**
         * Both lists are reused across binds of this holder and cleared at the start of bind, so a
         * recycled holder never keeps the previous topic's slices or labels.
         */
        private val mEntryList = ArrayList<PieEntry>()
        private val mLegendEntryList = ArrayList<LegendEntry>()

        fun bind(position: Int) {
            mEntryList.clear()
            mLegendEntryList.clear()
            val topic = mItemList!![position] ?: return
            tvTopicName.text = topic.title.safeString()
            if (topic.report != null) {
                var achieved = calculatePercent(topic.report!!.total, topic.report!!.number_of_achieved)
                var notAchieved = calculatePercent(topic.report!!.total, topic.report!!.number_of_not_achieved)
                // Each share is rounded on its own, and counts can exceed total, so the three may
                // overshoot 100. The overshoot comes off notAchieved: for example, achieved 51 and
                // notAchieved 50 give notAttempted -1, which becomes 0 with notAchieved 49.
                var notAttempted = 100 - achieved - notAchieved
                if (notAttempted < 0) {
                    notAchieved += notAttempted
                    notAttempted = 0
                }
                // Legend labels, pie entries and colors are tied together only by index: 0 is
                // achieved, 1 is not achieved and 2 is not attempted, each taking the color at the
                // same index of chart_colors, which therefore needs at least three values.
                mLegendEntryList.add(LegendEntry().apply { label = mContext.getString(R.string.label_achieved) })
                mLegendEntryList.add(LegendEntry().apply { label = mContext.getString(R.string.label_not_achieved) })
                mLegendEntryList.add(LegendEntry().apply { label = mContext.getString(R.string.label_not_attempted) })
                mEntryList.add(PieEntry(achieved.toFloat()))
                mEntryList.add(PieEntry(notAchieved.toFloat()))
                mEntryList.add(PieEntry(notAttempted.toFloat()))
                val pieDataSet = PieDataSet(mEntryList, "")
                val listColors: ArrayList<Int> = ArrayList()
                for (color in mContext.resources.getIntArray(R.array.chart_colors)) {
                    listColors.add(color)
                }
                pieDataSet.colors = listColors
                pieDataSet.valueTextSize = 16f
                pieDataSet.valueTextColor = Color.WHITE
                // Slice values go through CustomPercentFormatter, so a 0% slice shows no number.
                pieDataSet.valueFormatter = CustomPercentFormatter()
                val data = PieData(pieDataSet)
                for (i in mLegendEntryList.indices) {
                    mLegendEntryList[i].formColor = listColors[i]
                }
                val legend: Legend = pieChart.legend
                // A custom legend replaces the one the chart would derive from the data set, whose
                // label is empty.
                legend.setCustom(mLegendEntryList)
                legend.textSize = 16f
                legend.isWordWrapEnabled = true
                legend.xEntrySpace = 15f
                legend.yEntrySpace = 5f
                pieChart.setDrawHoleEnabled(false)
                pieChart.data = data
                pieChart.description.isEnabled = false
                pieChart.setEntryLabelColor(Color.WHITE)
                pieChart.setDrawEntryLabels(true)
                pieChart.setEntryLabelTextSize(16f)
                pieChart.animateXY(1000, 1000)
                pieChart.setTouchEnabled(false)
                pieChart.invalidate()
            } else {
                // No report: a recycled holder drops the chart and legend of the topic it showed.
                pieChart.legend.setCustom(mLegendEntryList)
                pieChart.data = null
                pieChart.invalidate()
            }
        }
    }

    /**
     * Returns value as a whole percentage of total. For example, 2 of 3 gives 66.67, which is
     * passed to roundFloat with 0 digits and then converted to Int. A total of 0 yields 0 instead
     * of dividing by zero, and a value above total yields more than 100.
     */
    private fun calculatePercent(total: Int, value: Int): Int {
        return (if (total != 0) NumberFormatUtils.roundFloat((value.toFloat() * 100) / total, 0) else 0).toInt()
    }

    /**
     * Formats slice values with grouping, no decimals and a percent sign, so 42f gives "42%". Zero
     * becomes an empty string, so empty slices carry no label, and the second constructor swaps in
     * another pattern.
     */
    class CustomPercentFormatter : ValueFormatter {
        private var mFormat: DecimalFormat = DecimalFormat("###,###,##0")

        constructor()

        constructor(format: DecimalFormat) {
            mFormat = format
        }

        override fun getFormattedValue(value: Float): String? {
            return if (value == 0f) ""
            else mFormat.format(value.toDouble()) + "%"
        }
    }
}
