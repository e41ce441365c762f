/*
 * A custom top bar view that inflates a fixed layout and configures a title, back and home
 * buttons, a right-side icon or text button, a divider line, a notification area and a fake status
 * bar strip. Settings arrive by two paths: XML attributes are read once during construction into
 * the fields and applied by setupViews, and ActionBarOptions are applied later through
 * setupWithOptions. Public setters then adjust single parts. Child views are looked up by id on
 * every call rather than cached, so each method works on the current state of the inflated layout.
 * Choosing a background also picks the title, cancel and save text colors and the back-button
 * tint, so explicit tint or text-color calls must come after it to take effect.
 */
package com.app.youzhuang.widgets

import android.content.Context
import android.graphics.Color
import android.support.core.extensions.initStatusBar
import android.support.core.extensions.showKeyboard
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.extensions.hide
import com.app.youzhuang.extensions.setContentView

class AppActionBar : ConstraintLayout {

    /**
     * Elevation and Z translation captured right after the superclass constructor ran;
     * showElevation uses them to restore the view. Both stay 0 below Lollipop because saveDefault
     * reads them only on Lollipop and above.
     */
    private var mDefaultElevation: Float = 0f
    private var mDefaultTranslateZ: Float = 0f
    /**
     * Color int from android:background, falling back to the bittersweet color resource when that
     * attribute is absent; it stays 0 when no attribute set is given at all.
     */
    private var mBackgroundColor: Int = 0
    private var mShowFakeStatus: Boolean = false
    private var mTitle: String? = null
    private var mShowBack: Boolean = false
    private var mShowHome = false
    private var mShowLine = false
    /**
     * When true, setBackground leaves the back-button tint alone instead of choosing black or
     * white to match the background.
     */
    private var transparentTint = false

    /**
     * The resource ids below use 0 as "not set": each consumer checks for 0 and skips the change.
     */
    @DrawableRes
    private var leftImage = 0

    @DrawableRes
    private var backTint = 0

    @DrawableRes
    private var rightImage = 0

    @DrawableRes
    private var rightImageTint = 0

    /**
     * A color int, not a resource id; 0 means the attribute was absent, so a fully transparent
     * black title color is treated as unset and the color from setBackground stays.
     */
    private var titleColor = 0

    private var rightTextColor = 0

    /**
     * All three constructors end in init. A bar built in code without attributes skips loadAttrs
     * and keeps every field at its initial value, including a background color of 0.
     */
    constructor(context: Context) : super(context) { init(null) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(attrs) }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        init(attrs)
    }

    /**
     * Order matters: the layout must be inflated before any findViewById call, saveDefault must
     * read elevation before anything changes it, and the fields must be filled before setupViews
     * pushes them into the views.
     */
    private fun init(attrs: AttributeSet?) {
        setContentView(R.layout.app_action_bar)
        saveDefault()
        loadAttrs(attrs)
        setupViews()
    }

    private fun loadAttrs(attrs: AttributeSet?) {
        if (attrs == null) return
        // The TypedArray is recycled at the end of this apply block, so every read has to happen
        // before that call.
        context.obtainStyledAttributes(attrs, R.styleable.AppActionBar).apply {
            mTitle = getString(R.styleable.AppActionBar_textTitle)
            mShowBack = getBoolean(R.styleable.AppActionBar_showBack, false)
            mShowHome = getBoolean(R.styleable.AppActionBar_showHome, false)
            mShowLine = getBoolean(R.styleable.AppActionBar_showLine, false)
            transparentTint = getBoolean(R.styleable.AppActionBar_transparentTint, false)
            backTint = getResourceId(R.styleable.AppActionBar_backTint, 0)
            leftImage = getResourceId(R.styleable.AppActionBar_leftImage, 0)
            rightImage = getResourceId(R.styleable.AppActionBar_rightImage, 0)
            rightImageTint = getResourceId(R.styleable.AppActionBar_rightImageTint, 0)
            titleColor = getColor(R.styleable.AppActionBar_titleColor, 0)
            rightTextColor = getColor(R.styleable.AppActionBar_rightTextColor, 0)
            mShowFakeStatus = getBoolean(R.styleable.AppActionBar_showFakeStatus, false)
            mBackgroundColor = getColor(R.styleable.AppActionBar_android_background, ContextCompat.getColor(context, R.color.bittersweet))
            recycle()
        }
    }

    private fun saveDefault() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mDefaultElevation = elevation
            mDefaultTranslateZ = translationZ
        }
    }

    /**
     * The apply order decides which color wins: setBackground picks the title color and back tint
     * from the background, then an explicit rightTextColor, titleColor or backTint overrides it.
     * showBack runs before setBackTint because setImageResource swaps the drawable, and a tint
     * only sticks to the drawable present at that moment.
     */
    private fun setupViews() {
        showTitle(mTitle)
        showBack(mShowBack)
        showHome(mShowHome)
        showRightImg(rightImage)
        showLine(mShowLine)
        setBackground(mBackgroundColor, transparentTint)
        setFakeStatus()
        if (rightTextColor != 0) {
            findViewById<TextView>(R.id.abSave).setTextColor(rightTextColor)
        }
        if (titleColor != 0) {
            findViewById<TextView>(R.id.abTitleShort).setTextColor(titleColor)
        }
        setBackTint(backTint)
        setRightImageTint(rightImageTint)
    }

    /**
     * Applies the size_10 dimension when shown and restores the values captured by saveDefault
     * otherwise; on devices before Lollipop it does nothing.
     */
    private fun showElevation(show : Boolean) {
        if (show) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                elevation = resources.getDimension(R.dimen.size_10)
                translationY = resources.getDimension(R.dimen.size_10)
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                elevation = mDefaultElevation
                translationZ = mDefaultTranslateZ
            }
        }
    }

    /**
     * null hides the title view, and an empty string reaches showText, which also hides it, so
     * both end with no title on screen.
     */
    fun showTitle(title: String?) {
        if (title == null) {
            hideTitle()
            return
        }

        showTitleShort(title)
    }

    /**
     * A resource id of 0 is the hide signal; any other id is resolved to a string first and then
     * handled like a text title.
     */
    fun showTitle(@StringRes res: Int) {
        if (res == 0) {
            hideTitle()
            return
        }

        context!!.getString(res).apply { showTitleShort(this) }
    }

    /**
     * Reads the title view's current text on each call rather than a cached field, so it reflects
     * titles set through any path, including setupWithOptions.
     */
    fun getTitleText():String{
        var tv = findViewById<TextView>(R.id.abTitleShort)
        return tv.text.toString()
    }

    private fun hideTitle() =
        findViewById<TextView>(R.id.abTitleShort).hide()

    private fun showTitleShort(title: String) =
        showText(findViewById<TextView>(R.id.abTitleShort), title)


    private fun showTitleShort(@StringRes title: Int) =
        showText(findViewById<TextView>(R.id.abTitleShort), title)

    /**
     * Used only at construction: it touches the status bar strip only when the showFakeStatus
     * attribute was true, and otherwise leaves the view as inflated.
     */
    private fun setFakeStatus() {
        if (mShowFakeStatus) {
            val statusBarView: View = findViewById(R.id.fake_statusbar_view)
            context.initStatusBar(statusBarView)// 设置view
        }
    }

    /**
     * Toggle for use after construction; the false path passes 0 as the second argument to
     * initStatusBar instead of relying on its default.
     */
    fun setFakeStatus(visibility: Boolean) {
        if (visibility) {
            val statusBarView: View = findViewById(R.id.fake_statusbar_view)
            context.initStatusBar(statusBarView)// 设置view
        } else {
            val statusBarView: View = findViewById(R.id.fake_statusbar_view)
            context.initStatusBar(statusBarView, 0)// 设置view
        }
    }

    /**
     * A custom leftImage replaces the back icon before visibility is set. INVISIBLE rather than
     * GONE keeps the button's space in the layout.
     */
    private fun showBack(show: Boolean) {
        if (leftImage != 0) {
            findViewById<ImageButton>(R.id.abBack).setImageResource(leftImage)
        }
        findViewById<ImageButton>(R.id.abBack).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Resets the icon to ic_header_home on every call, replacing any image set earlier; the hidden
     * state uses GONE, so the button gives up its space.
     */
    private fun showHome(show : Boolean){
        findViewById<ImageButton>(R.id.abHome).setImageResource(R.drawable.ic_header_home)
        findViewById<ImageButton>(R.id.abHome).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showRightIcon(show : Boolean){
        findViewById<ImageButton>(R.id.ivRightImg).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * setupWithOptions passes show as icon != 0, so an icon of 0 makes the view GONE and a
     * non-zero icon makes it visible with that image.
     */
    private fun showRightIcon(show: Boolean, @DrawableRes rightIcon: Int) {
        findViewById<ImageButton>(R.id.ivRightImg).visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            showRightImg(rightIcon)// 需要提供右侧图标
        }
    }

    /**
     * An id of 0 is ignored, which leaves both the image and the visibility as they were;
     * hideRightImg is the way to remove the icon.
     */
    fun showRightImg(@DrawableRes rightIcon: Int) {
        if (rightIcon != 0) {
            findViewById<ImageButton>(R.id.ivRightImg).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ivRightImg).setImageResource(rightIcon)// 需要提供右侧图标
        }
    }

    fun hideRightImg() {
        findViewById<ImageButton>(R.id.ivRightImg).visibility = View.GONE
    }


    private fun showLine(show : Boolean){
        findViewById<View>(R.id.line).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Swaps two areas so exactly one of rightLayout and abNoti is visible. Both use INVISIBLE, so
     * their space stays reserved.
     */
    private fun showNoti(show: Boolean) {
        findViewById<RelativeLayout>(R.id.rightLayout).visibility = if (show) View.INVISIBLE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.abNoti).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A resId of 0 hides the text button whatever show is. Showing it also hides the home button;
     * setupWithOptions calls showHome first, so a visible save button wins over visibleHome.
     */
    fun showRightButton(show : Boolean, resId: Int) {

        when (resId) {
            0 -> findViewById<TextView>(R.id.abSave).visibility = View.GONE
            else -> {
                findViewById<TextView>(R.id.abSave).visibility = if (show) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.abSave).text = context!!.getString(resId)

                if (show){
                    findViewById<ImageButton>(R.id.abHome).visibility = View.GONE
                }
            }
        }
    }

    private fun showCancel(show: Boolean) {
        findViewById<TextView>(R.id.abCancel).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * When visible is false the bar becomes GONE and every other option is ignored, so earlier
     * settings stay in place for a later call. showIcon may swap the back image after showBack,
     * and the tint calls run last so they color the final drawables and override the tint chosen
     * by setBackground.
     */
    fun setupWithOptions(actionBarOptions: ActionBarOptions) {
        // 如果不显示，就直接设置
        show(actionBarOptions.visible)
        if (!actionBarOptions.visible) {
            return
        }
        showTitle(actionBarOptions.title)
        showBack(actionBarOptions.back)
        showCancel(actionBarOptions.visibleCancel)
        showNoti(actionBarOptions.visibleNoti)
        showIcon(findViewById<ImageButton>(R.id.abBack), actionBarOptions.icon, actionBarOptions.back)
        showHome(actionBarOptions.visibleHome)
        // A rightText of 0 falls back to text_complete, so the resId 0 branch of showRightButton
        // is never reached from here and save alone controls visibility.
        showRightButton(actionBarOptions.save, if (actionBarOptions.rightText == 0) R.string.text_complete else actionBarOptions.rightText)
        showRightIcon(actionBarOptions.rightIcon != 0, actionBarOptions.rightIcon)
        setBackground(actionBarOptions.backgroundColor,actionBarOptions.transparentTint)
        setBackTint(actionBarOptions.backTint)
        setRightImageTint(actionBarOptions.rightImageTint)
    }

    /**
     * Compares the color int against colors resolved from resources at call time, in order, and
     * the first equal one wins. For example, the int from R.color.deepBlush gives a white title, a
     * white back tint and a deepBlush status strip. Any unlisted color falls to else, which gives
     * white text and a bittersweet strip. Unlike the String overload, it does not recolor abCancel
     * or abSave.
     */
    private fun setBackground(@ColorInt backgroundColor: Int,transparentTint:Boolean = false) {
        setBackgroundColor(backgroundColor)
        when (backgroundColor) {
            ContextCompat.getColor(context, R.color.white) -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.black))
                if (!transparentTint) {
                    setBackTint(R.color.black)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            }
            ContextCompat.getColor(context, R.color.deepBlush) -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.white))
                if (!transparentTint) {
                    setBackTint(R.color.white)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.deepBlush))
            }
            ContextCompat.getColor(context, R.color.transparent) -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.black))
                if (!transparentTint) {
                    setBackTint(R.color.black)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
            else -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.white))
                if (!transparentTint) {
                    setBackTint(R.color.white)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.bittersweet))
            }
        }

    }

    /**
     * tintColor is a color resource id, not a color int, and 0 skips the call. mutate() gives the
     * button its own drawable state, so the tint does not spread to other users of the same
     * drawable resource.
     */
    fun setBackTint(tintColor: Int) {
        if (tintColor != 0) {
            DrawableCompat.setTint(findViewById<ImageButton>(R.id.abBack).drawable.mutate(), ContextCompat.getColor(context, tintColor))
        }
    }

    fun setRightImageTint(tintColor: Int) {
        if (tintColor != 0) {
            DrawableCompat.setTint(findViewById<ImageButton>(R.id.ivRightImg).drawable.mutate(), ContextCompat.getColor(context, tintColor))
        }
    }

    /**
     * The when matches the string exactly, so only these three spellings pick a branch. "#ffffff"
     * or "#FFFFFFFF" paint the same background through Color.parseColor but fall to else, which
     * gives white text. A string that parseColor rejects throws before any branch runs. This
     * overload also recolors the cancel and save texts.
     */
    fun setBackground(color: String,transparentTint:Boolean = false) {
        setBackgroundColor(Color.parseColor(color))
        when (color) {
            "#FFFFFF" -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.abCancel).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.abSave).setTextColor(ContextCompat.getColor(context, R.color.black))
                if (!transparentTint) {
                    setBackTint(R.color.black)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            }
            "#00000000" -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.abCancel).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(R.id.abSave).setTextColor(ContextCompat.getColor(context, R.color.black))
                if (!transparentTint) {
                    setBackTint(R.color.black)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
            "#FF8181" -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.abCancel).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.abSave).setTextColor(ContextCompat.getColor(context, R.color.white))
                if (!transparentTint) {
                    setBackTint(R.color.white)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.deepBlush))
            }
            else -> {
                findViewById<TextView>(R.id.abTitleShort).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.abCancel).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<TextView>(R.id.abSave).setTextColor(ContextCompat.getColor(context, R.color.white))
                if (!transparentTint) {
                    setBackTint(R.color.white)
                }
                findViewById<View>(R.id.fake_statusbar_view).setBackgroundColor(ContextCompat.getColor(context, R.color.bittersweet))
            }
        }
    }

    private fun show(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Null or empty text hides the view instead of showing an empty label.
     */
    private fun showText(view: TextView, text: String?) {
        if (!text.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            view.text = text
        } else {
            view.visibility = View.GONE
        }
    }

    private fun showText(view: TextView, @StringRes text: Int) {
        if (text != 0) {
            view.visibility = View.VISIBLE
            view.setText(text)
        } else {
            view.visibility = View.GONE
        }
    }

    private fun showText(view: Button, @StringRes text: Int) {
        if (text != 0) {
            view.visibility = View.VISIBLE
            view.setText(text)
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * An icon of 0 keeps whatever image the button already holds, such as the leftImage set by
     * showBack or the layout's default, and isShowBack alone decides visibility.
     */
    private fun showIcon(
        view: ImageButton,
        @DrawableRes icon: Int,
        isShowBack: Boolean
    ) {
        if (icon != 0) {// 自定义向左图片
            view.visibility = View.VISIBLE
            view.setImageResource(icon)
        } else {
            if (isShowBack) {// 默认显示返回图片
                view.visibility = View.VISIBLE
            } else {// 否则隐藏
                view.visibility = View.INVISIBLE
            }
        }

    }

    private fun showIcon(view: ImageButton, isShowHome: Boolean) {
        if (isShowHome) {// 显示首页按钮
            view.visibility = View.VISIBLE
        } else {// 否则隐藏
            view.visibility = View.GONE
        }
    }

    /**
     * The same callback is attached to both the back button and the cancel text. Each click runs
     * the callback, if any, and then hides the keyboard, so a null function still closes it.
     * Calling this again replaces both listeners.
     */
    fun setOnBackClickListener(function: ((View) -> Unit)?) {
        findViewById<ImageButton>(R.id.abBack).setOnClickListener {// 安全空执行
            function?.invoke(it)
            context.showKeyboard(false)
        }
        findViewById<TextView>(R.id.abCancel).setOnClickListener{
            function?.invoke(it)
            context.showKeyboard(false)
        }
    }

    fun setOnSaveClickListener(function: ((View) -> Unit)?) {
        findViewById<TextView>(R.id.abSave).setOnClickListener {// 安全空执行
            function?.invoke(it)
            context.showKeyboard(false)
        }
    }

    fun setOnHomeClickListener(function: ((View) -> Unit)?) {
        findViewById<ImageButton>(R.id.abHome).setOnClickListener {// 安全空执行
            function?.invoke(it)
            context.showKeyboard(false)
        }
    }

    fun setOnRightImageClickListener(function: ((View) -> Unit)?) {
        findViewById<ImageButton>(R.id.ivRightImg).setOnClickListener {// 安全空执行
            function?.invoke(it)
            context.showKeyboard(false)
        }
    }

    /**
     * Unlike the back, save, home and right-image listeners, the title and notification listeners
     * do not touch the keyboard.
     */
    fun setOnTitleClickListener(function: ((View) -> Unit)?) {
        findViewById<TextView>(R.id.abTitleShort).setOnClickListener {
            function?.invoke(it)
        }
    }

    fun setOnNotiClickListener(function: ((View) -> Unit)?) {
        findViewById<ConstraintLayout>(R.id.abNoti).setOnClickListener {
            function?.invoke(it)
        }
    }

}
