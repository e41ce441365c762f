/*
 * Home menu entry of five strings, all empty by default, Java-serializable.
 */
package com.app.youzhuang.models

import java.io.Serializable

data class HomeMenu(var name: String="", var file_path: String="", var icon_file: String="",var right_icon_file: String="", var url: String="") : Serializable{

}//end_class
