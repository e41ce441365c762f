package com.app.youzhuang.views.fragment.home

import cn.jpush.android.api.TagAliasCallback

/**
 * Stateless, so this one shared instance serves every tag or alias request.
 */
internal object HomeFragmentTagAliasCallback : TagAliasCallback {
    // The result of setting tags/alias is ignored.
    override fun gotResult(responseCode: Int, alias: String?, tags: MutableSet<String>?) {
    }
}
