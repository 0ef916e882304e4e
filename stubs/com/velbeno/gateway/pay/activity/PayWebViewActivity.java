// Stand-in for the payment gateway's PayWebViewActivity: shows a payment page in a web view.
package com.velbeno.gateway.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayWebViewActivity extends PayActivityBase {

  public WebView webView;

  /** The intent that opens a url in this activity. */
  public static class WebViewIntentBuilder {
    private final Context context;
    private final String url;

    public WebViewIntentBuilder(Context context, String url) {
      this.context = context;
      this.url = url;
    }

    public Intent build() {
      return new Intent(context, PayWebViewActivity.class).putExtra("url", url);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new WebView(this);
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    String url = getIntent().getStringExtra("url");
    if (url != null) {
      webView.loadUrl(url);
    }
  }
}
