/*
 * Opens the single-image gallery with code 1 and hands the picked image to BackgroundPickCallback.
 */
package com.app.youzhuang.views.fragment.profile

internal class BackgroundGalleryAction(val outer: BackgroundClick) : () -> Unit {
    override fun invoke() {
        outer.outer.outer.appSettings.
            openGalleryForSingle(code = 1
                    , callback = BackgroundPickCallback(this)
            )
    }

}
