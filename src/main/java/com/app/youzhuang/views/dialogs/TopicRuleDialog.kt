package com.app.youzhuang.views.dialogs

import android.content.Context
import android.support.core.base.BaseDialog
import com.app.youzhuang.R
import com.app.youzhuang.models.Topic
import kotlinx.android.synthetic.main.dialog_topic_rule.*

/** How a topic's reward points are won: its rules, one a line. */
class TopicRuleDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_topic_rule)
        btButton.setOnClickListener { dismiss() }
    }

    fun setData(topic: Topic?) {
        tvRule.text = topic?.rule.orEmpty().mapIndexed { i, rule -> "${i + 1}. $rule" }.joinToString("\n")
    }
}
