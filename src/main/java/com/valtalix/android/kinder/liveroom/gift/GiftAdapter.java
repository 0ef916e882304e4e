/*
 * Shows the gift catalogue as a selectable grid of tiles, each one quarter of the screen wide, and
 * tracks a single selected position. setGifts refills the list in place and stores the two ids
 * that go into every analytics bundle. When a tile is clicked, the highlight moves to that tile,
 * the gift image bounces, a CLICK_PICK_GIFT event is logged and the listener is told. Callers read
 * the choice through getSelectedGift, and after picking a quantity they log it with
 * reportNumberPicked.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kwai.gzone.live.opensdk.model.Gift;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    /**
     * Starts at the first tile, so getSelectedGift returns null while the list is empty because 0
     * is not below a count of 0.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<Gift> gifts;
    private int itemWidth;
    private GiftSelectListener listener;
    /**
     * Root view that is currently highlighted, kept so a click can clear the old highlight without
     * redrawing the list.
     */
    private View selectedView;
    private String valueUnit;
    private String kwaiId;
    private String liveId;

    public GiftAdapter(Context context) {
        this.context = context;
        // Four tiles per screen width; a 1080 px screen gives 270 px per tile.
        itemWidth = ScreenUtils.getScreenWidth() / 4;
        valueUnit = context.getString(R.string.gift_value_unit);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the same list instance and replaces its contents; null or empty input leaves it empty.
     * selectedPosition is not reset, so after a shorter list arrives getSelectedGift may return
     * null.
     */
    public void setGifts(List<Gift> gifts, String star, String liveId) {
        this.kwaiId = star;
        this.liveId = liveId;
        if (this.gifts != null) {
            this.gifts.clear();
        }
        if (this.gifts == null) {
            this.gifts = new ArrayList<>(10);
        }
        if (gifts != null && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }
        notifyDataSetChanged();
    }

    public Gift getSelectedGift() {
        if (selectedPosition >= 0 && selectedPosition < getCount()) {
            return gifts.get(selectedPosition);
        }
        return null;
    }

    /**
     * Reads the gift at selectedPosition without a bounds check, so the selection must be a valid
     * index when this is called.
     */
    public void reportNumberPicked(int number) {
        Bundle bundle = new Bundle();
        bundle.putString("kwaiID", kwaiId);
        bundle.putString("liveID", liveId);
        bundle.putInt("giftID", getGift(selectedPosition).mId);
        bundle.putInt("position", selectedPosition);
        bundle.putInt("number", number);
        EventLogger.logEvent("CLICK_PICK_GIFT_NUMBER", bundle);
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    /**
     * No bounds check: an out-of-range position throws, and so does any call made before setGifts,
     * while the list is still null.
     */
    public Gift getGift(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a gift across setGifts.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GiftViewHolder viewHolder = null;
        // Reuses a recycled view only when it carries a holder tag; otherwise inflates a new one
        // and tags it.
        if (view != null && view.getTag() != null) {
            viewHolder = (GiftViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.layout_gift_item, null);
            viewHolder = new GiftViewHolder(view);
            view.setTag(viewHolder);
        }
        bindHolder(viewHolder, position);
        return view;
    }

    public void bindHolder(GiftViewHolder viewHolder, final int position) {
        // Positions outside the list leave the holder untouched.
        if (gifts != null && gifts.size() > position) {
            viewHolder.root.getLayoutParams().width = itemWidth;
            Gift gift = gifts.get(position);
            if (gift != null) {
                if (gift.mImageUrl != null && gift.mImageUrl.size() > 0) {
                    // Only the first image URL is used, loaded at 60 dp square.
                    AvatarLoader.setImageUrl(gift.mImageUrl.get(0).mUrl, viewHolder.image,
                            ScreenUtils.dpToPx(60F), ScreenUtils.dpToPx(60F));
                }
                viewHolder.name.setText(gift.mName);
                // The price is followed by the unit string from resources.
                viewHolder.price.setText(gift.mPrice + valueUnit);
            }

            // Views are recycled, so the highlight is recomputed on every bind, and selectedView
            // follows whichever root is now showing the selected position.
            viewHolder.root.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                selectedView = viewHolder.root;
            }
            // The listener captures this bind's position and is replaced on every bind, so a
            // recycled view always reports the position it currently shows.
            ClickUtils.setNoFastClickListener(viewHolder.root, new ClickUtils.NoFastClickListener() {
                @Override
                public void doClick(View view) {
                    // Clicking the tile that is already selected does nothing: no animation, no
                    // event and no listener call.
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        view.setSelected(true);
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = view;
                        ViewAnimations.bounceScale(view.findViewById(R.id.iv_item_gift), 2.0f, null,
                                1, 0.8f, 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("kwaiID", kwaiId);
                        bundle.putString("liveID", liveId);
                        // Logged after the update, so the event carries the newly clicked gift and
                        // position.
                        bundle.putInt("giftID", getGift(selectedPosition).mId);
                        bundle.putInt("position", selectedPosition);
                        EventLogger.logEvent("CLICK_PICK_GIFT", bundle);
                        if (listener != null) {
                            listener.onGiftSelected();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }


    class GiftViewHolder {

        private KwaiImageView image;
        private TextView name;
        private TextView price;
        private View root;


        public GiftViewHolder(View view) {
            image = (KwaiImageView) view.findViewById(R.id.iv_item_gift);
            name = (TextView) view.findViewById(R.id.tv_gift_name);
            price = (TextView) view.findViewById(R.id.tv_gift_value);
            root = view.findViewById(R.id.layout_item);
        }
    }


    public interface GiftSelectListener {

        void onGiftSelected();
    }

}
