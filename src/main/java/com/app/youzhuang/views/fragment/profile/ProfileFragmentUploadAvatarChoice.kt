package com.app.youzhuang.views.fragment.profile

import android.support.core.extensions.call
import com.app.youzhuang.viewmodels.AuthorViewModel

internal class ProfileFragmentUploadAvatarChoice(val outer: ProfileFragmentUploadAvatarSub) : (Int) -> Unit {
    override fun invoke(choice: Int) {
        // 0 and 1 both open the gallery, each with its own handler, and 2 deletes the image; other
        // values do nothing.
        when (choice) {
            0 -> {
                outer.outer.outer.appSettings.
                    openGalleryForSingle(callback = ProfileFragmentUploadAvatarPickOne(this)
                    )
            }
            1 -> {
                outer.outer.outer.appSettings.
                    openGalleryForSingle(callback = ProfileFragmentUploadAvatarPickTwo(this)
                    )
            }
            2 -> {
                (outer.outer.outer.viewModel as AuthorViewModel).deleteImageProfile.call()
            }
        }
    }

}
