/*
 * Feeds a ViewPager with benefit cards that seem to loop: getCount reports 20000 pages, and each
 * position is reduced modulo PayInfoView.pageCount to pick an item, so items must hold at least
 * that many entries. loadItems builds items from type indexes into arrays prepared by the
 * constructor. selectItem customises one card, and setCancelMode turns card 0 into a cancel
 * prompt. Each of these calls notifyDataSetChanged, and POSITION_NONE makes every page rebuild.
 * instantiateItem registers each page's Lottie views by reduced position, and playLottie uses that
 * registry to animate only the current card.
 */
package com.valtalix.android.kinder.pay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP引导支付页--会员权益Card
 */
public class VipRightsAdapter extends PagerAdapter {

    /**
     * One entry per benefit, in the order given to loadItems; pages index it by position modulo
     * PayInfoView.pageCount.
     */
    private List<RightsItem> items = new ArrayList<>(10);
    /**
     * When true, the card at reduced position 0 is drawn as a cancel prompt instead of its
     * benefit.
     */
    private boolean cancelMode;

    private LayoutInflater inflater;
    /**
     * Pager position of the current card, possibly above pageCount. instantiateItem reduces it
     * before comparing, so only that card starts its Lottie layers when created.
     */
    private int currentPosition;
    /**
     * Background and foreground Lottie views of live pages, keyed by reduced position.
     * instantiateItem fills them, destroyItem empties them, and playLottie scans them.
     */
    private HashMap<Integer, LottieAnimationView> backAnimViews = new HashMap<>(10);
    private HashMap<Integer, LottieAnimationView> frontAnimViews = new HashMap<>(10);
    /**
     * The item last customised by selectItem; its type also greys out that card's texts.
     */
    private RightsItem selectedItem;
    /**
     * The double-avatar container of a type 3 or 7 card while it is live; playLottie reads it to
     * slide the avatars.
     */
    private View doubleView;
    /**
     * Created once and reused, so only one slide runs at a time.
     */
    private ValueAnimator doubleAnimator;
    /**
     * Horizontal margin that places the avatars around the centre; it is also the base of the
     * slide distance.
     */
    private int centerOffset;
    /**
     * Indexed by benefit type; loadItems copies the entry for each type into its item.
     */
    private String[] titles;
    private String[] descs;
    private String[] backAnimPaths;
    private String[] frontAnimPaths;

    public VipRightsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Half the screen width minus 72dp. Example: if getScreenWidth returns 1080 and
        // dpToPx(72f) returns 216, the offset is 540 - 216 = 324 pixels.
        centerOffset = ScreenUtils.getScreenWidth()/2 - ScreenUtils.dpToPx(72f);
        titles = context.getResources().getStringArray(R.array.rights_title);
        descs = context.getResources().getStringArray(R.array.rights_desc);
        // Nine slots, one per type 0 to 8. Slots left unset stay null, and a null path hides that
        // Lottie layer.
        backAnimPaths = new String[9];
        frontAnimPaths = new String[9];

        // A female user sees the boy variants and everyone else sees the girl variants, for types
        // 0, 1, 2 and 6.
        if(KwaiApp.ME.gender == User.Gender.FEMALE) {
            backAnimPaths[0] = "lottie/vip/vip_payment_wholikesyou_boy.json";
            backAnimPaths[1] = "lottie/vip/vip_payment_infinilike_boy.json";
            backAnimPaths[2] = "lottie/vip/vip_payment_expired_boy.json";
            backAnimPaths[6] = "lottie/vip/vip_payment_regret_boy.json";
        } else {
            backAnimPaths[0] = "lottie/vip/vip_payment_wholikesyou_girl.json";
            backAnimPaths[1] = "lottie/vip/vip_payment_infinilike_girl.json";
            backAnimPaths[2] = "lottie/vip/vip_payment_expired_girl.json";
            backAnimPaths[6] = "lottie/vip/vip_payment_regret_girl.json";
        }

        // Types 3, 4 and 5 are the only ones with a front layer drawn over the back one.
        backAnimPaths[3] = "lottie/vip/vip_payment_superlike_bg.json";
        frontAnimPaths[3] = "lottie/vip/vip_payment_superlike_star.json";

        backAnimPaths[5] = "lottie/vip/vip_payment_exposure_below.json";
        frontAnimPaths[5] = "lottie/vip/vip_payment_exposure_upward.json";

        backAnimPaths[4] = "lottie/vip/vip_payment_vipicon_crown.json";
        frontAnimPaths[4] = "lottie/vip/vip_payment_vipicon_star.json";

        backAnimPaths[7] = "lottie/vip/vip_payment_changepoi.json";
        backAnimPaths[8] = "lottie/vip/vip_payment_setting.json";
    }

    public void loadItems(int[] types) {
        // A null array keeps the current items and an empty one clears them. Every type must be a
        // valid index into titles, descs and both path arrays, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        if(types == null) {
            return;
        }

        items.clear();
        for(int i=0;i<types.length;i++) {
            // Each call builds fresh items, so any title, description or image set earlier by
            // selectItem is not carried over.
            RightsItem item = new RightsItem();
            item.type = types[i];
            item.title = titles[item.type];
            item.desc = descs[item.type];
            item.backAnimPath = backAnimPaths[item.type];
            item.frontAnimPath = frontAnimPaths[item.type];
            items.add(item);
        }

        notifyDataSetChanged();
    }

    public boolean getCancelMode() {
        return cancelMode;
    }

    public void setCancelMode(boolean mode) {
        // Rebuilds the pages only when the mode actually changes.
        if(cancelMode != mode) {
            cancelMode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the pager position of the chosen card, or 0 when the type is out of range or not
     * loaded. The previous selection gets its default texts back and loses its image before the
     * new card is customised, so at most one card carries custom content.
     */
    public int selectItem(int type, int source, String image) {
        LogManager.logDebug("VipRightsAdapter", "setDefaultItem->" + type);

        if(type >= PayInfoView.pageCount || type < 0) {
            return 0;
        }

        if(selectedItem != null) {
            selectedItem.title = titles[selectedItem.type];
            selectedItem.desc = descs[selectedItem.type];
            selectedItem.image = null;
        }
        // fresh lookup key, so the previously selected list item keeps its own type
        selectedItem = new RightsItem();

        // indexOf matches by type alone through RightsItem.equals, so this finds the loaded item
        // of this type.
        selectedItem.type = type;
        int position = items.indexOf(selectedItem);
        if(position < 0) {
            return 0;
        }
        currentPosition = position;
        // From here on, selectedItem is the list entry itself, so the changes below appear on the
        // card after the rebind.
        selectedItem = items.get(position);
        selectedItem.image = image;
        selectedItem.animate = false;
        // Type 0 is the only card whose image is bound with the animate flag set.
        if(selectedItem.type == 0) {
            selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_1);
            selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_1);
            selectedItem.animate = true;
        } else if(selectedItem.type == 1){ //喜欢
            // The source value picks one of three text variants for the type 1 card.
            if(source == 22 || source == 23) {
                selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_20);
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_20);
            } else if(source == 15) {
                selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_21);
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_21);
            } else {
                selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_22);
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_22);
            }
        } else if(selectedItem.type == 2) {
            // The texts for type 2 depend on the closeWallet flag from the A/B response.
            if(!RequestHelper.getAbTestResponse().closeWallet) {
                selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_32);
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_32);
            } else {
                selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_31);
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_31);
            }
        } else if(selectedItem.type == 3) { // 超级喜欢
            selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_4);
            selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_4);
        } else if(selectedItem.type == 6) {
            selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_undo);
            selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_undo);
        } else if(selectedItem.type == 5) {
            selectedItem.title = ResourceUtils.getString(R.string.rights_title_alert_boost);
            // Super VIP users see a description formatted with the BOOST inventory price.
            if(KwaiApp.ME.isSVip()) {
                selectedItem.desc = ResourceUtils.getFormattedString(R.string.rights_desc_alert_boost_vip, RequestHelper.getCommonConfig().inventoryPrice.BOOST);
            } else {
                selectedItem.desc = ResourceUtils.getString(R.string.rights_desc_alert_boost);
            }
        }

        // Types 4, 7 and 8 keep their default texts; only their image and animate flag change. The
        // rebuild brings in the new texts and the grey colour.
        notifyDataSetChanged();
        return currentPosition;
    }

    /**
     * Returns the index of the loaded item of this type, or -1 when none matches.
     */
    public int findPosition(int type) {
        RightsItem item = new RightsItem();
        item.type = type;
        return items.indexOf(item);
    }

    /**
     * Only records the value; instantiateItem reads it to decide whether a page starts its
     * animations.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public void playLottie(int position) {
        // Reduces a pager position to an item index. For example, with a pageCount of 9, position
        // 10004 becomes 5.
        position = position%PayInfoView.pageCount;
        LogManager.logInfo("VipRightsAdapter", "playLottie->" + position);

        // Restarts the visible layers of the current card from the beginning and rewinds every
        // other registered layer to frame 0, so other cards show their first frame when swiped in.
        for(Map.Entry<Integer, LottieAnimationView> entry : backAnimViews.entrySet()) {
            LottieAnimationView lottieView = entry.getValue();
            if(entry.getKey() == position && lottieView.getVisibility() == View.VISIBLE) {
                lottieView.cancelAnimation();
                lottieView.playAnimation();
            } else {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
                lottieView.setFrame(0);
            }
        }

        for(Map.Entry<Integer, LottieAnimationView> entry : frontAnimViews.entrySet()) {
            LottieAnimationView lottieView = entry.getValue();
            if(entry.getKey() == position && lottieView.getVisibility() == View.VISIBLE) {
                lottieView.cancelAnimation();
                lottieView.playAnimation();
            } else {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
                lottieView.setFrame(0);
            }
        }

        // For a type 3 card with its double header showing, the two avatars slide in from opposite
        // sides. The value runs from centerOffset + 100dp down to 0 over 500 ms, so mine starts
        // that far left and other that far right, and both settle in place.
        if(items.get(position).type == 3 && doubleView != null && doubleView.getVisibility() == View.VISIBLE) {
            KwaiImageView mine = doubleView.findViewById(R.id.iv_item_double_mine);
            KwaiImageView other = doubleView.findViewById(R.id.iv_item_double_other);

            if(doubleAnimator == null) {
                doubleAnimator = ValueAnimator.ofInt(centerOffset + ScreenUtils.dpToPx(100f), 0);
            } else {
                doubleAnimator.cancel();
            }
            // Old listeners hold views from an earlier page, so they are cleared before the new
            // pair is attached.
            doubleAnimator.removeAllUpdateListeners();
            doubleAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                mine.setTranslationX(-value);
                other.setTranslationX(value);
            });
            doubleAnimator.setDuration(500);
            doubleAnimator.start();

        } else if(doubleAnimator != null) {
            doubleAnimator.cancel();
            doubleAnimator.setCurrentPlayTime(0);
        }
    }

    @Override
    public int getCount() {
        // A large fixed count lets the user keep swiping; positions wrap through the items by
        // modulo.
        return 20000;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Causes the pager to recreate all item views when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.item_vip_rights, null);
        // Items are looked up by reduced position, so every page with the same remainder shows the
        // same benefit.
        position = position%PayInfoView.pageCount;
        RightsItem item = items.get(position);

        TextView titleText = itemView.findViewById(R.id.tv_rights_title);
        titleText.getPaint().setFakeBoldText(true);
        TextView descText = itemView.findViewById(R.id.tv_rights_desc);

        TextView payTitleText = itemView.findViewById(R.id.tv_pay_title);
        payTitleText.getPaint().setFakeBoldText(true);
        // A list of exactly nine benefits is taken as the super VIP variant, which changes the
        // heading, the cancel texts and the cancel picture.
        boolean isSVip = items.size() == 9;
        if(isSVip) {
            payTitleText.setText(R.string.vip_title_s);
        } else {
            payTitleText.setText(R.string.vip_title);
        }

        boolean isCancelAlert = cancelMode && position == 0;
        LogManager.logInfo("VipRightsAdapter", "instantiateItem->" + position
                + "," + isCancelAlert);

        if(isCancelAlert) {
            titleText.setText(ResourceUtils.getString(R.string.pay_alert_cancel_title));
            if(isSVip) {
                // Uses the recent like count when it is positive, otherwise a text without a
                // number.
                int count = MessageStore.getInstance().getLikeRecentModel().allLikeNum;
                if(count > 0) {
                    descText.setText(ResourceUtils.getFormattedString(R.string.pay_alert_cancel_desc_1, count));
                } else {
                    descText.setText(ResourceUtils.getString(R.string.pay_alert_cancel_desc_2));
                }
            } else {
                descText.setText(ResourceUtils.getString(R.string.pay_alert_cancel_desc_3));
            }
        } else {
            titleText.setText(item.title);
            descText.setText(item.desc);
        }

        //选中项，灰色显示
        if((selectedItem != null && selectedItem.type == item.type) || isCancelAlert) {
            titleText.setTextColor(ResourceUtils.getColor2(R.color.greycolor_01));
            descText.setTextColor(ResourceUtils.getColor2(R.color.greycolor_03));
            payTitleText.setTextColor(ResourceUtils.getColor2(R.color.greycolor_01));
        } else {
            titleText.setTextColor(Color.WHITE);
            descText.setTextColor(Color.WHITE);
            payTitleText.setTextColor(Color.WHITE);
        }

        KwaiImageView cancelHeader = itemView.findViewById(R.id.iv_item_cancel);
        KwaiImageView singleHeader = itemView.findViewById(R.id.iv_item_single);
        ImageView singleHeaderRes = itemView.findViewById(R.id.iv_item_single_res);
        View doubleHeader = itemView.findViewById(R.id.fl_item_double);

        singleHeader.setEnabled(false);

        // A non-empty image set by selectItem replaces the default header and also turns off both
        // Lottie layers below.
        boolean hasTempHeader = !TextUtils.isEmpty(item.image);
        //有封面头像
        if(isCancelAlert) {
            ViewUtils.hideAll(doubleHeader, singleHeader, singleHeaderRes);
            ViewUtils.show(cancelHeader);
            if(KwaiApp.ME.gender == User.Gender.FEMALE) {
                int res = isSVip ? R.drawable.svip_unpaid_pic_boy : R.drawable.vip_unpaid_pic_boy;
                cancelHeader.bindImage(res, ScreenUtils.dpToPx(246f), ScreenUtils.dpToPx(96f));
            } else {
                int res = isSVip ? R.drawable.svip_unpaid_pic_girl : R.drawable.vip_unpaid_pic_girl;
                cancelHeader.bindImage(res, ScreenUtils.dpToPx(246f), ScreenUtils.dpToPx(96f));
            }
        } else {
            ViewUtils.hide(cancelHeader);

            if(hasTempHeader) {
                // The literal "res" selects a local drawable, and only type 5 has one assigned
                // here.
                if(item.image.equals("res")) {
                    ViewUtils.hideAll(doubleHeader, singleHeader);
                    ViewUtils.show(singleHeaderRes);
                    if(item.type == 5) { //曝光
                        singleHeaderRes.setImageResource(R.drawable.pop_exposure_pic);
                    }
                } else {
                    ViewUtils.hideAll(doubleHeader, singleHeaderRes);
                    ViewUtils.show(singleHeader);
                    // Any other value is an image reference, bound into a 100dp circle at the
                    // bottom centre, 12dp above the edge.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) singleHeader.getLayoutParams();
                    params.width = ScreenUtils.dpToPx(100f);
                    params.height = ScreenUtils.dpToPx(100f);
                    params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                    params.bottomMargin = ScreenUtils.dpToPx(12f);
                    singleHeader.setLayoutParams(params);
                    singleHeader.setForegroundDrawable(ResourceUtils.getDrawable2(R.drawable.placeholder_2dp_ebebeb_circle));

                    if(item.animate) {
                        singleHeader.bindImage(item.image, 10, 15, params.width, params.height);
                    } else {
                        singleHeader.bindImage(item.image, params.width, params.height);
                    }
                }
            } else {
                ViewUtils.hide(singleHeaderRes);
                // Without a custom image, types 0, 4, 5 and 8 show the user's own cover centred.
                // The view is 104dp for types 4 and 5, 94dp for 8 and 84dp for 0, while the image
                // itself is requested at 84dp.
                if (item.type == 0 || item.type == 4 || item.type == 5 || item.type == 8) {
                    ViewUtils.show(singleHeader);

                    singleHeader.setForegroundDrawable(ResourceUtils.getDrawable2(R.drawable.placeholder_2dp_white_circle));
                    singleHeader.bindImage(HomeCardStore.getInstance().getMyCoverImage(), ScreenUtils.dpToPx(84f), ScreenUtils.dpToPx(84f));
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) singleHeader.getLayoutParams();
                    if(item.type == 4 || item.type == 5) {
                        params.width = ScreenUtils.dpToPx(104f);
                        params.height = ScreenUtils.dpToPx(104f);
                    } else if(item.type == 8){
                        params.width = ScreenUtils.dpToPx(94f);
                        params.height = ScreenUtils.dpToPx(94f);
                    } else {
                        params.width = ScreenUtils.dpToPx(84f);
                        params.height = ScreenUtils.dpToPx(84f);
                    }
                    params.gravity = Gravity.CENTER;
                    params.bottomMargin = 0;
                    singleHeader.setLayoutParams(params);
                } else {
                    ViewUtils.hide(singleHeader);
                }

                if(item.type == 3 || item.type == 7) { //双头像
                    // doubleView is set for both types, but playLottie slides it only when the
                    // current card is type 3.
                    doubleView = doubleHeader;
                    ViewUtils.show(doubleHeader);

                    KwaiImageView mine = itemView.findViewById(R.id.iv_item_double_mine);
                    KwaiImageView other = itemView.findViewById(R.id.iv_item_double_other);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mine.getLayoutParams();
                    if (item.type == 3) {
                        ViewUtils.show(other);
                        ViewGroup.MarginLayoutParams otherParams = (ViewGroup.MarginLayoutParams) other.getLayoutParams();

                        // mine is inset centerOffset from the left and other centerOffset from the
                        // right, each with 60dp more on its opposite side, so the pair sits around
                        // the centre.
                        params.leftMargin = centerOffset;
                        params.rightMargin = centerOffset + ScreenUtils.dpToPx(60f);

                        otherParams.leftMargin = centerOffset + ScreenUtils.dpToPx(60f);
                        otherParams.rightMargin = centerOffset;

                        mine.bindImage(HomeCardStore.getInstance().getMyCoverImage(),
                                ScreenUtils.dpToPx(92f), ScreenUtils.dpToPx(92f));
                        if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                            other.bindImage(R.drawable.vip_payment_superlike_avatar_boy,
                                    ScreenUtils.dpToPx(92f), ScreenUtils.dpToPx(92f));
                        } else {
                            other.bindImage(R.drawable.vip_payment_superlike_avatar_girl,
                                    ScreenUtils.dpToPx(92f), ScreenUtils.dpToPx(92f));
                        }
                    } else {
                        // Type 7 shows only the user's avatar, pushed left by a 160dp right
                        // margin.
                        ViewUtils.hide(other);
                        params.leftMargin = 0;
                        params.rightMargin = ScreenUtils.dpToPx(160f);
                        mine.bindImage(HomeCardStore.getInstance().getMyCoverImage(),
                                ScreenUtils.dpToPx(92f), ScreenUtils.dpToPx(92f));
                    }
                } else {
                    ViewUtils.hide(doubleHeader);
                }
            }
        }

        LottieAnimationView backAnim = itemView.findViewById(R.id.lottie_vip_item_back);
        LottieAnimationView frontAnim = itemView.findViewById(R.id.lottie_vip_item_front);
        // Registered even when hidden, so playLottie can check visibility. A later page with the
        // same reduced position replaces the entry.
        backAnimViews.put(position, backAnim);
        frontAnimViews.put(position, frontAnim);
        // Layers play only on plain benefit cards, never with a custom image or on the cancel
        // prompt. Only the current card starts at once; the others wait at frame 0 for playLottie.
        if(!TextUtils.isEmpty(item.backAnimPath) && !hasTempHeader && !isCancelAlert) {
            backAnim.setImageAssetsFolder("lottie/vip/images");
            backAnim.setAnimation(item.backAnimPath);
            backAnim.cancelAnimation();

            if(currentPosition%PayInfoView.pageCount == position) {
                backAnim.playAnimation();
            } else {
                backAnim.setProgress(0f);
                backAnim.setFrame(0);
            }
            ViewUtils.show(backAnim);
        } else {
            backAnim.cancelAnimation();
            ViewUtils.hide(backAnim);
        }

        if(!TextUtils.isEmpty(item.frontAnimPath)&& !hasTempHeader && !isCancelAlert) {
            frontAnim.setImageAssetsFolder("lottie/vip/images");
            frontAnim.setAnimation(item.frontAnimPath);
            frontAnim.cancelAnimation();

            if(currentPosition%PayInfoView.pageCount == position) {
                frontAnim.playAnimation();
            } else {
                frontAnim.setProgress(0f);
                frontAnim.setFrame(0);
            }
            ViewUtils.show(frontAnim);
        } else {
            frontAnim.cancelAnimation();
            ViewUtils.hide(frontAnim);
        }

        // The view itself is returned as the page key, which isViewFromObject relies on.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogManager.logInfo("VipRightsAdapter", "destroyItem->" + position);
        // Unregisters the page's Lottie views so playLottie no longer touches them; doubleView is
        // dropped when the page at reduced position 3 is destroyed.
        container.removeView((View) object);
        int realPostion = position%PayInfoView.pageCount;
        backAnimViews.remove(realPostion);
        frontAnimViews.remove(realPostion);
        if(realPostion == 3) {
            doubleView = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Mutable state of one benefit card; loadItems fills the fields and selectItem overwrites
     * them.
     */
    public static class RightsItem {

        int type;
        String title;
        String desc;
        String backAnimPath;
        String frontAnimPath;
        String image; //封面头像地址
        boolean animate;

        /**
         * Equality is by type only, which indexOf in selectItem and findPosition relies on; two
         * items of the same type count as equal whatever their texts.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return obj != null && obj instanceof RightsItem
                    && this.type == ((RightsItem) obj).type;
        }
    }
}
