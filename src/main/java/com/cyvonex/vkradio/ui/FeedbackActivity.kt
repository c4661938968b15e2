/*
 * Collects free-text feedback and sends it as a tracking event. The submit view stays disabled
 * until the text field holds at least 3 characters. A click sends the text, clears the field and
 * shows a short toast 500 ms later. The top bar is padded by the status bar height, because the
 * window insets are applied to it by hand.
 */
package com.cyvonex.vkradio.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.vkradio.R
import tracker.Tracker2
import appcontext.AppContextHolder

@Route(path = "/app/feedback")
class FeedbackActivity : ComponentActivity() {

    // Enables the submit view once at least 3 characters have been entered
    private class FeedbackTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            // A null editable also disables the view. For example, "abc" enables submit, and
            // deleting back to "ab" disables it again, because the check runs on every edit.
            view.isEnabled = editable != null && editable.length >= 3
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The inset listener is attached to the top bar only, so only that view is padded for the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.top_bar)) { view, insets -> applyTopInset(view, insets) }
        setupViews()
    }

    private fun setupViews() {
        findViewById<LinearLayout>(com.cyvonex.app.framework.R.id.ll_back).visibility = View.VISIBLE
        findViewById<LinearLayout>(com.cyvonex.app.framework.R.id.ll_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(com.cyvonex.app.framework.R.id.mTitleText).setText(R.string.about_report_title)

        val submitButton = findViewById<View>(R.id.tv_feedback_commit)
        val feedbackContent = findViewById<View>(R.id.tv_feedback_content) as EditText
        // Starts disabled because the watcher runs only after the first edit, so an untouched
        // empty field could otherwise be submitted.
        submitButton.isEnabled = false
        feedbackContent.addTextChangedListener(FeedbackTextWatcher(submitButton))
        submitButton.setOnClickListener { onSubmitClick(feedbackContent, it) }
    }

    @SensorsDataInstrumented
    fun onBackClick(view: View) {
        finish()
        // The click is reported to the tracking helper after finish() is requested, so the tap is
        // still recorded as the screen closes.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    fun onSubmitClick(feedbackContent: EditText, view: View) {
        val feedbackText = feedbackContent.text.toString()
        Tracker2
            .TrackEvent.create("parent_mine_feedback_msg")
            .put("str1", feedbackText)
            .build()
            .send(AppContextHolder.getContext())

        // Clearing the field fires the watcher with length 0, which disables submit again until
        // new text is typed.
        feedbackContent.setText("")
        // The toast is posted to the main looper with a 500 ms delay rather than shown right away.
        Handler(Looper.getMainLooper()).postDelayed({ showSubmitSuccess() }, 500)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showSubmitSuccess() {
        Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show()
    }

    private fun applyTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // The top padding is replaced only when the status bar height is positive. A zero inset
        // keeps the padding set in the layout.
        if (top > 0) {
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        }
        // Returning CONSUMED stops these insets from being passed on to the top bar's children.
        return WindowInsetsCompat.CONSUMED
    }
}
