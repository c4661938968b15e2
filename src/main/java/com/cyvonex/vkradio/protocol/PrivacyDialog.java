/*
 * Shows a consent dialog that cannot be cancelled; the constructor builds its body text and
 * setupPrivacyText styles it with bold, gray, shrunken-line and clickable spans. When the dialog
 * is created, onCreate inflates the layout, binds the three views and only then calls
 * setupPrivacyText, so the views exist before they are styled or given click handlers. Tapping one
 * of the three agreement titles passes a PrivacyUrls address to the listener. The agree and
 * disagree buttons dismiss the dialog and call the matching callback. Every click handler also
 * reports the tapped view to the Sensors analytics helper.
 */
package com.cyvonex.vkradio.protocol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vkradio.R;

import config.PrivacyUrls;

public class PrivacyDialog extends Dialog {

    /**
     * Appended inside privacyContent and later found again there by indexOf to bold the whole
     * notice, so both uses must keep the same string.
     */
    public final String minorNotice;
    /**
     * These three views stay null until onCreate binds them.
     */
    public TextView privacyText;
    public TextView disagreeView;
    public TextView agreeView;
    /**
     * May be null; every handler checks it before calling back.
     */
    public final OnPrivacyDialogListener listener;
    /**
     * Blank-line marker; each occurrence in privacyContent is shrunk to a 5dp font in
     * setupPrivacyText.
     */
    public final String separator;
    public final String privacyContent;

    public PrivacyDialog(@NonNull Context context, OnPrivacyDialogListener listener) {
        super(context, R.style.CommonDialogTheme);
        this.listener = listener;

        minorNotice = "如果您是未满18周岁的未成年人，请通知您的监护人共同阅读以上协议并特别关注未成年人信息保护部分，并在使用我们的产品、服务或提交个人信息之前，寻求他们的同意和指导。";
        separator = " \n";

        privacyContent = "感谢您下载并使用VIPKID应用程序，我们非常重视您的个人信息和隐私保护。在您使用VIPKID产品或服务前，请您仔细阅读、充分理解协议中的条款内容后再点击同意（尤其是以粗体标示的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）:\n" +
                separator +
                "《VIPKID用户中心服务协议》\n" +
                "《隐私政策》\n" +
                "《VIPKID儿童隐私保护政策》\n" +
                separator +
                minorNotice +
                "\n" + separator +
                "如您继续使用VIPKID的产品或服务，请您点击同意后登陆。如您对以上协议内容有任何疑问，您可以随时与客服联系。";
    }

    /**
     * Needs the views bound in onCreate. Every phrase it searches for must appear in
     * privacyContent, because a missing one makes indexOf return -1 and setSpan then rejects the
     * range.
     */
    public final void setupPrivacyText() {
        SpannableString titleSpan = new SpannableString(privacyContent);

        int firstStrIndex = privacyContent.indexOf("请您仔细阅读");
        // The +1 puts the exclusive end just after the full-width bracket, so the bold span stops
        // before the colon.
        int secondStrIndex = privacyContent.indexOf("）:") + 1;
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), firstStrIndex, secondStrIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), firstStrIndex, secondStrIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int thirdStrIndex = privacyContent.indexOf("如您继续使用");
        // The +2 covers both characters of the two-character word, so the span reaches the end of
        // the closing sentence.
        int fourthStrIndex = privacyContent.indexOf("登陆") + 2;
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), thirdStrIndex, fourthStrIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), thirdStrIndex, fourthStrIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int fifth = privacyContent.indexOf(minorNotice);
        titleSpan.setSpan(new StyleSpan(Typeface.BOLD), fifth, fifth + minorNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), fifth, fifth + minorNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 缩小空行的字号，压缩段落间距
        int sixIndex = privacyContent.indexOf(separator);
        // Each search restarts after the previous match, so no marker is styled twice; the current
        // text holds three markers.
        while (sixIndex >= 0) {
            titleSpan.setSpan(
                    new AbsoluteSizeSpan(5, true),
                    sixIndex,
                    sixIndex + separator.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sixIndex = privacyContent.indexOf(separator, sixIndex + separator.length());
        }

        int seventh = privacyContent.indexOf("《VIPKID用户中心服务协议》");
        // onClick forwards the user agreement address to the listener and then records the tap;
        // updateDrawState draws the title orange and underlined on a white background.
        titleSpan.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrlClick(PrivacyUrls.userAgreementUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6422"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        }, seventh, seventh + "《VIPKID用户中心服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int eighth = privacyContent.indexOf("《隐私政策》");
        // Same styling and tracking as above, for the privacy policy address.
        titleSpan.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrlClick(PrivacyUrls.privacyPolicyUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6422"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        }, eighth, eighth + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int ten = privacyContent.indexOf("《VIPKID儿童隐私保护政策》");
        // Same again, for the child privacy address.
        titleSpan.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrlClick(PrivacyUrls.childPrivacyUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6422"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        }, ten, ten + "《VIPKID儿童隐私保护政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(titleSpan);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        agreeView.setOnClickListener(this::handleAgree);
        disagreeView.setOnClickListener(this::handleDisagree);
    }

    @SensorsDataInstrumented
    public final void handleAgree(View view) {
        // Dismiss runs before the callback. With a null listener only tracking happens, and
        // because the dialog cannot be cancelled it stays open.
        if (listener != null) {
            dismiss();
            listener.onAgreeClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public final void handleDisagree(View view) {
        // Mirrors handleAgree but calls onDisagreeClick.
        if (listener != null) {
            dismiss();
            listener.onDisagreeClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found after setContentView and before setupPrivacyText, which uses all
        // three.
        setContentView(R.layout.layout_dialog_privacy);

        privacyText = findViewById(R.id.dialog_privacy_text);
        disagreeView = findViewById(R.id.dialog_privacy_disagree);
        agreeView = findViewById(R.id.dialog_privacy_agree);

        // Back presses and outside taps are ignored, so the user must close the dialog with the
        // agree or disagree button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setupPrivacyText();
    }

    /**
     * Implemented by the caller; onUrlClick receives one of the three PrivacyUrls fields.
     */
    public interface OnPrivacyDialogListener {
        void onAgreeClick();

        void onDisagreeClick();

        void onUrlClick(String url);
    }
}
