/*
 * Shows Topic items as item_topic_activity rows for a two-sided vote: both topics, their support
 * counts, a progress bar for side one's share, the time range and the total turnout. A finished
 * topic (status 已结束) gets a winner marker and a banner mask. Each row also has a fold toggle on
 * ibArrow that shows or hides bottomView.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.youzhuang.R
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setImageUriNoError
import com.app.youzhuang.extensions.show
import com.app.youzhuang.models.Topic

import kotlinx.android.synthetic.main.item_topic_activity.view.*

class TopicActivityAdapter(view: RecyclerView) : RecyclerAdapter<Topic>(view) {
    // Called with the bound topic when the row is tapped; null leaves taps ignored.
    var onItemClickListener: ((Topic) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    inner class ItemViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Topic>(viewGroup, R.layout.item_topic_activity) {
        init {
            // Set once per holder; the lambda reads item when tapped, so it reports the topic last
            // bound.
            itemView.setOnClickListener { onItemClickListener?.invoke(item!!) }
        }

        override fun bind(item: Topic) {
            super.bind(item)
            itemView.apply {
                // Unlike the points adapter, file_path and file_son_name are joined with a slash.
                val url = "https://api.shop.example${item.file_path}/${item.file_son_name}"
                ivBanner.setImageUriNoError(url)
                tvTopic1.text = item.topic_1
                tvTopic2.text = item.topic_2
                tvSupport1.text = "支持 ${item.support_1}"
                tvSupport2.text = "支持 ${item.support_2}"
                // The bar holds side one's percent share, truncated: supports 3 and 1 give 3/4*100
                // = 75. With both at 0 the float division gives NaN, and NaN.toInt() is 0, so the
                // bar is empty.
                progress.progress = ((item.support_1.toFloat()/(item.support_1+item.support_2))*100).toInt()
                tvTime.text = "${item.start_time}-${item.end_time}"
                // Turnout is the sum of both supports, e.g. 3 and 1 give 4人参加.
                tvTakeCount.text = "${item.support_1+item.support_2}人参加"
                if(item.status=="已结束"){
                    // A tie goes to the right side: only a strictly larger support_1 shows the
                    // left marker, so exactly one marker shows.
                    ivLeftWin.visibility =if(item.support_1>item.support_2) View.VISIBLE else View.GONE
                    ivRightWin.visibility =if(item.support_1<=item.support_2) View.VISIBLE else View.GONE
                    ivBannerMasking.visibility = View.VISIBLE
                }else ivBannerMasking.visibility = View.GONE

                // The arrow's tag holds the current fold state and toggles the bottom view; each
                // bound topic starts folded.
                bottomView.hide()
                ibArrow.tag = context.getString(R.string.text_unfold)
                ibArrow.setBackgroundResource(R.drawable.icon_topic_arrow_unfold)
                // Each bind replaces the previous listener, and the listener finds the arrow again
                // through itemView when clicked.
                ibArrow.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val ibArrow=itemView.ibArrow
                       // Only the exact tag 隐藏 means the bottom view is showing; the unfold
                       // text takes the show branch.
                       if(ibArrow.tag.toString()=="隐藏"){
                           itemView.bottomView.hide()
                           ibArrow.tag = context.getString(R.string.text_unfold)
                           ibArrow.setBackgroundResource(R.drawable.icon_topic_arrow_unfold)
                       }else{
                           itemView.bottomView.show()
                           ibArrow.tag = "隐藏"
                           ibArrow.setBackgroundResource(R.drawable.icon_topic_arrow_hide)

                       }
                    }

                })

                tvTitle.text = item.title
                tvState.text = item.status
                // Only the exact status 进行中 gets the ongoing background; any other status gets the
                // ended one.
                tvState.setBackgroundResource(
                    if(item.status=="进行中") R.drawable.bg_topic_ing else R.drawable.bg_topic_end
                )

            }
        }
    }
}
