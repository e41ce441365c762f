/*
 * A singleton Rx Consumer with an empty accept body, so any throwable it receives has no effect.
 */
package com.app.youzhuang.views.fragment.home

import io.reactivex.functions.Consumer

internal object HomeFragmentObserveErrorConsumer : Consumer<Throwable> {
    // Errors are ignored.
    override fun accept(throwable: Throwable) {
    }
}
