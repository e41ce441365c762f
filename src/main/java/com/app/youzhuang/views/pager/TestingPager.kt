/*
 * Shows one quiz question per page and builds its answers as radio buttons at bind time. Stored
 * choices in answerList, keyed by page position, decide which button starts checked. A check
 * change on any page sends the chosen answer's key to onItemClickListener, and setting items
 * refreshes the pager.
 */
package com.app.youzhuang.views.pager

import android.os.Build
import android.support.core.base.BasePager
import android.support.core.base.PagerHolder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.app.youzhuang.R
import com.app.youzhuang.models.TestingTopic

class TestingPager(view: ViewPager) : BasePager() {
    var onItemClickListener: ((String) -> Unit)? = null
    /**
     * Maps a page position to the key of the answer chosen there; this class only reads it, in
     * bind.
     */
    var answerList: LinkedHashMap<Int, String> = linkedMapOf()
    override fun getItemPosition(`object`: Any): Int {
        return items?.indexOf(`object`) ?: 0
    }

    var items: List<TestingTopic>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    init {
        view.adapter = this
    }
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): PagerHolder<TestingTopic> {
        return object : PagerHolder<TestingTopic>(container, R.layout.item_testing) {

            init {
                itemView.findViewById<RadioGroup>(R.id.radioGroup)
                    .setOnCheckedChangeListener { group, checkedId ->
                        val rb = group.findViewById<View>(checkedId) as? RadioButton
                        // A cleared group or a view that is not a RadioButton gives null here, so
                        // only a real selection is reported.
                        if (rb != null && rb.isChecked) {
                            // The tag holds the answer key set in bind, so the listener gets the
                            // key itself and not the label text.
                            onItemClickListener?.invoke(rb.tag.toString())
                        }
                    }
            }

            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun bind(item: TestingTopic) {
                super.bind(item)
                itemView.apply {
                    findViewById<TextView>(R.id.tvQuestion).text = item.question
                    // The buttons are rebuilt on every bind, so a recreated page never keeps
                    // another question's answers.
                    findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()

                    for (answers in item.answers) {
                        val rb = RadioButton(context).apply {
                            // Removes the default radio circle, so the look comes from the
                            // background and the right-hand drawable.
                            setButtonDrawable(0)
                            setBackgroundResource(R.drawable.custom_radio_button_choose_skin)

                            val drawable = itemView.resources.getDrawable(R.drawable.custom_radio_button_answer)
                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // drawable is first sized to its minimum width and height.
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            this.setCompoundDrawables(null, null, drawable, null)
                            setTextColor(ContextCompat.getColorStateList(context, R.color.text_radiobuton_skin_test_state))
                            context.resources.getDimensionPixelOffset(R.dimen.size_16).let {
                                setPadding(it, it, it, it)
                            }
                            // For example, key 1 with value Yes gives the label "1. Yes".
                            text = "${answers.key}. ${answers.value}"
                            tag = answers.key
                            // The dimension is already in pixels, so it is set in PX and not
                            // scaled a second time.
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimensionPixelSize(R.dimen.text_size_14).toFloat()
                            )
                            isChecked = answerList[position] == answers.key
                        }

                        findViewById<RadioGroup>(R.id.radioGroup).addView(rb)
                        // This is set after addView to replace the group's default params, so each
                        // answer spans the full width.
                        rb.layoutParams = RadioGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    }
                }
            }

        }
    }

    override fun getItem(position: Int): TestingTopic? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

}
