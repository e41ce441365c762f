package com.app.youzhuang.views.fragment.profile

internal class ProfileFragmentSetListener10SubGallery(val outer: ProfileFragmentSetListener10Sub) : () -> Unit {
    override fun invoke() {
        // Passes request code 1; the avatar choice calls leave it out.
        outer.outer.outer.appSettings.
            openGalleryForSingle(code = 1
                    , callback = ProfileFragmentSetListener10SubGalleryPick(this)
            )
    }

}
