/*
 * Lists SkinTestResult types in item_skin_type rows and keeps one chosen row. The chosen position
 * lives in mChosen and drives both the row's selected state and its radio button.
 */
package com.app.youzhuang.views.adapters

import android.support.core.base.RecyclerAdapter
import android.support.core.base.RecyclerHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.youzhuang.R
import com.app.youzhuang.models.SkinTestResult
import kotlinx.android.synthetic.main.item_skin_type.view.*

/** The skin types of a test; one can be chosen, and choosing tells whether one is chosen. */
class SkinTypeAdapter(view: RecyclerView) : RecyclerAdapter<SkinTestResult>(view) {

    // -1 means nothing is chosen, so no row matches until the first tap.
    private var mChosen = -1
    private var mOnItemClick: ((enable: Boolean, position: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (enable: Boolean, position: Int) -> Unit) {
        mOnItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerHolder<SkinTestResult>(parent, R.layout.item_skin_type) {
            init {
                itemView.setOnClickListener {
                    // Tapping row 2 while row 0 is chosen sets mChosen to 2. The full redraw then
                    // unchecks row 0 and checks row 2, and the listener gets (true, 2). The first
                    // argument is true on every tap.
                    mChosen = adapterPosition
                    notifyDataSetChanged()
                    mOnItemClick?.invoke(true, mChosen)
                }
            }

            override fun bind(item: SkinTestResult) {
                super.bind(item)
                itemView.tvType.text = item.type
                // Scores 10 and 20 are shown as 10-20.
                itemView.tvRange.text = "${item.lower_score}-${item.upper_score}"
                itemView.isSelected = adapterPosition == mChosen
                itemView.rbChoose.isChecked = adapterPosition == mChosen
            }
        }
}
