/*
 * Activity that passes every intent it gets to the WXAPIHolder API, with a new WxEventHandler,
 * then finishes at once without transition animation.
 */
package cn.com.cyvonex.fm.vkloginui.wx;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;

import wechat.WxEventHandler;

public class WXEntryActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition( 0, 0);
        super.onCreate(savedInstanceState);
        WXAPIHolder.getInstance(this).getApi().handleIntent(getIntent(), new WxEventHandler());
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        overridePendingTransition( 0, 0);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        WXAPIHolder.getInstance(this).getApi().handleIntent(intent, new WxEventHandler());
        finish();
    }

}
