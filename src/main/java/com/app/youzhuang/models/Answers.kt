/*
 * Holds a key and value pair of strings, both empty by default.
 */
package com.app.youzhuang.models

data class Answers(var key: String = "", var value: String = "")
