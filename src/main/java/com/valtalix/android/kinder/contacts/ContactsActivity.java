package com.valtalix.android.kinder.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

/**
 * The contacts page: a type-2 ContactsListFragment, the relation list, under the contacts title.
 */
public class ContactsActivity extends SwipeBackActivity {

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ContactsActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_frag_container);
        StatusBarUtils.setTranslucent(this, null);
        StatusBarUtils.setLightMode(this);

        CommonTitleBar titleBar = findViewById(R.id.common_title_bar);
        titleBar.setTitle(getString(R.string.contacts_title));
        titleBar.setLeftButton(R.drawable.navi_back_black, view -> onBackPressed());

        ContactsListFragment fragment = new ContactsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 2);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment, "contacts_list")
                .commitAllowingStateLoss();

        EventLogger.setCurrentPage("CONTACTS");
    }
}
