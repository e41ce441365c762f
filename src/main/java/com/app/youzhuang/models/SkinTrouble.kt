package com.app.youzhuang.models

/** A skin problem; AppCache renders the ids that a profile stores into these names. */
class SkinTrouble(val id: Any? = null, val name: String = "")
