/*
 * A debug screen that shows the app info string and lets a tester pick the backend environment and
 * open a typed URL in the in-app web view. The switch starts in the state read from the shared
 * EnvConfig singleton. Pressing finish writes the test flags and all four host names back to
 * EnvConfig before the screen closes.
 */
package com.valtalix.android.kinder.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.velbeno.utility.env.EnvConfig;

public class DebugSettingActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_config_activity);
        final TextView appInfoView = findViewById(R.id.app_info);
        // getAppInfo is called once for the null check and again for the value, and a null result
        // shows as an empty label.
        appInfoView.setText(EnvConfig.instance.getAppInfo() == null ? "" : EnvConfig.instance.getAppInfo());
        final Switch imsdkEnvSwitch = findViewById(R.id.imsdk_env);
        // The switch is checked for the non-test environment, the inverse of isTestEnv, so every
        // write below negates it again.
        imsdkEnvSwitch.setChecked(!EnvConfig.instance.isTestEnv());

        final EditText urlInput = findViewById(R.id.url_input);
        findViewById(R.id.url_btn).setOnClickListener(view -> {
            final String url = urlInput.getText().toString();
            // The prefix check accepts both http and https URLs, and empty input launches nothing.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                WebViewActivity.launch(DebugSettingActivity.this, url);
            }
        });
        findViewById(R.id.finish).setOnClickListener(view -> {
            final boolean checked = imsdkEnvSwitch.isChecked();
            // Both the IM SDK flag and the general test flag come from the same switch value, so
            // the two always agree after finish.
            EnvConfig.instance.setImsdkTestEnv(!checked);
            EnvConfig.instance.setTestEnv(!checked);
            // A checked switch selects the non-test host set; otherwise the test set is written,
            // and all four hosts change together.
            if (checked) {
                EnvConfig.instance.setApiHost("api.app.example");
                EnvConfig.instance.setIdHost("id.app.example");
                EnvConfig.instance.setWebHost("www.site.example");
                EnvConfig.instance.setPushHost("push.site.example");
            } else {
                // 离线环境
                EnvConfig.instance.setApiHost("api.test.example");
                EnvConfig.instance.setIdHost("id.test.example");
                // Unlike the other three, the test web host includes a path after the host name.
                EnvConfig.instance.setWebHost("api.test.example/web-server");
                EnvConfig.instance.setPushHost("push.test.example");
            }
            // Changes apply only through this button; leaving the screen any other way keeps the
            // EnvConfig values unchanged.
            finish();
        });
    }
}
