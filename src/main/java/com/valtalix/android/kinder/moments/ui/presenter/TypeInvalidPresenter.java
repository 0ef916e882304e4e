/*
 * Shows a placeholder for a moment this app can't display. Tapping it runs an app update check.
 * bindView inflates the placeholder into typeLayout once and sets its click listener on every
 * bind. checkForUpdate asks the upgrade service, unwraps the reply with ResponseMapper, and then
 * either opens the update prompt or reports that no update exists. Errors go to ExceptionHandler.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.allarex.retrofit.mapper.ResponseMapper;
import com.valtalix.android.kinder.AppPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.UpdateManager;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class TypeInvalidPresenter extends RecyclerPresenter {

    @BindView(R.id.fl_type_layout)
    FrameLayout typeLayout;

    private View invalidView;

    @Override
    protected void bindView() {
        // Inflated once and reused on later binds.
        if (invalidView == null) {
            invalidView = LayoutInflater.from(getContext()).inflate(R.layout.moment_item_invalid, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            typeLayout.addView(invalidView, lp);
        }
        ClickUtils.setOnClickListener(invalidView, view -> checkForUpdate());
    }

    private void checkForUpdate() {
        KwaiApp.getKinderUpgradeService()
                .checkUpdate()
                .map(new ResponseMapper<>())
                .subscribe(updateResponse -> {
                    // The server's version fields are passed to UpdateManager unchanged.
                    int versionCodeServer = updateResponse.mVersionCode;
                    boolean canUpdate = updateResponse.mCanUpgrade;
                    if (canUpdate) { //升级
                        // Only the value 1 counts as a forced update.
                        boolean isForceUpdate = updateResponse.mForceUpdate == 1;
                        boolean useMarket = updateResponse.mUseMarket;
                        // The host activity must be a BaseActivity, or this cast throws.
                        UpdateManager.showUpdate((BaseActivity) getActivity(), versionCodeServer, updateResponse.mVersionName,
                                isForceUpdate, useMarket, updateResponse.mVersionTitle,
                                updateResponse.mVersionMessage, updateResponse.mDownloadUrl);
                    } else { //不升级
                        ToastUtil.showToast(R.string.no_new_version);
                        // Clears the stored latest version name when the server offers no upgrade.
                        AppPreferences.setLatestVersionName(null);
                    }
                }, e -> ExceptionHandler.handle(e));
    }
}
