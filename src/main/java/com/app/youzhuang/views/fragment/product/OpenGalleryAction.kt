/*
 * Opens a single-image gallery picker and passes each picked result to a new GalleryPickCallback.
 */
package com.app.youzhuang.views.fragment.product

/**
 * 打开相册
 */
internal class OpenGalleryAction(val parent: PhotoBoxClick) : () -> Unit {


    /**
     * 执行
     */
    override fun invoke() {

        parent.parent.parent.appSettings.openGalleryForSingle(1) { GalleryPickCallback(this)(it) }//照片回调
    }
}
