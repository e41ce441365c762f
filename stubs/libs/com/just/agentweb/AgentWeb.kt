// Stand-in for AgentWeb (no registry serves it): the builder calls the app makes, handing on to
// Android's own WebView (loading with headers, the app's clients).
package com.just.agentweb

import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Puts a plain WebView with the given clients into the parent, if one was set; useDefaultIndicator
 * and setSecurityType are ignored, so no loading progress bar shows, unlike AgentWeb, whose
 * default indicator draws one.
 */
open class WebChromeClient : android.webkit.WebChromeClient()

open class WebViewClient : android.webkit.WebViewClient()

class AgentWebSettings(val webSettings: WebSettings)

class AgentWeb private constructor(val webView: WebView, private val headers: Map<String, Map<String, String>>) {

    val agentWebSettings = AgentWebSettings(webView.settings)

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    fun ready() = this

    /** Loads [url] with the headers given for it. */
    fun go(url: String): AgentWeb {
        webView.loadUrl(url, headers[url] ?: headers.values.firstOrNull() ?: emptyMap())
        return this
    }

    class Builder(private val fragment: Fragment) {
        private var mParent: ViewGroup? = null
        private var mParams: ViewGroup.LayoutParams? = null
        private var mChrome: android.webkit.WebChromeClient? = null
        private var mClient: android.webkit.WebViewClient? = null
        private val mHeaders = HashMap<String, Map<String, String>>()

        fun setAgentWebParent(parent: ViewGroup, params: ViewGroup.LayoutParams) = apply {
            mParent = parent
            mParams = params
        }

        fun useDefaultIndicator() = this

        fun setSecurityType(type: SecurityType) = this

        fun additionalHttpHeader(url: String, headers: Map<String, String>) = apply { mHeaders[url] = headers }

        fun setWebChromeClient(client: android.webkit.WebChromeClient) = apply { mChrome = client }

        fun setWebViewClient(client: android.webkit.WebViewClient) = apply { mClient = client }

        fun createAgentWeb(): AgentWeb {
            val webView = WebView(fragment.requireContext())
            mChrome?.let { webView.webChromeClient = it }
            mClient?.let { webView.webViewClient = it }
            mParent?.addView(webView, mParams)
            return AgentWeb(webView, mHeaders)
        }
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment) = Builder(fragment)
    }
}
