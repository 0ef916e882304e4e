/*
 * Shows a block or guide overlay on top of a home card, driven by a BlockGuideInfo whose code
 * picks the artwork, icon and button behaviour. The presenter is created on the target view by the
 * first onGetData or showSuperLikeGuide call and then bound to a BlockCardData carrying the info
 * and the HomeCardView listener; later calls only swap blockInfo and rebind. Both overlay buttons
 * route through onBlockAction to a listener action and then hideBlock. pendingInfo lets a guide
 * temporarily replace a block, and the block is restored when the guide is hidden.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.model.SnsAccount;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.HomeCardView;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.interpolator.EaseInOutSineInterpolator;

public class CardBlockPresenter extends Presenter {

    @BindView(R.id.layout_card_block) View mContainer;
    @BindView(R.id.common_dlg_layout) View mBlockLayout;
    @BindView(R.id.tv_dialog_title) TextView mBlockTitle;
    @BindView(R.id.tv_dialog_desc) TextView mBlockDesc;
    @BindView(R.id.iv_dialog_btn_icon) ImageView mBlockGoIcon;
    @BindView(R.id.ll_dialog_btn_layout) View mBlockGoLayout;
    @BindView(R.id.tv_dialog_btn_text) TextView mBlockGoText;
    @BindView(R.id.tv_dialog_cancel_text) TextView mBlockCancelText;
    @BindView(R.id.iv_dialog_img) ImageView mBlockImage;
    @BindView(R.id.view_top_bg) View mTopBg;

    HomeCardView listener;
    BlockGuideInfo blockInfo;

    private BlockGuideInfo pendingInfo;

    @Override
    protected void onBind() {
        super.onBind();
        if (blockInfo != null) {
            showBlock(true, false);
            bindButtonClick(mBlockGoLayout, true);
            bindButtonClick(mBlockCancelText, false);
        }
    }

    private void bindButtonClick(View view, final boolean isPositive) {
        ClickUtils.setOnClickListener(view, view1 -> {
            // Buttons with empty text are made invisible but keep their space and still get
            // clicks, so clicks are ignored unless the button is visible.
            if (view1.getVisibility() == View.VISIBLE) {
                onBlockAction(isPositive);
            }
        });
    }

    public void setBlockInfo(BlockGuideInfo blockInfo) {
        this.blockInfo = blockInfo;
    }

    public void clearBlock() {
        blockInfo = null;
        pendingInfo = null;
    }

    /**
     * Keeps a copy of the current block so that hideBlock can bring it back after the new info has
     * been dismissed.
     */
    public void replaceBlock(BlockGuideInfo info) {
        if (blockInfo != null) {
            pendingInfo = new BlockGuideInfo(blockInfo);
        }
        this.blockInfo = info;
        onBind();
    }

    public void hideBlock() {
        ViewUtils.hide(mContainer);
        // Guide infos are dropped once hidden, while any stashed block replaces the current info
        // but stays hidden until onCardShown or the next bind shows it.
        if (blockInfo != null && blockInfo.isGuide()) {
            blockInfo = null;
        }
        if (pendingInfo != null) {
            blockInfo = pendingInfo;
            pendingInfo = null;
        }
        // Before the first block arrives the presenter is not created and has no card to reset.
        if (listener != null) {
            listener.onReset();
        }
    }

    public void onCardShown() {
        // Uses the fade-in path with manual false, so a goPay info goes straight to
        // listener.bindItem instead of showing the overlay.
        if (blockInfo != null && !isBlockShowing() && getContext() != null) {
            showBlock(false, true);
            logBlockShown();
        }
    }

    private void logBlockShown() {
        if (blockInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("CONTENT", blockInfo.code);
            // Code 17 logs its own profile event; every other code logs the block-card event with
            // the code under CONTENT.
            if (blockInfo.code == 17) {
                EventLogger.logShowEvent("NEWYEAR_KINDER_ACTIVE_PROFILE", "pos", "slide");
            } else {
                EventLogger.logShowEvent("SWAP_PERSON_BLOCKCARD", bundle);
            }
        }
    }

    public boolean isBlockShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    private void onBlockAction(boolean goRight) {
        if (blockInfo != null && listener != null) {
            // A pay block's positive button hands off to listener.bindItem instead of the per-code
            // handling below.
            if (blockInfo.goPay && goRight) {
                listener.bindItem(blockInfo.code, blockInfo.positiveButton, blockInfo.negativeButton);
            } else {
                switch (blockInfo.code) {
                    case 11:
                    case 12:
                        if (goRight) {
                            // Guide infos select position 3 and non-guide infos position 2.
                            listener.setPosition(blockInfo.isGuide() ? 3 : 2);
                        }
                        break;
                    case 13:
                        // The negative button advances to the next card only when onlyOne() holds;
                        // the positive button always does.
                        if (!goRight && !blockInfo.onlyOne()) {
                            break;
                        }
                        listener.swipeNext();
                        break;
                    case 14:
                    case 100:
                        if (goRight) {
                            listener.onSwipedRight();
                        }
                        break;
                    case 17: {
                        if (goRight) {
                            SnsAccount account = new SnsAccount();
                            // Prefills registration from the signed-in user; the account type
                            // depends on whether a bind already exists.
                            account.type = SnsBindManager.hasKuaishouBind() ? "KUAI_SHOU" : "PHONE";
                            account.name = KwaiApp.ME.name;
                            account.gender = KwaiApp.ME.gender;
                            account.birthday = KwaiApp.ME.birthday;
                            LoginPhoneActivity.startRegisterWithSns(getActivity(), account);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("result", goRight ? 1 : 0);
                        bundle.putString("pos", "slide");
                        EventLogger.logEvent("FILL_PROFILE", bundle);
                        break;
                    }
                }
            }


            // Every action, including unhandled codes such as 15 or 16, is logged with TYPE 1 for
            // positive or 2 for negative, and then the overlay is hidden.
            Bundle bundle = new Bundle();
            bundle.putInt("CONTENT", blockInfo.code);
            bundle.putInt("TYPE", goRight ? 1 : 2);
            EventLogger.logEvent(
                    blockInfo.isGuide() ? "CLICK_SWAP_PERSON_GUIDECARD_ACTION" : "CLICK_SWAP_PERSON_BLOCKCARD_ACTION",
                    bundle);

            hideBlock();
        }
    }

    private ObjectAnimator slideAnimator;

    private void showBlock(boolean manual, boolean needAnim) {

        if (blockInfo != null && mContainer != null) {
            // These params are set back unchanged at the end, which asks the container for a fresh
            // layout pass after its content changes.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();

            if (blockInfo.goPay && !manual) {
                ViewUtils.hide(mContainer);
                listener.bindItem(blockInfo.code, blockInfo.positiveButton, blockInfo.negativeButton);
            } else {
                if (needAnim) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                    mContainer.startAnimation(animation);
                }

                ViewUtils.show(mContainer);
                ViewUtils.show(mBlockLayout);
                ViewUtils.setTextOrEmpty(mBlockTitle, blockInfo.title);
                ViewUtils.setTextOrEmpty(mBlockDesc, blockInfo.subtitle);
                bindText(mBlockGoText, blockInfo.positiveButton);
                bindText(mBlockCancelText, blockInfo.negativeButton);
                bindIcon(mBlockGoIcon);
                bindBackground(mBlockImage);

                if (slideAnimator == null || !slideAnimator.isRunning()) {
                    // Drops the dialog from half a screen height above its place to 0 over 300 ms,
                    // and a slide already running is not restarted.
                    slideAnimator = ObjectAnimator.ofFloat(mBlockLayout, "translationY", -ScreenUtils.getScreenHeight() / 2, 0);
                    slideAnimator.setInterpolator(new EaseInOutSineInterpolator());
                    slideAnimator.setDuration(300);
                    slideAnimator.start();
                }
                mContainer.setLayoutParams(marginLayoutParams);
            }
        } else {
            // Missing info or views fall back to hideBlock, which also resets the card through the
            // listener.
            hideBlock();
        }
    }

    private void bindText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            ViewUtils.show(view);
            ViewUtils.setTextOrEmpty(view, text);
        } else {
            ViewUtils.setVisibilityState(view, View.INVISIBLE);
        }
    }

    private void bindBackground(ImageView view) {
        // Codes 11, 12 and 17 and codes 14 to 16 share the red header, and 100 uses blue; any
        // other code keeps the previous backgrounds.
        if (blockInfo.code == 11 || blockInfo.code == 12 || blockInfo.code == 17) {
            view.setBackgroundResource(R.drawable.block_pic_notreal);
            mTopBg.setBackgroundResource(R.drawable.bg_radius_top_12_l_red);
        } else if (blockInfo.code == 14 || blockInfo.code == 15 || blockInfo.code == 16) {
            view.setBackgroundResource(R.drawable.block_pic_max);
            mTopBg.setBackgroundResource(R.drawable.bg_radius_top_12_l_red);
        } else if (blockInfo.code == 100) {
            view.setBackgroundResource(R.drawable.block_pic_superlike_none);
            mTopBg.setBackgroundResource(R.drawable.bg_radius_top_12_l_blue);
        }
    }

    private void bindIcon(View view) {
        // Codes without an icon hide the icon view; this method only sets backgrounds and never
        // makes the view visible again.
        if (blockInfo.code == 11 || blockInfo.code == 12) {
            view.setBackgroundResource(R.drawable.k_icon_onbtn_camera);
        } else if (blockInfo.code == 14 || blockInfo.code == 17 || blockInfo.code == 100) {
            view.setBackgroundResource(R.drawable.icon_onbtn_edit);
        } else {
            ViewUtils.hide(view);
        }
    }

    public void onGetData(BlockGuideInfo info, final HomeCardView listener, View target) {
        if (info == null || listener == null || target == null) {
            return;
        }
        LogManager.logDebug("CardBlockPresenter", "onGetData=>" + info.code);
        // On first data the presenter is created and bound; afterwards only blockInfo changes, and
        // the listener argument is used only on that first call.
        if (!isCreated()) {
            BlockCardData data = new BlockCardData();
            data.blockData = info;
            data.cardClickListener = listener;

            create(target);
            bind(new Object[]{data});
        } else {
            blockInfo = info;
            onBind();
        }
        // Hidden right after binding, so the block appears only when onCardShown is called.
        ViewUtils.hide(mContainer);
    }

    public void onPayReturn() {
        if (blockInfo != null && blockInfo.goPay) {
            // A pay block is dropped once the user returns from paying; hideBlock runs only if it
            // was on screen, which also resets the card.
            if (!isBlockShowing()) {
                clearBlock();
            } else {
                clearBlock();
                hideBlock();
            }
        }
    }

    public void showSuperLikeGuide(HomeCardView listener, View target, int count) {
        if (listener == null || target == null) {
            return;
        }
        BlockGuideInfo info = new BlockGuideInfo(1);
        info.code = 100;
        info.title = target.getContext().getString(R.string.superlike_guide_title);
        // Replaces each letter n in the description template with the count, so with a count of 3
        // every n becomes 3.
        info.subtitle = target.getContext().getString(R.string.superlike_guide_desc).replace("n", String.valueOf(count));
        info.positiveButton = target.getContext().getString(R.string.superlike_guide_go);
        info.negativeButton = target.getContext().getString(R.string.superlike_guide_cancel);
        if (isCreated()) {
            // An existing presenter stashes the current block and shows the guide at once through
            // replaceBlock.
            replaceBlock(info);
        } else {
            BlockCardData data = new BlockCardData();
            data.blockData = info;
            data.cardClickListener = listener;

            create(target);
            bind(new Object[]{data});
        }
    }
}
