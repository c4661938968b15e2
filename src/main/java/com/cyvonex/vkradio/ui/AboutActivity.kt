/*
 * About screen, reached at its route path. It sets the title, shows the app version taken from
 * IdentityManager and pushes the top bar below the status bar. The back control closes the screen,
 * and the report row opens the /app/feedback route.
 */
package com.cyvonex.vkradio.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.app.identy.IdentityManager
import com.cyvonex.vkradio.R
import router.RouterHelper2

/**
 * 关于页
 */
@Route(path = "/app/aboutvipkid")
class AboutActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // Only the top bar receives the insets; applyWindowInsets sets its padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.top_bar)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // The back control comes from the framework's shared title layout and is made visible
        // here.
        findViewById<View>(com.cyvonex.app.framework.R.id.ll_back).visibility = View.VISIBLE;
        findViewById<LinearLayout>(com.cyvonex.app.framework.R.id.ll_back).setOnClickListener { v -> onBackClick(v) }
        (findViewById<TextView>(com.cyvonex.app.framework.R.id.mTitleText)).setText(R.string.about_title);

        val appVersion = IdentityManager.getInstance().getAppVersion()
        // The version string from IdentityManager is inserted into the about_version_name format
        // string.
        findViewById<TextView>(R.id.version_name).text = getString(R.string.about_version_name, appVersion)

        findViewById<ViewGroup>(R.id.rl_report).setOnClickListener { v -> onReportClick(v) };
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the status bar's top inset is used; for example, a 63px status bar gives the bar
        // 63px of top padding, and its left, right and bottom padding stay the same.
        val topPadding = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // With a zero inset, the padding from the layout is kept.
        if (topPadding > 0) {
            v.setPadding(v.paddingLeft, topPadding, v.paddingRight, v.paddingBottom)
        }
        // The insets are consumed, so views inside the bar get none.
        return WindowInsetsCompat.CONSUMED
    }

    fun onBackClick(v: View) {
        finish()
    }

    fun onReportClick(v: View) {
        // The router is used with the view's context to open the feedback route.
        RouterHelper2.getRouter().build("/app/feedback").navigation(v.context);
    }
}
