/*
 * Shows a live-room profile card dialog with avatar, name, a report action, a follow area and, for
 * one entry source, a button that opens the user's own room. The constructor sets up PickerDialog,
 * binds the views and hides the follow area. bindUserInfo shows the dialog, logs the entry and
 * fills the views. It then starts async lookups for follow status and sometimes a replacement
 * avatar, whose callbacks later update the same views. Callers supply the follow click handler,
 * and setLiveId must be called before the go-live button is tapped.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.picker.view.config.PickerConfig;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.action.GetKwaiInfoResponse;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.cover.PickerDialog;
import com.velbeno.utility.StringUtils;

public class LiveUserCardView extends PickerDialog {
    @BindView(R.id.avatar_iv)
    KwaiImageView mAvatarIv;
    @BindView(R.id.nick_name_tv)
    TextView mNickNameTv;
    @BindView(R.id.follow_container)
    ViewGroup mFollowContainer;
    @BindView(R.id.tv_go_live)
    TextView mGoLiveTv;
    @BindView(R.id.report_tv)
    TextView mReportTv;
    @BindView(R.id.follow_tv)
    TextView mFollowTv;

    /**
     * The Activity given to the constructor. It is checked for LiveRoomListener and used to start
     * rooms.
     */
    private Context context;
    private UserInfo userInfo;
    private String liveId;
    /**
     * Including hashCode lets log lines from separate card instances be told apart.
     */
    private String logTag = "LiveUserCardView@" + hashCode();

    public LiveUserCardView(Activity context) {
        super(context);
        this.context = context;
        config = new PickerConfig(0);
        config.decorView = (ViewGroup) context.findViewById(android.R.id.content);
        config.backgroundColor = context.getResources().getColor(R.color.transparent);
        initWindow();
        initLayout();
        setupBackground();
        setAnimation(config.animationEnabled);

        View view = LayoutInflater.from(context).inflate(R.layout.live_kwai_user_card_view, contentView);
        ButterKnife.bind(this, view);
        // Hidden by default; updateUserInfo and bindUserInfo decide when it shows.
        ViewUtils.hide(mFollowContainer);
        mNickNameTv.getPaint().setFakeBoldText(true);
    }

    @OnClick(R.id.report_tv)
    public void report() {
        ToastUtil.showToast(R.string.report_success);
        dismiss();
    }

    public void setLiveId(String liveId) {
        // Read only when the go-live button is tapped, so it may be set after bindUserInfo, as
        // long as that happens before the tap.
        this.liveId = liveId;
    }

    public void bindUserInfo(UserInfo userInfo, String anchorId, int from) {
        // userInfo must not be null, since its mId is read here without a check, and
        // this.userInfo.mId is read again for the follow lookup.
        super.show();

        LiveReporter.logEnter(StringUtils.equals(userInfo.mId, anchorId), from);

        updateUserInfo(userInfo, anchorId, from);
        // Source 5 shows the follow area and go-live button whatever updateUserInfo decided. Every
        // other source hides go-live.
        if (from == 5) {
            ViewUtils.show(mFollowContainer);
            ViewUtils.show(mGoLiveTv);
            ClickUtils.setClickListener(mGoLiveTv, v -> {
                // this.userInfo is read when tapped, so it reflects the most recent bindUserInfo
                // call.
                Logger.debug(logTag, "pk peer->" + this.userInfo.mId);
                if (context instanceof LiveRoomListener) {
                    ((LiveRoomListener) context).setMuted(false);
                }
                LiveRoomActivity.startSingleRoom(context, this.userInfo.mId, liveId, 8);
            });
        } else {
            ViewUtils.hide(mGoLiveTv);
        }

        // Runs on every bind. Success casts the result to boolean and applies it through
        // setFollowed; an error leaves the label unchanged.
        LiveStore.getInstance().fetchFollowStatus(this.userInfo.mId, new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                boolean isFollowed = (boolean) data;
                setFollowed(isFollowed);
            }

            @Override
            public void onDataError(Throwable error) {

            }
        });
    }

    /**
     * Stores the user before the early return. An empty id leaves the views showing whatever they
     * last held.
     */
    private void updateUserInfo(UserInfo userInfo, String anchorId, int from) {
        this.userInfo = userInfo;
        if (userInfo == null || StringUtils.isEmpty(userInfo.mId)) {
            return;
        }
        String avatarUrl = getAvatarUrl(userInfo);
        // The remote avatar lookup runs when no URL is available, and for sources 4 and 5 even
        // when one is. Meanwhile the local URL or the gender default is shown, and a matching
        // result replaces it later.
        if (StringUtils.isEmpty(avatarUrl) || from == 5 || from == 4) {
            fetchKwaiAvatar(userInfo.mId);
        }
        if (isCurrentUser(userInfo.mId)) {
            ViewUtils.hide(mReportTv);
        } else {
            ViewUtils.show(mReportTv);
        }
        // The follow area shows only on the anchor's own card viewed by someone else.
        // String.valueOf turns a null anchorId into "null", so this comparison cannot throw. For
        // example, anchorId "123", card user "123" and viewer "456" show it.
        if (isCurrentUser(userInfo.mId) || !String.valueOf(anchorId).equals(userInfo.mId)) {
            ViewUtils.hide(mFollowContainer);
        } else {
            ViewUtils.show(mFollowContainer);
        }
        User.Gender gender = User.Gender.parse(userInfo.mSex);
        AvatarLoader.setAvatarUrlOrDefault(avatarUrl, mAvatarIv, gender);
        String nickName = userInfo.mName;
        // Falls back to the id when the name is empty.
        nickName = StringUtils.isEmpty(nickName) ? userInfo.mId : nickName;
        mNickNameTv.setText(nickName);
    }

    /**
     * Followed shows has_followed with no icon; not followed shows the follow text with a red add
     * icon on the left. setBounds is needed because setCompoundDrawables, unlike its
     * intrinsic-bounds variant, draws nothing without bounds.
     */
    public LiveUserCardView setFollowed(boolean isFollowed) {
        mFollowTv.setText(isFollowed ? R.string.has_followed : R.string.follow);
        if (isFollowed) {
            mFollowTv.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = KwaiApp.getAppContext().getResources().getDrawable(R.drawable.icon_onbtn_add_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFollowTv.setCompoundDrawables(drawable, null, null, null);
        }
        return this;
    }

    public LiveUserCardView setFollowClickListener(View.OnClickListener listener) {
        ClickUtils.setClickListener(mFollowContainer, listener);
        return this;
    }

    /**
     * The id must parse as a long. For example, "12345" is requested, while "abc" throws
     * NumberFormatException, which is caught below and only logged.
     */
    private void fetchKwaiAvatar(final String kwaiId) {
        try {
            if (!StringUtils.isEmpty(kwaiId)) {
                LiveRoomApi.fetchKwaiInfo(Long.parseLong(kwaiId), new DataCallback() {
                    @Override
                    public void onDataSuccess(Object result) {
                        if (result instanceof GetKwaiInfoResponse) {
                            GetKwaiInfoResponse response = ((GetKwaiInfoResponse) result);
                            LiveItem.LiveUser liveUser = response.user;
                            // Applies only a response for the same id (case-insensitive) that has
                            // a non-empty URL. Otherwise the avatar already shown stays.
                            if (liveUser != null && kwaiId.equalsIgnoreCase(liveUser.userId) && !StringUtils.isEmpty(liveUser.avatarUrl)) {
                                AvatarLoader.setAvatarUrlOrDefault(liveUser.avatarUrl, mAvatarIv, liveUser.gender);
                            }
                        }
                    }

                    @Override
                    public void onDataError(Throwable error) {

                    }
                });
            }
        } catch (Throwable throwable) {
            Logger.error(logTag, "getKwaiUserInfoByKwaiId long parse err");
        }
    }

    private boolean isCurrentUser(String userId) {
        LiveItem.LiveUser user = LiveRoomApi.getInstance().getLiveUser();
        // With no live user, or an invalid one, nobody matches. The report action then stays
        // visible, and follow visibility depends on the anchor check alone.
        return  user != null && user.isValid() && user.userId.equals(userId);
    }

    /**
     * Prefers mHeadUrl. When it is empty, returns the first non-empty URL in mHeadUrls, in list
     * order, and otherwise mHeadUrl itself. mHeadUrls must be non-null in that case, since it is
     * iterated without a check.
     */
    public static String getAvatarUrl(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        String avatarUrl = userInfo.mHeadUrl;
        if (StringUtils.isEmpty(avatarUrl)) {
            for (CDNUrl cdnUrl : userInfo.mHeadUrls) {
                if (!StringUtils.isEmpty(cdnUrl.getUrl())) {
                    return cdnUrl.getUrl();
                }
            }
        }
        return avatarUrl;
    }
}
