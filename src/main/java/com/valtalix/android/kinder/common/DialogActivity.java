/*
 * Hosts a single Fragment as dialog-style content. onCreate reads the fragment class from the
 * fragment_class extra, instantiates it reflectively, and passes the optional fragment_params
 * bundle as its arguments. It then places the fragment in the fragment container under the tag
 * dialog. A static field tracks the live instance: it is set in onCreate and cleared in finish and
 * onDestroy.
 */
package com.valtalix.android.kinder.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.valtalix.android.kinder.R;

/**
 * 统一管理dialog活动页，dialog的基activity
 */

public class DialogActivity extends FragmentActivity {
    private static DialogActivity instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.dialog_activity);

        Class clazz = (Class) getIntent().getSerializableExtra("fragment_class");
        Bundle params = null;
        if (getIntent().hasExtra("fragment_params")) {
            params = getIntent().getBundleExtra("fragment_params");
        }
        Fragment fragment;
        try {
            // A null extra (NullPointerException), a class without an accessible no-arg
            // constructor, or a non-Fragment class (ClassCastException) all land in the catch and
            // close the activity at once.
            fragment = (Fragment) clazz.newInstance();
        } catch (Exception exc) {
            finish();
            return;
        }
        fragment.setArguments(params);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        instance = null;
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
