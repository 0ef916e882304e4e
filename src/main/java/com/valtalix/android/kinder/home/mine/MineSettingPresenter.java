/*
 * Fills one setting row of the profile list from its injected MineItemKey: an optional background,
 * then the top margin, then a title, icon and description chosen by key. Some descriptions are
 * loaded asynchronously from SettingStore. A tap reports the item key to the injected listener.
 * While no item key is injected, onBind does nothing.
 */
package com.valtalix.android.kinder.home.mine;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.SettingItemView;

public class MineSettingPresenter extends BasePresenter {

    @BindView(R.id.siv_setting_item)
    SettingItemView mSetView;

    /**
     * Read only when the row is tapped, so a null listener just makes taps do nothing.
     */
    MineActionListener listener;

    MineItemKey settingItem;

    int adapterPosition;

    @Override
    protected void onBind() {
        if (settingItem != null) {
            // count is passed as a drawable resource ID and only when positive; zero keeps the
            // inflated background.
            if (settingItem.count > 0) {
                mSetView.setBackgroundResource(settingItem.count);
            }
            // index becomes the top margin in pixels, and the cast requires the row's layout
            // params to be FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSetView.getLayoutParams();
            params.topMargin = settingItem.index;
            mSetView.setLayoutParams(params);

            // key must be non-null for these equals calls, and a key matching no branch sets no
            // title, icon or description here.
            if (settingItem.key.equals("range")) {
                mSetView.setTitle(R.string.mine_item_range);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_filter);
                // The description arrives once settings load, taken from the store's summary
                // rather than from the callback data. On error the row keeps its current
                // description.
                SettingStore.getInstance().fetchSettingData(new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                        mSetView.setDesc(SettingStore.getInstance().getSettingDesc());
                    }

                    @Override
                    public void onDataError(Throwable throwable) {

                    }
                });
            } else if (settingItem.key.equals("more")) {
                mSetView.setTitle(R.string.mine_item_more);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_setting);
                mSetView.setDesc("");
            } else if (settingItem.key.equals("feedback")) {
                mSetView.setTitle(R.string.setting_feedback);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_feedback);
                mSetView.setDesc("");
            } else if (settingItem.key.equals("guide")) {
                mSetView.setTitle(R.string.setting_guide);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_newuser);
                mSetView.setDesc("");
                // The new-guide badge is recomputed from updateHasNewGuide on every bind.
                boolean hasNewGuide = SettingStore.getInstance().updateHasNewGuide();
                mSetView.setGuideVisible(hasNewGuide);
            } else if (settingItem.key.equals("wallet")) {
                mSetView.setTitle(R.string.mine_item_wallet);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_wallet);
                mSetView.setDesc("");
            } else if (settingItem.key.equals("vip")) {
                mSetView.setTitle(R.string.setting_my_vip);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_vip);
                mSetView.setDesc(R.string.setting_my_vip_desc);
                // Only the vip branch sets a title color.
                mSetView.setTitleColor(ResourceUtils.getColor2(R.color.color_vip_text));
            } else if (settingItem.key.equals("privacy")) {
                mSetView.setTitle(R.string.setting_privacy);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_private);
                mSetView.setDesc("");
            } else if (settingItem.key.equals("location")) {
                mSetView.setTitle(R.string.setting_location);
                mSetView.setTitleIcon(R.drawable.profile_icon_list_poi);
                // A roaming city shows province and city joined with no separator, and a
                // non-roaming one shows an empty description. An error clears the description,
                // while a result of another type leaves it as it was.
                SettingStore.getInstance().loadRoamCity(new DataCallback() {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data instanceof RoamCityInfo) {
                            RoamCityInfo cityInfo = (RoamCityInfo) data;
                            LogManager.logInfo(TAG, "updateVipLocation " + cityInfo.roamCode);
                            if (cityInfo.isRoamCity()) {
                                mSetView.setDesc(cityInfo.roamProv + cityInfo.roamCity);
                            } else {
                                mSetView.setDesc("");
                            }
                        }
                    }

                    @Override
                    public void onDataError(Throwable throwable) {
                        mSetView.setDesc("");
                    }
                });
            }


            // The handler reads listener and key at tap time and reports the key string, such as
            // range or more.
            ClickUtils.bindClick(mSetView, v -> {
                if (listener != null) {
                    listener.onSettingClick(settingItem.key);
                }
            });
        }
    }

}
