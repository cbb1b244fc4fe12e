/*
 * Shows questions in a RecyclerView, one row each, with the question's text and a letter label
 * from A to Q. The letter comes from the question's place in the list, found by searching for its
 * id. Tapping a row gives it a green-bordered background and hands the question to the listener
 * the owner supplied. A null list shows no rows.
 */
package com.dranonix.brainfitbaby.ui.task_detail.question.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.utils.safeString

class ListQuestionAdapter(
    private val mContext: Context,
    private val mItemList: ArrayList<Question>?,
    private val mItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // create a new view
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_question, parent, false)
        return ItemViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return mItemList?.size ?: 0
    }

    /**
     * Scans from the start for the first question whose id equals the given one. With duplicate
     * ids the first match wins. When nothing matches, or the list is null or empty, the result is
     * 0.
     */
    private fun getIndexOfQuestionId(id: Int): Int {
        if (mItemList != null) {
            val len = mItemList.size
            if (len > 0) {
                for (i in 0 until len) {
                    if (mItemList[i]?.id == id) {
                        return i
                    }
                }
            }
        }
        return 0
    }

    /**
     * Maps 0 to A, 1 to B and so on up to 16 to Q; any other index, such as 17 or -1, also yields
     * A.
     */
    private fun getIndexInAlphabet(index: Int): String {
        return when (index) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            4 -> "E"
            5 -> "F"
            6 -> "G"
            7 -> "H"
            8 -> "I"
            9 -> "J"
            10 -> "K"
            11 -> "L"
            12 -> "M"
            13 -> "N"
            14 -> "O"
            15 -> "P"
            16 -> "Q"
            else -> "A"
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvQuestionContent: TextView =
            itemView.findViewById<TextView>(R.id.tv_question_content)
        private val tvQuestionIndex: TextView =
            itemView.findViewById<TextView>(R.id.tv_question_index)
        private val containerQuestion: LinearLayout = itemView.findViewById(R.id.question_container)

        fun bind(position: Int) {
            val question: Question? = mItemList!![position]
            question?.let {
                tvQuestionContent.text = it.content.safeString()
                // The label is looked up by id rather than taken from position, so for ids [7, 9,
                // 7] the third row shows A, not C.
                val indexQuestion = getIndexOfQuestionId(question.id)
                tvQuestionIndex.text = getIndexInAlphabet(indexQuestion)
                // The click listener is set again on every bind, so a recycled row reports the
                // question it currently shows.
                itemView.setOnClickListener {
                    containerQuestion.background =
                        ContextCompat.getDrawable(mContext, R.drawable.bg_rectangle_white_border_green)
                    mItemClickListener.onClick(question)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onClick(question: Question?)
    }

}
