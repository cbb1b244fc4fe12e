/*
 * RecyclerView adapter that shows each kid's name, age in months and round avatar, loading the
 * avatar with Glide. The row whose id matches UserUtils.getSelectedKidId() is drawn in bold.
 * Tapping a row passes its Kid to the listener supplied at construction, and a null list shows no
 * rows.
 */
package com.dranonix.brainfitbaby.ui.main.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dranonix.brainfitbaby.R
import com.dranonix.brainfitbaby.api.response.user.Kid
import com.dranonix.brainfitbaby.utils.safeString
import com.dranonix.brainfitbaby.utils.UserUtils
import de.hdodenhof.circleimageview.CircleImageView

class ListKidAdapter(private val mContext: Context, private val mItemList: List<Kid>?, private val mItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_kid, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ItemViewHolder) {
            viewHolder.bind(position)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so bind is never called without a list.
        return mItemList?.size ?: 0
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvKidName: TextView = itemView.findViewById(R.id.tv_kid_name)
        private val tvKidAge: TextView = itemView.findViewById(R.id.tv_kid_age)
        private val ivAvatar: CircleImageView = itemView.findViewById(R.id.iv_kid_avatar)

        fun bind(position: Int) {
            // Positions are always below getItemCount, so this `!!` is only reached when the list
            // is non-null.
            val kid = mItemList!![position]

            tvKidName.text = kid.name.safeString()
            tvKidAge.text = mContext.getString(R.string.label_kid_age_in_months, kid.ageInMonthString)

            // Both branches set the typeface because holders are recycled, so a bold row would
            // otherwise keep its bold font when rebound to an unselected kid.
            if (kid.id == UserUtils.getSelectedKidId()) {
                tvKidName.typeface = ResourcesCompat.getFont(mContext, R.font.titillium_bold)
                tvKidAge.typeface = ResourcesCompat.getFont(mContext, R.font.titillium_bold)
            } else {
                tvKidName.typeface = ResourcesCompat.getFont(mContext, R.font.titillium_regular)
                tvKidAge.typeface = ResourcesCompat.getFont(mContext, R.font.titillium_regular)
            }

            // DiskCacheStrategy.DATA caches the original downloaded image on disk, not the resized
            // result.
            Glide.with(mContext).load(kid.avatar.safeString()).diskCacheStrategy(DiskCacheStrategy.DATA).into(ivAvatar)
            // The listener is replaced on each bind so that a click reports the kid currently
            // shown, not the one from an earlier binding.
            itemView.setOnClickListener { mItemClickListener.onClick(kid) }

        }
    }

    interface OnItemClickListener {
        fun onClick(kid: Kid?)
    }
}
