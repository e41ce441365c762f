/*
 * Shows a paged list of followers. Each row shows a nickname, an avatar, an optional skin-trouble
 * label and a follow button styled from the item's status. Row, avatar and button clicks are
 * forwarded to nullable callbacks, and the button picks the add or the remove callback from the
 * status at click time. The caller can then pass the reported position to updateAddStatus,
 * updateDeleteStatus or removeItem, which change the backing data and notify only that row.
 */
package com.app.youzhuang.views.adapters

import android.graphics.Typeface
import android.support.core.base.PageRecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.support.di.inject
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.datasource.AppCache
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setAvatarUser
import com.app.youzhuang.models.Follower
import kotlinx.android.synthetic.main.item_follow.view.*

class FollowerAdapter(
    view: RecyclerView,
    val btFollowIsShow: Boolean = true
) : PageRecyclerAdapter<Follower>(view, 10) {

    // Injected lazily; it is used only to turn a skinTrouble value into label text during bind.
    val appCache: AppCache by inject()
    // The add and remove callbacks get the adapter position along with the item, so the caller can
    // hand that position back to the update or remove methods.
    var onAddClickListener: ((Int, Follower) -> Unit)? = null
    var onRemoveClickListener: ((Int, Follower) -> Unit)? = null
    var onAvatarClickListener: ((Int) -> Unit)? = null
    var onItemClickListener: ((Follower) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(parent)

    // Status 1 makes bind draw the grey, regular-weight "hang up" button, and it makes the next
    // button click go to onRemoveClickListener. pos must be a valid index into the loaded data.
    fun updateAddStatus(pos: Int) {
        items().data[pos].status = 1
        notifyItemChanged(pos)
    }

    // Status 0 makes bind draw the bittersweet, bold "follow" button, and it makes the next button
    // click go to onAddClickListener.
    fun updateDeleteStatus(pos: Int) {
        items().data[pos].status = 0
        notifyItemChanged(pos)
    }

    // Every later row moves up by one, so a position captured before this call points to a
    // different follower afterwards.
    fun removeItem(pos: Int) {
        items().data.removeAt(pos)
        notifyItemRemoved(pos)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) :
        RecyclerHolder<Follower>(viewGroup, R.layout.item_follow) {
        /**
         * The listeners are attached once per holder, and each one reads getItem() or
         * adapterPosition only when clicked, so it follows whatever item is bound at that moment.
         */
        init {
            itemView.setOnClickListener(rowClickListener())
            itemView.btFollow.setOnClickListener(followClickListener())
            itemView.ivAvatar.setOnClickListener(avatarClickListener())
        }

        override fun bind(item: Follower) {
            super.bind(item)

            itemView.tvNickName.text = item?.username

            // The URL is the host, then filePath, a slash, and the image name.
            val image = "https://api.app.example" + item?.filePath + "/" + item?.image
            itemView.ivAvatar.setAvatarUser(image)

            // This isFollow styling is always overwritten by the status block below, which sets
            // the background, the text colour and the text again. The visible button therefore
            // depends only on status.
            if (item?.isFollow == 1) {
                itemView.btFollow.setBackgroundResource(R.drawable.button_stroke_bittersweet_radius_4)
                itemView.btFollow.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.bittersweet
                    )
                )
                itemView.btFollow.text = itemView.context.getString(R.string.text_hang_up)
            } else {
                itemView.btFollow.setBackgroundResource(R.drawable.button_bittersweet_radius_4)
                itemView.btFollow.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.btFollow.text = itemView.context.getString(R.string.text_follow)
            }

            val currentSkinTrouble = itemView.tvSkinTrouble.text
            // Only status 0 gives the "follow" style; any other value, including 1, gives the
            // "hang up" style.
            if (item?.status == 0) {
                itemView.btFollow.setBackgroundResource(R.drawable.bg_button_stroke_bittersweet)
                itemView.btFollow.setTextColor(
                    ContextCompat.getColor(
                        containerView.context,
                        R.color.bittersweet
                    )
                )
                var typeface: Typeface? = null
                typeface = ResourcesCompat.getFont(containerView.context, R.font.poppins_bold)
                itemView.btFollow.text = containerView.context.getString(R.string.text_follow)
                itemView.btFollow.typeface = typeface

            } else {
                itemView.btFollow.setBackgroundResource(R.drawable.bg_button_stroke_mercury)
                itemView.btFollow.setTextColor(
                    ContextCompat.getColor(
                        containerView.context,
                        R.color.gray
                    )
                )
                var typeface: Typeface? = null
                typeface = ResourcesCompat.getFont(containerView.context, R.font.poppins_regular)
                itemView.btFollow.typeface = typeface
                itemView.btFollow.text = containerView.context.getString(R.string.text_hang_up)
            }

            // When skinTrouble is null the label is cleared, so a recycled row drops the previous
            // item's text.
            if (item?.skinTrouble != null) {
                itemView.tvSkinTrouble.text = appCache.getSkinTroubleString(item?.skinTrouble!!)
            } else itemView.tvSkinTrouble.text = ""

            // The button is only hidden here and never shown again, which stays consistent because
            // btFollowIsShow is fixed for the whole adapter.
            if (!btFollowIsShow) {
                itemView.btFollow.hide()
            }
        }

        /**
         * Status 1 sends the click to the remove callback, and every other status sends it to the
         * add callback. item!! throws if the holder has no bound item.
         */
        private fun followClickListener(): (View) -> Unit = {
            val item = getItem()
            if (item?.status == 1) {
                onRemoveClickListener?.invoke(adapterPosition, item!!)
            } else {
                onAddClickListener?.invoke(adapterPosition, item!!)
            }
        }

        private fun avatarClickListener(): (View) -> Unit = {
            onAvatarClickListener?.invoke(adapterPosition)
        }

        private fun rowClickListener(): (View) -> Unit = {
            onItemClickListener?.invoke(getItem()!!)
        }
    }
}
