/*
 * Shows PrivacyDialog over a bare activity with a listener that records every callback as a string
 * in events. It then checks the clickable agreement titles in the dialog text and which actions
 * close the dialog.
 */
package com.cyvonex.vkradio.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cyvonex.vkradio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import config.PrivacyUrls;

// A plain Application hosts this test: VKFMApp's start is not part of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {

    /**
     * agree and disagree are recorded as those words and URL clicks as the URL itself, in call
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private PrivacyDialog dialog;

    @Before
    public void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PrivacyDialog(activity, new PrivacyDialog.OnPrivacyDialogListener() {
            @Override
            public void onAgreeClick() {
                events.add("agree");
            }

            @Override
            public void onDisagreeClick() {
                events.add("disagree");
            }

            @Override
            public void onUrlClick(String url) {
                events.add(url);
            }
        });
        dialog.show();
    }

    @Test
    public void eachTitleInTheTextOpensItsAgreement() {
        TextView text = dialog.findViewById(R.id.dialog_privacy_text);
        Spanned spanned = (Spanned) text.getText();
        List<String> titles = new ArrayList<>();
        // Each span is clicked as soon as its title is read, so events follows the same order as
        // titles, the order getSpans returns.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            titles.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
            span.onClick(text);
        }

        // Three links are expected: the user agreement, the privacy policy and the child privacy
        // policy, each handing its PrivacyUrls address to onUrlClick.
        assertEquals(3, titles.size());
        assertTrue(titles.get(0).endsWith("用户中心服务协议》"));
        assertEquals("《隐私政策》", titles.get(1));
        assertTrue(titles.get(2).endsWith("儿童隐私保护政策》"));
        assertEquals("[" + PrivacyUrls.userAgreementUrl + ", " + PrivacyUrls.privacyPolicyUrl + ", "
                + PrivacyUrls.childPrivacyUrl + "]", events.toString());
        // Following a link reports the URL without closing the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void onlyAgreeOrDisagreeClosesIt() {
        // Back does nothing while the dialog is shown, so it cannot be dismissed without a choice.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_privacy_disagree).performClick();

        // Disagree both closes the dialog and reports exactly one event.
        assertFalse(dialog.isShowing());
        assertEquals("[disagree]", events.toString());
    }
}
