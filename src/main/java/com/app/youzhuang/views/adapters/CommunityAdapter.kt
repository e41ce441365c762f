/*
 * Feeds an AdapterView from an ArrayAdapter of posts, reusing convertView when one is given and
 * rebinding every field and listener on each getView call. Heart and item taps go to listeners
 * stored in fields and read at tap time.
 */
package com.app.youzhuang.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.app.youzhuang.R
import com.app.youzhuang.extensions.setImageUri
import com.app.youzhuang.models.Community
import kotlinx.android.synthetic.main.item_community.view.*

/** Posts in a two-column grid: picture, title, author and likes. */
class CommunityAdapter(activity: Activity) : ArrayAdapter<Community>(activity, R.layout.item_community) {

    private var mOnHeartClick: ((Int, Int) -> Unit)? = null
    private var mOnItemClick: ((Int) -> Unit)? = null

    /** [listener] gets the row and the post's idx. */
    fun setOnHeartClickListener(listener: (position: Int, idx: Int) -> Unit) { mOnHeartClick = listener }

    /** [listener] gets the post's idx. */
    fun setOnItemClickListener(listener: (idx: Int) -> Unit) { mOnItemClick = listener }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_community, parent, false)
        val item = getItem(position)!!
        view.ivImage.setImageUri(item.image, R.drawable.no_image)
        // A null or empty title falls back to the content; for example, title "" with content
        // "Nice" shows "Nice".
        view.tvTitle.text = item.title?.takeIf { it.isNotEmpty() } ?: item.content
        view.tvNickName.text = item.mem_Nick
        view.tvHeart.text = item.heart_cnt.toString()
        view.tvHeart.isSelected = item.is_heart
        // The listeners are reset on every call, so a reused view reports the position and idx of
        // the post it now shows, not the one it was built for.
        view.tvHeart.setOnClickListener { mOnHeartClick?.invoke(position, item.idx) }
        view.setOnClickListener { mOnItemClick?.invoke(item.idx) }
        return view
    }
}
