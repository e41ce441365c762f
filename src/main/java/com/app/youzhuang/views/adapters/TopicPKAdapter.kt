/*
 * Binds at most three TopicPk1 pairs into item_topic_pk rows, each showing a left and a right
 * avatar. Tapping either avatar passes that side's user id to onAvatarClickListener, which the
 * owner sets; while it is null, taps do nothing. mDatas is a public mutable list read at bind
 * time, so the RecyclerView only shows changes to it after the adapter is notified.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.models.TopicPk1
import de.hdodenhof.circleimageview.CircleImageView

class TopicPKAdapter(val activity: Activity, var mDatas: MutableList<TopicPk1> = ArrayList()) : RecyclerView.Adapter<TopicPKAdapter.HomeViewHolder>() {
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * takes effect.
     */
    var onAvatarClickListener: ((userId: String) -> Unit)? = null;
    inner class HomeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivAvatarBorder: RelativeLayout = view.findViewById(com.app.fuyouquan.R.id.ivAvatarBorder)
        var ivAvatar: CircleImageView = view.findViewById(com.app.fuyouquan.R.id.ivAvatar)
        var ivAvatarBorder1: RelativeLayout = view.findViewById(R.id.ivAvatarBorder1)
        var ivAvatar1: CircleImageView = view.findViewById(com.app.fuyouquan.R.id.ivAvatar1)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val inflate = LayoutInflater.from(activity).inflate(R.layout.item_topic_pk, parent, false)
        return HomeViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Listeners are set again on every bind, so a recycled holder reports the ids of the row
        // it now shows.
        val item = mDatas[position]
        holder.ivAvatar.setAvatarUser(item.leftImage)
        holder.ivAvatar1.setAvatarUser(item.rightImage)
        holder.ivAvatar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onAvatarClickListener?.invoke(item.leftId)
            }
        })
        holder.ivAvatar1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onAvatarClickListener?.invoke(item.rightId)
            }
        })
    }

    // Shows at most three items
    override fun getItemCount(): Int {
        // With 5 items the count is 3 and only positions 0 to 2 are bound; with 0 items nothing is
        // shown.
        return if (mDatas.size <= 3) {
            mDatas.size
        } else {
            3
        }
    }

}
