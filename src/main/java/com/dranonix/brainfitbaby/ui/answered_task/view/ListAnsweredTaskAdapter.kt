/*
 * Binds each answered task to a row showing its image, the selected kid's name, title, age range,
 * last-attempted date, response, description and suggested activities. Rows are inflated from one
 * layout and bound by position against the list shared with the activity; a null list counts as
 * empty.
 */
package com.dranonix.brainfitbaby.ui.answered_task.view

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.utils.DateUtils
import com.dranonix.brainfitbaby.utils.UserUtils
import com.dranonix.brainfitbaby.utils.safeString

class ListAnsweredTaskAdapter(
    private val mContext: Context, private val mItemList: ArrayList<AnsweredTask>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val style = "<style> img { display: block; max-width: 100%; height: auto; } </style>"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_answered_task, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so bind is never reached.
        return if (mItemList == null) 0 else mItemList.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvChildName: TextView = itemView.findViewById(R.id.tv_child_name)
        private val tvTaskTitle: TextView =
            itemView.findViewById(R.id.tv_task_title)
        private val tvTaskRange: TextView = itemView.findViewById(R.id.tv_for_kid_age)
        private val tvLastAttempted: TextView = itemView.findViewById(R.id.tv_last_attempted)
        private val tvResponse: TextView = itemView.findViewById(R.id.tv_response)
        private val tvPsychologistSay: TextView = itemView.findViewById(R.id.tv_therapist_say)
        private val tvSuggestedActivities: TextView =
            itemView.findViewById(R.id.tv_suggest_activities)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_task_image)

        fun bind(position: Int) {
            val task = mItemList!![position]
            task?.let {
                // Glide caches the fetched source data on disk and shows the default avatar
                // placeholder while the image loads.
                Glide.with(mContext)
                    .load(safeString(task.image))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.default_ava)
                    .into(ivAvatar)

                // The child name comes from the kid currently selected through UserUtils, not from
                // the task, so every row shows the same name.
                val selectedKid = UserUtils.getSelectedKid()
                tvChildName.text = safeString(selectedKid?.name)
                tvTaskTitle.text = safeString(task.task)
                // Both age bounds are formatted as strings by the task and substituted into the
                // two arguments of the age-range resource.
                tvTaskRange.text = mContext.getString(
                    R.string.label_age_from_to,
                    task.ageFromInString(), task.ageToInString()
                )
                // created_at is parsed with the first pattern and re-emitted with the second,
                // turning a timestamp with time of day into a spelled-out month, day and year.
                tvLastAttempted.text = DateUtils.formatDateFromDateString(
                    "yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy",
                    safeString(task.created_at)
                )
                tvResponse.text = safeString(task.content)
                tvPsychologistSay.text = safeString(task.description)
                // Only suggested activities are interpreted as HTML, so its markup is rendered;
                // the response and description are shown as literal text.
                tvSuggestedActivities.text = Html.fromHtml(safeString(task.suggest_activities))
            }
        }
    }
}
