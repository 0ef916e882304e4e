// Stand-in for the payment gateway's WechatSSOActivity: there is no WeChat app here, so binding with WeChat is refused.
package com.velbeno.gateway.pay.activity;

import android.app.Activity;
import android.os.Bundle;

public class WechatSSOActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    finish();
  }
}
