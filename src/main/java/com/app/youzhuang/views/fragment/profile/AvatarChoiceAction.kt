/*
 * Acts on the avatar menu choice. Choices 0 and 1 both open the single-image gallery but use
 * different pick callbacks, and choice 2 triggers the profile image delete.
 */
package com.app.youzhuang.views.fragment.profile

import android.support.core.extensions.call

internal class AvatarChoiceAction(val outer: AvatarClickListener) : (Int) -> Unit {
    override fun invoke(choice: Int) {
        // Any choice other than 0, 1 or 2 does nothing.
        when (choice) {
            0 -> {
                outer.outer.outer.appSettings.
                    openGalleryForSingle(callback = AvatarAlbumPickCallback(this)
                    )
            }
            1 -> {
                outer.outer.outer.appSettings.
                    openGalleryForSingle(callback = AvatarCropPickCallback(this)
                    )
            }
            2 -> {
                outer.outer.outer.viewModel.deleteImageProfile.call()
            }
        }
    }

}
