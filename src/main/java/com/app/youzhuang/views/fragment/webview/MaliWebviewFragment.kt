/*
 * Shows a web page inside the app, with the title, URL and share flag taken from a Triple
 * navigation argument. initView sets up the hosting activity's action bar, then builds an AgentWeb
 * view that loads the URL with an auth header and shows JavaScript alerts and confirms in the
 * app's own dialog. mWebViewClient catches in-page links and turns them into native navigation,
 * login prompts, share requests or external app launches. Sharing runs in two steps: a config key
 * is written to viewModel.shareConfig, and the share itself starts in observeData when
 * shareConfigSuccess emits.
 */
package com.app.youzhuang.views.fragment.webview

import android.content.Intent
import android.support.core.annotations.LayoutId
import android.support.core.extensions.argument
import android.support.core.extensions.call
import android.support.core.extensions.observe
import android.support.core.extensions.toBundle
import android.support.core.functional.Navigable
import android.text.TextUtils
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.app.youzhuang.R
import com.app.youzhuang.annotations.ActionBarOptions
import com.app.youzhuang.annotations.MainBottomBarOption
import com.app.youzhuang.app.AppFragment
import com.app.youzhuang.extensions.animNavigate
import com.app.youzhuang.extensions.navigateUp
import com.app.youzhuang.extensions.onWebReplace
import com.app.youzhuang.viewmodels.HomeViewModel
import com.app.youzhuang.views.activity.LoginActivity
import com.app.youzhuang.views.activity.MainActivity
import com.app.youzhuang.views.dialogs.CenterDialog
import com.app.youzhuang.views.fragment.check.CheckFragment
import com.app.youzhuang.views.fragment.check.CommentLogFragment
import com.app.youzhuang.views.fragment.circle.CircleCommentDetailsFragment
import com.app.youzhuang.views.fragment.community.CreateCommunityFragment
import com.app.youzhuang.views.fragment.profile.point_mall.PointMallFragment
import com.app.youzhuang.views.fragment.search.NewSearchCategoryFragment
import com.app.youzhuang.views.fragment.skin_test.SkinTestFragment
import com.app.youzhuang.views.fragment.topic.TopicDetailsFragment
import com.app.youzhuang.views.fragment.topic.TopicListFragment
import com.app.youzhuang.widgets.AppActionBar
import com.app.youzhuang.widgets.share.OneKeyShareManager
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 *
 * 网页
 */
@LayoutId(R.layout.fragment_webview)
@ActionBarOptions(visible = true, visibleHome = false, backgroundColor ="#FFFFFF", rightIcon = R.drawable.icon_share, rightImageTint = R.color.mineShaft)
@MainBottomBarOption(visible = false)
open class MaliWebviewFragment : AppFragment<HomeViewModel>() {
    /**
     * Created lazily on the first alert or confirm, then reused for every later JavaScript dialog
     * on this page.
     */
    private val centerDialog by lazy { CenterDialog(this) }
    /**
     * The code uses first as the action bar title, second as the page URL, and third as a flag
     * that forces the share icon to show.
     */
    private val arg by argument<Triple<String, String, Boolean>>()
    private lateinit var mAgentWeb: AgentWeb

    // The action bar lives in the hosting activity
    private val appActionBar: AppActionBar
        get() = appActivity.findViewById(R.id.appActionBar)

    /**
     * The title is set in several places, so the last one wins. The "title=" query parameter in
     * the URL overrides arg.first.
     */
    override fun initView() {
        super.initView()
        appActionBar.showTitle(arg.first)
        // Only a page whose title is the ranking-criteria string gets the pink action bar
        // background.
        if (getString(R.string.text_ranking_selection_criteria) == arg.first){
            appActionBar.setBackground("#FF8181")
        }
        // The share icon shows if the flag is set or the URL has isShare=true. Otherwise it is
        // hidden, so an icon left over from an earlier screen does not stay visible.
        if (arg.third) {
            appActionBar.showRightImg(R.drawable.icon_share)
            appActionBar.setRightImageTint(R.color.mineShaft)
        } else if (arg.second.contains("isShare=true")) {
            appActionBar.showRightImg(R.drawable.icon_share)
            appActionBar.setRightImageTint(R.color.mineShaft)
        } else {
            appActionBar.hideRightImg()
        }
        if (arg.second.contains("title=")) {
            var title = arg.second.split("title=")[1]
            if (title.contains("&")) {
                title = title.substring(0, title.indexOf("&"))
            }
            appActionBar.showTitle(title)
        }
        // These headers are attached only to the first load, through additionalHttpHeader. They
        // are keyed by the raw arg.second.
        var header = hashMapOf<String, String>()
        header.put("Content-Type", "application/json")
        header.put("appKey", "YOUR_APP_KEY")
        header.put("Authorization", "Bearer ${appCache.user?.token}")
        // The page that is loaded is arg.second after onWebReplace(appCache), not the raw
        // argument.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(requireView().findViewById<FrameLayout>(R.id.viewGroup), LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .additionalHttpHeader(arg.second, header)
                .setWebChromeClient(object : WebChromeClient() {
                    // Sends page console output to Logcat with its line and source, then keeps the
                    // default handling.
                    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                        Log.d("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId())
                        return super.onConsoleMessage(consoleMessage)
                    }

                    // Returning true tells the WebView the app shows the alert itself. The page's
                    // JavaScript stays blocked until the dialog callback calls confirm() or
                    // cancel() on result.
                    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                        centerDialog.setMessage(message, false).show {
                            if (it) {
                                result.confirm()
                            } else {
                                result.cancel()
                            }
                        }
                        //这里返回true
                        return true
                    }

                    // Same flow as onJsAlert, but it uses setMessage's default second argument.
                    // The button choice decides whether the page's confirm() call gets true
                    // (confirm) or false (cancel).
                    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                        centerDialog.setMessage(message).show {
                            if (it) {
                                result.confirm()
                            } else {
                                result.cancel()
                            }
                        }
                        return true
                    }
                })
                .setWebViewClient(mWebViewClient) //添加自定义的WebViewclient
                .createAgentWeb()//创建AgentWeb
                .ready()//配置完成
                .go(arg.second.onWebReplace(appCache))//go start
        // These values are written to the WebSettings of the WebView that AgentWeb has just
        // created.
        mAgentWeb.agentWebSettings.webSettings.pluginState = WebSettings.PluginState.ON
        mAgentWeb.agentWebSettings.webSettings.allowUniversalAccessFromFileURLs = false
        mAgentWeb.agentWebSettings.webSettings.allowFileAccessFromFileURLs = false
        //获得webview的WebSettings
        var websetting = mAgentWeb.agentWebSettings.webSettings
        // Both JavaScript and DOM storage are needed for the pages' bridge links and scripts to
        // run.
        websetting.javaScriptEnabled = true
        websetting.domStorageEnabled = true
        websetting.loadWithOverviewMode = true
        websetting.useWideViewPort = true
        websetting.builtInZoomControls = true
        websetting.displayZoomControls = false
        websetting.setSupportZoom(true)
        websetting.defaultTextEncodingName = "utf-8"
        websetting.setSaveFormData(true)
        websetting.loadsImagesAutomatically = true
        websetting.loadsImagesAutomatically = true
        websetting.setSupportMultipleWindows(true)
        websetting.setLightTouchEnabled(true)
        websetting.setAllowFileAccess(true)
        websetting.javaScriptCanOpenWindowsAutomatically = true
        websetting.savePassword = true
    }

    /**
     * The share icon's click builds a share key from the URL, or shares the URI directly if the
     * URL is empty.
     */
    override fun setListener() {
        super.setListener()
        appActionBar.setOnRightImageClickListener {
            if (!TextUtils.isEmpty(arg.second)) {
                val substring =
                    if (arg.second.contains("?")) {
                        arg.second.substring(
                            arg.second.lastIndexOf("/").plus(1),
                            arg.second.indexOf("?")
                        )
                    } else {
                        arg.second.substring(arg.second.lastIndexOf("/").plus(1))
                    }
                // Writing this key asks the view model for a share configuration. The share is
                // finished in observeData.
                viewModel.shareConfig.value = substring
            } else {
                OneKeyShareManager.instance
                    .shareUri(
                        appActivity,
                        arg.second.onWebReplace(appCache),
                        appActionBar.getTitleText(),
                        "",
                        R.mipmap.ic_launcher
                    )
            }
        }

    }

    /**
     * Observing with this fragment as the owner ties the subscription to its lifecycle.
     */
    override fun observeData() {
        super.observeData()
        // A null value is ignored. Otherwise its URI goes through the same onWebReplace rewriting
        // as the loaded page, and then the share sheet opens.
        viewModel.shareConfigSuccess.observe(this) {
            it?.run {
                it.uri = it.uri.onWebReplace(appCache)
                OneKeyShareManager.instance.shareConfig(appActivity, it)
            }

        }
    }

    //一些网络请求
    private fun getNewResponse(url: String): WebResourceResponse? {
        // Fetches the URL again through OkHttp with the bearer token and appkey headers. It wraps
        // the body stream as a WebView response whose MIME type is null.
        var newResponse: WebResourceResponse? = null
        try {
            // A new OkHttpClient is built for each call, so no connection pool is shared between
            // requests.
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url.trim { it <= ' ' })
                .addHeader("Authorization", "Bearer ${appCache.user?.token}")
                .addHeader("appkey", "YOUR_APP_KEY")
                .build()
            // execute() blocks until the response arrives, so this method must run off the main
            // thread.
            val response = client.newCall(request).execute()
//设置字符编码（需要根据服务器响应修改）
            val encoding = response.header("content-encoding", "utf-8")
            val body = response.body
            val stream = body!!.byteStream()
            newResponse = WebResourceResponse(null, encoding, stream)
        } catch (e: Exception) {
        }
        // Any failure, such as a network error or a null body, is caught, so the method returns
        // null.
        return newResponse
    }

    //一些拦截网络请求事件
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // The checks run in order and use substring matching. The longer patterns
        // "/go/cullingById", "/go/topic/" and "/go/newsearch/" must stay before their shorter
        // prefixes, or those links would go to the list screens instead. Each matched link returns
        // true, so the WebView does not load it.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A search_keyword bridge link is consumed here, so the WebView does not navigate to
            // it.
            if (request?.url.toString().contains("bridge://search_keyword?keyword=")) {
                var keyword = request?.url.toString().substring(request?.url.toString().indexOf("=") + 1)
                return true
            }

            // This must be an exact match. After logout, MainActivity is reopened with the back
            // stack cleared.
            if (request?.url.toString().equals("bridge://logout")) {
                appCache.logout()
                MainActivity.showClearTopWithCancelOpenDialog(this@MaliWebviewFragment)
                return true
            } else if (request?.url.toString().contains("/gold/shop")) {
                // Most native routes below follow the same rule: a logged-out user is sent to
                // LoginActivity instead of the target screen.
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    // The page's "activity" query parameter goes to the point mall, or an empty
                    // string if it is missing.
                    PointMallFragment.show(
                        this@MaliWebviewFragment,
                        1 to (request?.url?.getQueryParameter("activity") ?: "")
                    )
                }
                return true
            } else if (request?.url.toString().contains("/go/community/write")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    CreateCommunityFragment.show(this@MaliWebviewFragment, false to null)
                }
                return true
            } else if (request?.url.toString().contains("/go/search")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    NewSearchCategoryFragment.show(this@MaliWebviewFragment, 1)
                }

                return true
            } else if (request?.url.toString().contains("/go/cullingById")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    // For example, ".../go/cullingById/42" gives "42", which is everything after
                    // the last slash, query included.
                    var Id = request?.url.toString().substring(request?.url.toString().lastIndexOf("/") + 1,request?.url.toString().length)
                    CircleCommentDetailsFragment.show(this@MaliWebviewFragment, Id)
                }

                return true
            } else if (request?.url.toString().contains("/go/culling")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    // Selects main tab 1 and signals the circle screen's first tab, then pops this
                    // web view so the main screen shows.
                    appEvent.appMainTabSelect.postValue(1)
                    appEvent.circleTab1Select.call()
                    navigateUp()
                }

                return true
            } else if (request?.url.toString().contains("/go/invitation_user")) {
                // These two routes need no login. They only request a share config with a fixed
                // key, and observeData then opens the share sheet.
                viewModel.shareConfig.value = "invitation_user"
                return true
            } else if (request?.url.toString().contains("/go/share/invitation")) {
                viewModel.shareConfig.value = "invitation"
                return true
            }  else if (request?.url.toString().contains("/go/sign")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    CheckFragment.show(this@MaliWebviewFragment)
                }

                return true
            } else if (request?.url.toString().contains("/go/skintest")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    SkinTestFragment.show(this@MaliWebviewFragment)
                }
                return true
            } else if (request?.url.toString().contains("/go/topic/")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    // The last path segment, without a query or a trailing slash.
                    var id = request?.url?.lastPathSegment.toString()
                    TopicDetailsFragment.show(this@MaliWebviewFragment, id.toInt())
                }

                return true
            } else if (request?.url.toString().contains("/go/topic")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    TopicListFragment.show(this@MaliWebviewFragment)
                }

                return true
            } else if (request?.url.toString().contains("/go/newsearch/")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    // For example, ".../go/newsearch/brand" gives "brand" as the search sub-type.
                    val subSearchType = request?.url.toString().substring(request?.url.toString()
                        .lastIndexOf("/") + 1,request?.url.toString().length)
                    NewSearchCategoryFragment.show(this@MaliWebviewFragment, subSearchType)
                }

                return true
            } else if (request?.url.toString().contains("/go/newsearch")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    NewSearchCategoryFragment.show(this@MaliWebviewFragment)
                }

                return true
            } else if (request?.url.toString().contains("/go/commentlog")) {
                if (appCache.user == null) {
                    LoginActivity.showClose(this@MaliWebviewFragment)
                } else {
                    CommentLogFragment.show(this@MaliWebviewFragment)
                }

                return true
            }else if (request?.url.toString().equals("javascript:void(0);")) {

                return true
            }

            Log.d("webview",request?.url.toString())
            try {
                // Links with these app schemes are handed to Android as ACTION_VIEW intents, so
                // the matching installed app opens instead of the WebView.
                if (request?.url.toString().startsWith("weixin://")
                    || request?.url.toString().startsWith("tbopen://")
                    || request?.url.toString().startsWith("tmast://")
                    || request?.url.toString().startsWith("openapp.jdmobile://")
                    || request?.url.toString().startsWith("alipays://")
                    || request?.url.toString().startsWith("mailto://")
                    || request?.url.toString().startsWith("tel://")
                    || request?.url.toString().startsWith("dianping://")
                    || request?.url.toString().startsWith("pinduoduo://")) {
                    var intent = Intent(Intent.ACTION_VIEW, request?.url)
                    this@MaliWebviewFragment.startActivity(intent)
                    return true
                }
            } catch (e: java.lang.Exception) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return true
            }
            // Any other URL, such as an ordinary http or https page, falls back to AgentWeb's
            // default handling.
            return super.shouldOverrideUrlLoading(view, request)
        }



    }

    companion object {
        /**
         * Callers pass the title, the URL and the share flag. The Triple is put into the
         * navigation bundle and read back through arg.
         */
        fun show(nav: Navigable, arg: Triple<String, String, Boolean>) {

            nav.animNavigate(R.id.maliWebviewFragment, arg.toBundle())
        }
    }
}
