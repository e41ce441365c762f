package me.leolin.badger.helper

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger as Badger

/** The unread count on the app's launcher icon, through the ShortcutBadger library. */
object ShortcutBadger {
    @JvmStatic
    fun applyCount(context: Context, count: Int): Boolean = Badger.applyCount(context, count)

    @JvmStatic
    fun removeCount(context: Context): Boolean = Badger.removeCount(context)
}
