/*
 * Keeps app-wide constants and a few mutable globals in one singleton: request codes, image size
 * limits, storage folders, bus tags, user and creator states, date patterns, paging defaults,
 * upload and notification types. The folder paths are read from MyApplication.context when
 * AppConst is first touched. PHOTO_FOLDER and APK_FOLDER are fixed at that moment, while
 * photoDirectory and updateApkDirectory are computed again on every read.
 */
package com.app.youzhuang.extensions

import android.os.Environment
import com.app.youzhuang.app.MyApplication
import java.io.File

object AppConst {
    const val SINGLE_CODE = 0x01
    const val LIMIT_CODE = 0X02
    const val CROP_CODE = 0X03
    const val UN_LIMITT_CODE = 0X04

    // Tối đa chiều rộng với chiều dài của ảnh
    const val MAX_WIDTH_SIZE = 1600
    const val MAX_HEIGHT_SIZE = 1200

    private val APP_FOLDER: String = "${Environment.getExternalStorageDirectory().path}/.NXIIA"

    /**
     * Set once, at object initialization, through the photoDirectory getter. That getter has no
     * backing field, so it works even though it is declared further down.
     */
    val PHOTO_FOLDER: String = photoDirectory
    val APK_FOLDER = updateApkDirectory

    /**
     * Shared mutable state: any screen can set or read these values, and they last until the
     * process ends.
     */
    var circleSearchKey: String? = null
    var jumpSkin: Boolean = false

    /**
     * Uses the app-specific external Pictures folder when there is one. getExternalFilesDir
     * returns null when shared storage is unavailable, and then the path is built by hand under
     * the external storage root.
     */
    val photoDirectory: String
        get() = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                ?: "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}com.app.fuyouquan${File.separator}${Environment.DIRECTORY_PICTURES}"

    /**
     * Same fallback rule as photoDirectory, but for the Downloads folder.
     */
    val updateApkDirectory: String
        get() = MyApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                ?: "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}com.app.fuyouquan${File.separator}${Environment.DIRECTORY_DOWNLOADS}"

    object RxBusTag {
        const val MESSAGE_EXTRAS = 1
        const val MESSAGE_TOTAL_NUM = 2
        const val CIRCLE_SEARCH = 3
    }

    object TypeUser {
        const val MEMBER = 1
        const val CREATOR = 2
    }

    /**
     * These codes are not in sequence: STATUS_NORMAL is -1 and STATUS_REQUESTING is 0, so compare
     * against the named values, never a numeric range.
     */
    object CreatorState{
        const val STATUS_ACCEPTED = 1
        const val STATUS_REQUESTING = 0
        const val STATUS_WAITING = 2
        const val STATUS_DECLINED = 3
        const val STATUS_BLOCKED = 4
        const val STATUS_NORMAL = -1
    }

    object DateTime {
        val FORMAT_DATE_TIME_SERVER = "yyyy-MM-dd HH:mm:ss"
        val FORMAT_DATE_TIME_APP = "HH:mm MM/dd/yyyy"
        val FORMAT_DATE_TIME_CHAT = "HH:mm:ss dd/MM/yyyy"

        const val FORMAT_DATE_SERVER = "yyyy-MM-dd"
        const val FORMAT_DATE_APP = "MM/dd/yyyy"
        const val FORMAT_DATE_SHOW = "MMM dd, yyyy"

        const val FORMAT_MONTH_STRING = "MMM"
        const val FORMAT_DAY_OF_WEEK = "EEE"

        val FORMAT_TIME_1 = "HH:mm"
        val FORMAT_TIME_2 = "HH:mm:ss"
    }

    object MAP {
        const val DEFAULT_ZOOM_CAMERA = 14f
    }

    object Api {
        const val NUMBER_ITEM_PAGE = 10
        const val PAGE = 1
    }

    object UploadType {
        const val PHOTO = 0
        const val VIDEO = 1
    }

    object NotifyType {
        const val NONE = 0
        const val FRIEND_REQUEST = 1
        const val FRIEND_ACCEPT = 2
        const val FRIEND_DECLINE = 3
        const val CHAT = 4
        const val SUBSCRIBE_NEW = 5
        const val NEW_FEES_PAY = 6
        const val UPDATE_MEMBERSHIP_FEE = 7
        const val NEW_FEEDS_NEW = 8
        const val TYPE_UNSUBSCRIBE = 9
    }

    object Chat{
        /**
         * Global value, 0 until some screen sets it.
         */
        var roomIdCurrent: Int = 0
    }

}
