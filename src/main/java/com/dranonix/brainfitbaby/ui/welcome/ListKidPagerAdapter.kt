/*
 * Feeds a pager with one page per Kid, showing the kid's name, an age label and a Glide-loaded
 * avatar. Tapping a page hands that Kid to the click listener. A null list yields zero pages.
 */
package com.dranonix.brainfitbaby.ui.welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.utils.safeString

import de.hdodenhof.circleimageview.CircleImageView

/**
 * mContext supplies string resources and the Glide request. The list may be null.
 */
class ListKidPagerAdapter(
    private val mContext : Context,
    private val mItemList : MutableList<Kid>?,
    private val mItemClickListener : OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only one view type exists, so every holder created is an ItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_kid_pager, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    override fun getItemCount(): Int {
        // Returning 0 for a null list means bind is never called on it, which keeps the !! in bind
        // from failing.
        return mItemList?.size ?: 0
    }

    inner class ItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val tvKidName : TextView = itemView.findViewById(R.id.tv_kid_name)
        private val tvKidAge : TextView = itemView.findViewById(R.id.tv_kid_age)
        private val ivAvatar : CircleImageView = itemView.findViewById(R.id.iv_kid_avatar)

        fun bind(position: Int) {
            // Relies on getItemCount, so position is always within the list's current size.
            val kid = mItemList!![position]
            tvKidName.text = kid.name.safeString()
            // The age string is formatted into a resource template rather than shown raw.
            tvKidAge.text = mContext.getString(R.string.label_kid_age_in_months, kid.ageInMonthString)
            // DiskCacheStrategy.DATA keeps the downloaded source data on disk. A null avatar is
            // passed through safeString first.
            Glide.with(mContext)
                .load(kid.avatar.safeString())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivAvatar)

            // Reset on every bind, so a recycled page reports the kid now bound and not an earlier
            // one.
            itemView.setOnClickListener {
                mItemClickListener.onClick(kid)
            }
        }

    }

    interface OnItemClickListener {
        fun onClick(kid : Kid)
    }
}
