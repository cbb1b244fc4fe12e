/*
 * Binds a fixed list of possibly-null Task entries into rows inflated from item_list_task. Each
 * row shows a title, an age range, a Glide-loaded thumbnail and, unless achieved tasks are hidden,
 * a status icon. Tapping a row passes its task to the supplied listener. The adapter has no method
 * to replace the list.
 */
package com.dranonix.brainfitbaby.ui.today_task.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.Task
import com.dranonix.brainfitbaby.utils.safe
import com.dranonix.brainfitbaby.utils.safeString

class ListTaskAdapter(
        private val mContext: Context,
        itemList: List<Task?>?,
        hideAchievedTask: Boolean,
        onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ViewHolder>() {
    private val mHideAchievedTask = hideAchievedTask
    /**
     * A null list yields zero rows through getItemCount, so bind is never called against it.
     */
    private val mItemList = itemList
    private val mItemClickListener = onItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_list_task,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check always passes.
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    override fun getItemCount(): Int {
        return mItemList?.size ?: 0
    }

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        private val tvTaskTitle: TextView = itemView.findViewById(R.id.tv_task_title)
        private val tvTaskRange: TextView = itemView.findViewById(R.id.tv_task_age_range)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_task_thumb)
        private val ivTaskStatus: ImageView = itemView.findViewById(R.id.iv_task_status)
        fun bind(position: Int) {
            // The force-unwrap is reached only for positions below the list size, which exist only
            // when the list is non-null. A null entry skips all binding for the row.
            val task = mItemList!![position]
            task?.let { item ->
                tvTaskTitle.text = item.title.safeString()
                // Fills the two placeholders of label_task_age_range with the task's lower and
                // upper ages as strings.
                tvTaskRange.text = mContext.getString(
                        R.string.label_task_age_range,
                        item.ageFromInString(),
                        item.ageToInString(),
                )

                // DiskCacheStrategy.DATA caches the original downloaded bytes. default_ava shows
                // until the image loads, or in its place if loading fails.
                Glide.with(mContext).load(item.image_url.safeString())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.default_ava)
                        .into(ivAvatar)

                // The hide flag overrides both status flags. Otherwise achieved is checked first,
                // so a task with achieved and not_achieved both true gets the achieved icon.
                if (mHideAchievedTask)
                    ivTaskStatus.visibility = GONE
                else {
                    when {
                        item.achieved.safe() -> {
                            ivTaskStatus.visibility = VISIBLE
                            ivTaskStatus.setImageResource(R.drawable.ic_task_achieve)
                        }
                        item.not_achieved.safe() -> {
                            ivTaskStatus.visibility = VISIBLE
                            ivTaskStatus.setImageResource(R.drawable.ic_task_not_achieve)
                        }
                        else -> {
                            // This branch runs when neither flag reports true. Setting visibility
                            // in every branch keeps a recycled row from showing a previous task's
                            // icon.
                            ivTaskStatus.visibility = GONE
                        }
                    }
                }

                // The lambda captures the non-null item for this binding and is replaced each time
                // the row is rebound.
                itemView.setOnClickListener {
                    mItemClickListener.onClick(item)
                }
            }
        }
    }

    /**
     * Lets the host react to a tapped row. Calls from this adapter always pass a non-null task
     * despite the nullable parameter.
     */
    interface OnItemClickListener {
        fun onClick(task: Task?)
    }
}
