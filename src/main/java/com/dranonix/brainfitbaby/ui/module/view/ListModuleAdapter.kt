/*
 * Shows modules as a vertical list of cards and reports taps through OnItemClickListener. Each
 * card has a title, a description, and an icon and background picked from keywords in the
 * description. The adapter reads the list it was given on each bind, so the owner edits that same
 * list and then calls notifyDataSetChanged to update the screen. There is a single view type,
 * built by onCreateViewHolder and filled by ItemViewHolder.bind.
 */
package com.dranonix.brainfitbaby.ui.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.modules.Module
import com.dranonix.brainfitbaby.utils.safeString

class ListModuleAdapter(
    private val mContext: Context,
    private val mItemList: ArrayList<Module>?,
    private val mItemClickListener: OnItemClickListener
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Receives the Module bound to the tapped row.
     */
    interface OnItemClickListener {
        fun onClick(module: Module?)
    }
    //============================================================
    //  VIEW HOLDER
    //============================================================
    inner class ItemViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val tvModuleDescription =
            itemView.findViewById(R.id.tv_module_description) as TextView
        private val tvModuleTitle =
            itemView.findViewById(R.id.tv_module_title) as TextView
        private val ivAvatar = itemView.findViewById(R.id.iv_module_icon) as ImageView
        private val moduleContainer = itemView.findViewById(R.id.module_container) as LinearLayout

        //---- bind data to view ---------------------------------------------------------------------------
        fun bind(position: Int) {
            // getItemCount returns 0 when mItemList is null, so bind is only called with a
            // non-null list and a position below its size.
            val module = mItemList!![position] ?: return

            tvModuleDescription.text = safeString(module.description).trim()
            tvModuleTitle.text = safeString(module.title).trim()

            // Keywords are tested case-insensitively in the order move, vision, focus, listening,
            // emotion, and the first hit wins. For example, a description of "Vision and Focus"
            // gets the vision icon and background.
            if(safeString(module.description).contains("move", true))
            {
                ivAvatar.setImageResource(R.drawable.ic_module_moves)
                moduleContainer.setBackgroundResource(R.drawable.module_moves_bg)
            }
            else if(safeString(module.description).contains("vision", true))
            {
                ivAvatar.setImageResource(R.drawable.ic_module_vision)
                moduleContainer.setBackgroundResource(R.drawable.module_vision_bg)
            }
            else if(safeString(module.description).contains("focus", true))
            {
                ivAvatar.setImageResource(R.drawable.ic_module_focus)
                moduleContainer.setBackgroundResource(R.drawable.module_focus_bg)
            }
            else if(safeString(module.description).contains("listening", true))
            {
                ivAvatar.setImageResource(R.drawable.ic_module_listening)
                moduleContainer.setBackgroundResource(R.drawable.module_listening_bg)
            }
            else if(safeString(module.description).contains("emotion", true))
            {
                ivAvatar.setImageResource(R.drawable.ic_module_emotions)
                moduleContainer.setBackgroundResource(R.drawable.module_emotions_bg)
            }

            // The listener is set again on every bind, so a recycled holder reports the module it
            // currently shows.
            itemView.setOnClickListener {
                mItemClickListener.onClick(module)
            }
        }
    }
    override fun getItemCount(): Int {
        return mItemList?.size ?: 0
    }

    // On create view holder ===========================================================
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_list_module,parent,false)
        return ItemViewHolder(v)
    }

    //------ bind view holder ------------------------------------------------------------------
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check always passes here.
        if (holder is ItemViewHolder) {
            holder.bind(position)
        }
    }
}
