/*
 * Wraps a nullable list of strings under a property named string.
 */
package com.app.youzhuang.models

import java.util.ArrayList

data class WelfareImage(val string: ArrayList<String>?)
