/*
 * Shows a web page in a WebView with a progress bar and up navigation. The companion launchers put
 * a base URL and a title resource into the intent. onCreate reads them back, fails without the
 * URL, and loads the address the view model builds from it. The WebView client shows the progress
 * bar when a page starts and hides it when the page finishes, so progressBar must be assigned
 * before loading begins.
 */
package com.mibetro.common.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.viewModels

import com.mibetro.common.R
import com.mibetro.common.base.BaseActivity
import com.mibetro.common.base.RequiresLayoutResId
import com.mibetro.common.ui.webview.WebViewVm
import dagger.hilt.android.AndroidEntryPoint

/**
 * WebView with predefined behaviour
 *
 */
@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity(), RequiresLayoutResId {

    private lateinit var webView: WebView
    private lateinit var progressBar: View

    private val vm by viewModels<WebViewVm>()

    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }
    }

    override val layoutRes get() = R.layout.activity_web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        // Defaults to 0 when the extra is missing.
        setTitle(intent.getIntExtra("key_res_id", 0))
        // Throws from onCreate when the extra is absent, so the activity cannot start without a
        // URL.
        val baseUrl = intent.getStringExtra("key_base_url") ?:
            throw Exception("Could not launch TC/PP without base url")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        progressBar = findViewById(R.id.progressBar)
        webView = findViewById(R.id.webView)
        webView.webViewClient = webViewClient
        webView.loadUrl(vm.generateCompleteUrl(baseUrl))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar up button closes the activity rather than navigating to a parent.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun launchTermsConditions(context: Context) =
                launchGeneric(context, "https://cdn.docs.example/terms-conditions/", R.string.terms_bar_text)

        @JvmStatic
        fun launchPrivacyPolicy(context: Context) =
                launchGeneric(context, "https://cdn.docs.example/privacy-policy/", R.string.policy_bar_text)

        /**
         * Both extra keys must match the ones onCreate reads.
         */
        private fun launchGeneric(context: Context, url: String, titleId: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("key_base_url", url)
                putExtra("key_res_id", titleId)
            })
        }
    }
}
