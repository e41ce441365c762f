package com.app.youzhuang.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.app.youzhuang.extensions.AppConst
import com.app.youzhuang.models.MessageExtras
import com.app.youzhuang.views.activity.MainActivity
import com.google.gson.Gson

/**
 * Hears the push service's "notification opened": the push's extras (route, actionId) go to the
 * screens as RxBus tag 1, and the main screen comes to the front to route them.
 */
class PushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != JPushInterface.ACTION_NOTIFICATION_OPENED) return
        val extras = Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA) ?: return, MessageExtras::class.java) ?: return
        context.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("isCancelDialog", true))
        RxBus.get().post(AppConst.RxBusTag.MESSAGE_EXTRAS, extras)
    }
}
