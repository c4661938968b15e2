package cn.com.cyvonex.fm.hyper.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import tracking.SensorsTracker;

public class CustomWebViewClient extends HyperWebViewClient {

  public static final int SUCCESS_CODE = 200;
  private WebViewDisplay display;

  public CustomWebViewClient(WebViewDisplay display) {
    this.display = display;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    display.onPageFinished();
    // A finished page is always recorded with code 200, whatever the real response was.
    sensorData(url, SUCCESS_CODE, "onReceivedSuccess");
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);

    display.onPageStarted(url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    // Unlike the older overload below, this one never calls display.weberror; only the error code
    // and description reach tracking.
    super.onReceivedError(view, request, error);

    String error2Describe = "onReceivedErrorONEonReceivedErrorONE";
    Vklogger.e(error2Describe);

    sensorData(request.getUrl().toString(), error.getErrorCode(), "onReceivedError:" + error.getDescription());
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);

    Vklogger.e("onReceivedHttpError" + errorResponse.getStatusCode());

    sensorData(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError");
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    super.onReceivedSslError(view, handler, error);

    sensorData(error.getUrl(), error.getPrimaryError(), "onReceivedSslError");
  }

  @Nullable
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    if (url.startsWith("file:///")) {
      try {
        FileInputStream fis = new FileInputStream(url.replace("file:///", ""));
        return new WebResourceResponse("image/*", "utf-8", fis);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
    return super.shouldInterceptRequest(view, url);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);

    display.weberror();

    String error2Describe = "onReceivedErrorONEonReceivedErrorTWO";
    Vklogger.e(error2Describe);

    sensorData(failingUrl, errorCode, description);
  }

  private void sensorData(String url, int code, String msg) {
    try {
      Uri uri = Uri.parse(url);
      if(uri != null) {

        String[] paramArr = url.split("\\?");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("host", uri.getHost());
        hashMap.put("path", uri.getPath());
        hashMap.put("originUrl", url);
        hashMap.put("param", paramArr != null && paramArr.length > 1 ? paramArr[1] : "");
        // The code and the message are joined with a space, for example "404 onReceivedHttpError".
        hashMap.put("status_code", code + " " + msg);
        hashMap.put("net_state", NetWorkUtils.hasNetWorkConection() + "");

        SensorsTracker.trackPageTriggerWithProps("study_center_webview_url", "h5跳转", hashMap);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
