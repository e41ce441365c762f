/*
 * Keeps app-wide settings and cached objects in one SharedPreferences file and uses Gson to turn
 * objects and string lists into JSON. Most properties re-read preferences on every get and write
 * on every set with apply(), so their backing fields only hold the last value seen. The user
 * object has three copies: the in-memory map mCached keyed by class name, the preferences entry,
 * and userLive; setUser updates all three. Skin test results are stored per type under
 * "SkinScore-" and "SkinScores-" keys, and skinListSize grows whenever a type gets its first
 * non-empty value. The skin trouble helpers turn JSON id arrays into names by matching against
 * skinTroubleList.
 */
package com.app.youzhuang.datasource

import android.content.Context
import android.support.core.di.Inject
import android.support.core.extensions.loadOnDisk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.jpush.android.api.JPushInterface

import com.app.youzhuang.extensions.toJson
import com.app.youzhuang.models.SkinTrouble
import com.app.youzhuang.models.User
import com.app.youzhuang.models.form.CommunityForm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.reflect.KClass

@Inject(singleton = true)
class AppCache(context: Context) {

    /**
     * Mode 0 is Context.MODE_PRIVATE, and every key below, including class-name keys, lives in
     * this single file.
     */
    private val mShared = context.getSharedPreferences("test:cache", 0)
    private val mParser = Gson()
    /**
     * Holds values written by put and setUser, keyed by class name or by an explicit key; get
     * checks it before preferences, and a null entry falls through to disk.
     */
    private val mCached = hashMapOf<String, Any?>()
    private val mContext = context

    /**
     * The JvmName "currentUser" keeps the property accessors from clashing on the JVM with the
     * explicit getUser/setUser functions, which have the same signatures.
     */
    var user: User?
        @JvmName("currentUser") get() = getUser()
        @JvmName("currentUser") set(value) = setUser(value)

    /**
     * JPush-SDK
     */
    var devicePushToken: String = ""
        get() {
            // Preferences are read only while the field is empty, so a non-empty token is served
            // from memory after the first read.
            if (field.isEmpty()) field = mShared.getString("DevicePushToken", "") ?: ""
            return field
        }
        set(value) {
            field = value
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            mShared.edit().putString("DevicePushToken", field).apply()
        }

    /**
     * 主页每日功课日期
     */
    var dateDialy = ""
        get() {
            // Same lazy read as the token: the stored date is loaded only while the field is still
            // empty.
            if (field.isEmpty()) field = mShared.getString("DateDialy", "") ?: ""
            return field
        }
        set(value) {
            field = value
            mShared.edit().putString("DateDialy", field).apply()
        }

    /**
     * 用户设备是否推送
     */
    var isPushDeviceId = false
        get() {
            // Unlike the strings above, boolean flags are always read from preferences, so a value
            // written through another path is seen on the next get.
            field = mShared.getBoolean("isPushDeviceId", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isPushDeviceId", field).apply()
        }

    /**
     * 渠道是否已上报服务器
     */
    var sendChannelToServe = false
        get() {
            field = mShared.getBoolean("sendChannelToServe", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("sendChannelToServe", field).apply()
        }


    /**
     * 用户是否已同意
     */
    var isAccept = false
        get() {
            field = mShared.getBoolean("isAccept", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isAccept", field).apply()
        }


    /**
     * 用户是否已阅读指引
     */
    var isGuide = false
        get() {
            field = mShared.getBoolean("isGuide", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isGuide", field).apply()
        }


    /**
     * 首页，每日功课，展示下标，缓存
     */
    fun getDialyShowIndex(index: Int): String {
        // Each index has its own key, for example index 2 uses "dateDialyIndex2"; an index never
        // saved returns "".
        return mShared.getString("dateDialyIndex$index", "") ?: ""
    }

    fun setDialyShowIndex(index: Int, field: String) {
        mShared.edit().putString("dateDialyIndex$index", field).apply()
    }

    /**
     * 用户信息
     */
    val userLive = MutableLiveData<User?>().loadOnDisk { getUser() }

    /**
     * 皮肤问题列表
     */
    var skinTroubleList: List<SkinTrouble> = mutableListOf()

    /**
     * 历史记录
     */
    var searchHistoryList: List<String> = arrayListOf()
        get() {
            // Parsed again with a new Gson on every read; the "[]" default makes a missing key
            // give an empty list.
            field = Gson().fromJson(
                mShared.getString("SearchHistory", "[]"),
                object : TypeToken<ArrayList<String>>() {}.type
            )
            return field
        }
        set(value) {
            field = value
            // Stored as a JSON array string through the toJson extension, matching the parse in
            // the getter.
            mShared.edit().putString("SearchHistory", field.toJson()).apply()
        }


    /**
     * 历史记录 商城搜索
     */
    var searchHistoryProductList: List<String> = arrayListOf()
        get() {
            // Same scheme as searchHistoryList, under its own key, so the two histories never mix.
            field = Gson().fromJson(
                mShared.getString("SearchHistoryProduct", "[]"),
                object : TypeToken<ArrayList<String>>() {}.type
            )
            return field
        }
        set(value) {
            field = value
            mShared.edit().putString("SearchHistoryProduct", field.toJson()).apply()
        }

    /**
     * 搜索精选
     */
    var searchHistoryCarefullyChosenList: List<String> = arrayListOf()
        get() {
            field = Gson().fromJson(
                mShared.getString("searchHistoryCarefullyChosenList", "[]"),
                object : TypeToken<ArrayList<String>>() {}.type
            )
            return field
        }
        set(value) {
            field = value
            mShared.edit()
                .putString("searchHistoryCarefullyChosenList", field.toJson()).apply()
        }


    /**
     * 曾发已发布缓存
     */
    var communityForm: CommunityForm? = null
        get() {
            // Parsed only while the field is null, so after the first successful read the
            // in-memory form is returned without touching disk.
            if (field == null) {
                field = mParser.fromJson(
                    mShared.getString("CommunityForm", ""),
                    CommunityForm::class.java
                )
            }
            return field
        }
        set(value) {

            field = value
            // A null value deletes the key instead of storing JSON, so a later get finds no saved
            // form.
            if (value == null) {
                mShared.edit().remove("CommunityForm").apply()
            } else {
                mShared.edit().putString("CommunityForm", mParser.toJson(value)).apply()
            }
        }


    /**
     * 社区跳转tag
     */
    var isCommunityJump: Boolean = false
        get() {
            field = mShared.getBoolean("isCommunityJump", false)

            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isCommunityJump", field).apply()
        }


    /**
     * 发现跳转tag
     */
    var isArticleJump: Boolean = false
        get() {
            field = mShared.getBoolean("isArticleJump", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isArticleJump", field).apply()
        }


    /**
     * 商城跳转tag
     */
    var isProductJump: Boolean = false
        get() {
            field = mShared.getBoolean("isProductJump", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isProductJump", field).apply()
        }


    /**
     * 话题门诊跳转tag
     */
    var isTopicJump: Boolean = false
        get() {
            field = mShared.getBoolean("isTopicJump", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isTopicJump", field).apply()
        }

    /**
     * 是否展示以评论弹窗
     */
    var isAlreadyCommentShow: Boolean = false
        get() {
            field = mShared.getBoolean("isAlreadyCommentShow", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isAlreadyCommentShow", field).apply()
        }


    /**
     * 应用引导界面是否已展示
     */
    var isGuideShowCase = false
        get() {
            field = mShared.getBoolean("isGuideShowCase", false)
            return field
        }
        set(value) {
            field = value
            mShared.edit().putBoolean("isGuideShowCase", field).apply()
        }

    /**
     * 皮肤信息条目
     */
     var skinListSize:Int=0
         get() {
             field = mShared.getInt("skinListSize", 0)
             return field
         }
         set(value) {
             field = value
             mShared.edit().putInt("skinListSize",field).apply()
         }


    /**
     * The key is the class's full name, for example "com.app.youzhuang.models.User" for User; the
     * cache wins over preferences when it has a non-null entry.
     */
    private inline fun <reified T : Any> get(): T? {

        val name = T::class.java.name

        return if (mCached[name] != null) {
            mCached[name] as T
        } else {
            mParser.fromJson(mShared.getString(name, ""), T::class.java)
        }
    }

    /**
     * Writes the cache and preferences under the class name, then posts to the LiveData only when
     * it is mutable; postValue lets this run off the main thread.
     */
    private inline fun <reified T : Any> put(value: T, liveData: LiveData<T>? = null) {

        val name = T::class.java.name

        mCached[name] = value

        mShared.edit().putString(name, mParser.toJson(value)).apply()

        if (value != null) {

            (liveData as? MutableLiveData)?.postValue(value)
        }
    }

    /**
     * Same as the class-keyed put, but under a caller-chosen key.
     */
    private fun <T> put(key: String, value: T, liveData: LiveData<T>? = null) {

        mCached[key] = value

        mShared.edit().putString(key, mParser.toJson(value)).apply()

        if (value != null) {

            (liveData as? MutableLiveData)?.postValue(value)
        }
    }

    /**
     * Writes preferences only and leaves mCached as it is, so get on the same key keeps returning
     * any value the map already holds.
     */
    private fun <T> set(key: String, value: T) {
        mShared.edit().putString(key, mParser.toJson(value)).apply()
    }

    private inline fun <reified T : Any> set(value: T) {
        val name = T::class.java.name
        set(name, value)
    }

    /**
     * The cache is checked first, then the JSON stored under the key is parsed as T.
     */
    private inline fun <reified T : Any> get(key: String): T? {
        return if (mCached[key] != null) mCached[key] as T
        else mParser.fromJson(mShared.getString(key, ""), T::class.java)
    }

    /**
     * Removes only the preferences entry named after the class; mCached is not touched.
     */
    fun remove(clazz: KClass<*>) {
        mShared.edit().remove(clazz.java.name).apply()
    }

    fun remove(key: String) {
        mShared.edit().remove(key).apply()
    }

    /**
     * The cache is updated before the post, so an observer that calls getUser() sees the new
     * value; for null, the cache entry is null and getUser falls back to the stored JSON "null",
     * which Gson reads back as null.
     */
    fun setUser(value: User?) {

        val name = User::class.java.name

        mCached[name] = value

        mShared.edit().putString(name, mParser.toJson(value)).apply()

        (userLive as MutableLiveData<User>).postValue(value)
    }

    fun getUser() = get<User>()


    /**
     * Logout
     */
    fun logout() {
        // The alias must be removed before setUser(null) clears the user; it passes the user id,
        // or 0 when no user is stored.
        JPushInterface.deleteAlias(mContext, getUser()?.id ?: 0)
        setUser(null)
        isPushDeviceId = false
    }

    /**
     * 获取皮肤问题一级
     */
    fun getSkinTroubleFirst(skinTrouble: String): String {
        // skinTrouble is a JSON array of id strings such as ["2","5"], and ids are compared as
        // strings through it.id.toString().
        val array =
            Gson().fromJson<ArrayList<String>>(
                skinTrouble,
                object : TypeToken<ArrayList<String>>() {}.type
            )
        var string = ""
        // The last match in skinTroubleList order wins. With ids 1, 2, 5 named A, B, C, the input
        // ["5","2"] gives "C".
        skinTroubleList.forEach {
            if (array.contains(it.id.toString())) {
                string = it.name
            }
        }
        return string
    }

    /**
     * 获取皮肤问题 显示，文本
     */
    fun getSkinTroubleString(skinTrouble: String): String {
        val array =
            Gson().fromJson<ArrayList<String>>(
                skinTrouble,
                object : TypeToken<ArrayList<String>>() {}.type
            )
        var string = ""
        skinTroubleList.forEach {
            if (array.contains(it.id.toString())) {
                // Names are added in list order, each as "#name ", so ["5","2"] gives "#B #C "
                // with a trailing space.
                string = "$string#${it.name} "
            }
        }
        return string
    }

    /**
     * 获取皮肤问题，显示，列表，用于编辑
     */
    fun getSkinTroubleList(skinTrouble: String): ArrayList<String> {
        val array =
            Gson().fromJson<ArrayList<String>>(
                skinTrouble,
                object : TypeToken<ArrayList<String>>() {}.type
            )
        val list = arrayListOf<String>()
        skinTroubleList.forEach {
            if (array.contains(it.id.toString())) {
                // Uses the same matching as the text version but keeps each name as its own entry,
                // in skinTroubleList order.
                list.add(it.name)
            }
        }
        return list
    }

    /**
     * 保存皮肤测试分数
     */
    fun setSkinScore(type: Int, score: Int) {
        // skinListSize grows only while the stored score is still 0. Saving 80 twice for type 1
        // raises it once, but saving 0 first lets the next save raise it again.
        if (getSkinScore(type) == 0) {
            skinListSize += 1
        }
        mShared.edit().putInt("SkinScore-$type", score).apply()
    }

    fun getSkinScore(type: Int): Int {
        return mShared.getInt("SkinScore-$type", 0)
    }

    //保存皮肤测试结果，String数组
    fun setSkinScore(type: Int, topics: Array<String>) {//topics:皮肤检测问题集合
        val skinScores = getSkinScores(type = type)
        // Same counting rule as for scores: a missing or empty topics array makes this save raise
        // skinListSize.
        if (skinScores.isNullOrEmpty()) {
            skinListSize += 1
        }
        mShared.edit().putString("SkinScores-$type", topics.toJson()).apply()
    }

    /**
     * 通过token获取Array类型的值，并转化成数组，返回值
     */
    fun getSkinScores(type: Int): Array<String> {
        // A missing key makes Gson return null, so the elvis operator turns that into an empty
        // array.
        return Gson().fromJson<Array<String>>(
            mShared.getString("SkinScores-$type", ""),
            object : TypeToken<Array<String>>() {}.type
        ) ?: emptyArray()
    }

    //按皮肤信息条目数，返回以序号为键的分数与结果数组
    fun getSkinList(type: Int): LinkedHashMap<Int, Pair<Int, Array<String>>> {
        val hashMap = LinkedHashMap<Int, Pair<Int, Array<String>>>()
        // The lookups use only type, not index, so with skinListSize 3 the keys 1, 2 and 3 all map
        // to the same score and topics pair.
        for (index in 0 until skinListSize) {
            hashMap[index + 1] = getSkinScore(type) to getSkinScores(type)
        }
        return hashMap
    }

    //pair.second为空时保存分数，否则保存topics
    fun setSkinList(type: Int, pair: Pair<Int, Array<String>>) {
        // Only one of the two values is saved: the score when topics are empty, otherwise the
        // topics.
        if (pair.second.isNullOrEmpty()) {
            setSkinScore(type, pair.first)
        } else {
            setSkinScore(type, pair.second)
        }
    }



}
