package cn.com.cyvonex.fm.vkloginui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.jetbrains.annotations.Nullable;

public class DispatchActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        Intent intent = new Intent(this, CyvonexLoginActivity.class);
        // The "code" query parameter is forwarded only when it is non-empty. CyvonexLoginActivity
        // starts either way, and this activity finishes at once so it does not stay in the back
        // stack.
        if (!TextUtils.isEmpty(uri == null ? null : uri.getQueryParameter("code"))) {
            intent.putExtra("code", uri == null ? null : uri.getQueryParameter("code"));
        }
        startActivity(intent);
        finish();
    }
}
