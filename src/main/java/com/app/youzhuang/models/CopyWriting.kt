/*
 * Holds a Serializable title and a list of message strings, both nullable and null by default.
 */
package com.app.youzhuang.models

import java.io.Serializable
import java.util.ArrayList

data class CopyWriting(
    var reade_title: String? = null,
    var message: ArrayList<String>? = null
) : Serializable
