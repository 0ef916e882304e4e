/*
 * Shows payment plans as a row of selectable cards and remembers the chosen plan by its itemId.
 * setItems copies the list, picks the colour scheme and the first selection, then rebinds
 * everything. onBindViewHolder draws each card as selected or plain by comparing against that
 * shared id. A tap on a card's price view moves the id and rebinds again. getSelectedItem reads
 * the same id back, so callers get the plan the user last tapped or the default one.
 */
package com.valtalix.android.kinder.pay;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP引导支付页--支付条目RecycleAdapter
 */
public class PayInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PayInfoItem> items;
    /**
     * The only selection state: every bind compares against it, and a tap or setItems replaces it;
     * null until setItems finds a plan.
     */
    private String selectedItemId;
    private int normalColor;
    /**
     * Colour of the selected card's texts; yellow by default, and setItems switches it to red when
     * yellowStyle is false.
     */
    private int highlightColor;
    /**
     * Pixel width of one card column, sized so three cards span the screen less 32dp of padding.
     */
    private int itemWidth;
    private boolean yellowStyle = true;

    public PayInfoAdapter(Context context) {
        this.context = context;
        highlightColor = this.context.getResources().getColor(R.color.color_yellow);
        normalColor = this.context.getResources().getColor(R.color.greycolor_01);
        // For example, if the screen is 1080 pixels wide and dpToPx(32f) returns 96, each column
        // is (1080 - 96) / 3 = 328 pixels; integer division drops any remainder.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(32f)) / 3;
    }

    public void setItems(List<PayInfoItem> list, boolean yellowStyle) {
        // A null or empty list leaves the current items, style and selection untouched and
        // triggers no rebind.
        if (CollectionUtils.isEmpty(list)) return;

        this.yellowStyle = yellowStyle;
        if(this.yellowStyle) {
            highlightColor = this.context.getResources().getColor(R.color.color_yellow);
        } else {
            highlightColor = this.context.getResources().getColor(R.color.maincolor_red);
        }

        // The list is copied into the adapter's own ArrayList, so later changes to the caller's
        // list are not seen.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>(5);
        }
        items.addAll(list);

        if (items.size() > 0) {
            // The first item flagged isSelected wins. When no item is flagged, selectedItemId
            // keeps its earlier value, so the middle fallback applies only while nothing has been
            // chosen yet.
            for (PayInfoItem item : items) {
                if (item.isSelected) {
                    selectedItemId = item.itemId;
                    break;
                }
            }

            if (selectedItemId == null) {
                // Falls back to the middle item: with 3 items size/2 is 1, the second card; with 4
                // items it is index 2.
                selectedItemId = items.get(items.size() / 2).itemId;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Linear search for the item whose id equals selectedItemId; TextUtils.equals treats two nulls
     * as equal. Returns null before setItems has run or when no item has that id.
     */
    public PayInfoItem getSelectedItem() {
        if(items != null) {
            for(PayInfoItem item : items) {
                if(TextUtils.equals(selectedItemId, item.itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row root's XML layout size is not applied; the column
        // widths are set on the child views in onBindViewHolder.
        View view = View.inflate(this.context, R.layout.item_pay_info, null);
        return new PayInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PayInfoViewHolder holder = (PayInfoViewHolder) viewHolder;

        // Binds nothing when the position lies past the list.
        if (items != null && items.size() > i) {
            PayInfoItem item = items.get(i);
            if (item != null) {
                // Both branches set colours explicitly, because recycled holders keep whatever a
                // previous card left on them.
                if(TextUtils.equals(selectedItemId, item.itemId)) {
                    ViewUtils.show(holder.selectRect);
                    ViewUtils.setTextOrInvisible(holder.selectTopText, item.selectTitle);
                    ViewUtils.setTextOrInvisible(holder.selectBottomText, item.selectDesc);

                    holder.monthText.setTextColor(highlightColor);
                    holder.infoText.setTextColor(highlightColor);

                    // The frame and label backgrounds follow the same yellowStyle flag that picked
                    // highlightColor, so the text and frame colours match.
                    if(!yellowStyle) {
                        holder.selectRect.setBackgroundResource(R.drawable.bg_radius_8_pay_red);
                        holder.selectTopText.setBackgroundResource(R.drawable.bg_radius_12_pay_red);
                        holder.selectBottomText.setBackgroundResource(R.drawable.bg_radius_bottom_8_red);
                    } else {
                        holder.selectRect.setBackgroundResource(R.drawable.bg_radius_8_pay_yellow);
                        holder.selectTopText.setBackgroundResource(R.drawable.bg_radius_12_pay_yellow);
                        holder.selectBottomText.setBackgroundResource(R.drawable.bg_radius_bottom_8_yellow);
                    }
                } else {
                    ViewUtils.makeAllInvisible(holder.selectRect, holder.selectTopText, holder.selectBottomText);

                    holder.monthText.setTextColor(normalColor);
                    holder.infoText.setTextColor(normalColor);
                }

                // Both texts are built as spannables so that only their leading part can be
                // enlarged and bolded.
                SpannableStringBuilder monthBuilder = new SpannableStringBuilder(item.getPeriodDesc());
                SpannableStringBuilder infoBuilder = new SpannableStringBuilder(item.getPayPriceDesc());
                // When payUIType is positive, the price gets the emphasis. The first
                // payPrice.length() characters of the price description are drawn at 2.667 times
                // the 12dp size, about 32dp, and bold. The month text is bold only on the selected
                // card.
                if(RequestHelper.getAbTestResponse().payUIType > 0) { //实验组
                    holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    holder.monthText.getPaint().setFakeBoldText(TextUtils.equals(selectedItemId, item.itemId));
                    holder.infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(2.667f);
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);

                    infoBuilder.setSpan(sizeSpan2, 0, item.payPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    infoBuilder.setSpan(styleSpan2, 0, item.payPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                } else { //对照组
                    // Otherwise the period gets the emphasis: the first period.length() characters
                    // of the period description are doubled in size and bolded, while the whole
                    // price text is fake-bold.
                    holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.infoText.getPaint().setFakeBoldText(true);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                    monthBuilder.setSpan(sizeSpan, 0, item.period.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    monthBuilder.setSpan(styleSpan, 0, item.period.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                holder.descText.setText(item.payDesc);
                holder.monthText.setText(monthBuilder);
                holder.infoText.setText(infoBuilder);
            }

            //计算宽度
            holder.selectRect.getLayoutParams().width = itemWidth;
            // Widths are reapplied on every bind. The price view and bottom label are 4dp narrower
            // than the frame, and the top label may not exceed that width.
            holder.priceView.getLayoutParams().width = itemWidth - ScreenUtils.dpToPx(4f);
            holder.selectBottomText.getLayoutParams().width = itemWidth - ScreenUtils.dpToPx(4f);
            holder.selectTopText.setMaxWidth(itemWidth - ScreenUtils.dpToPx(4f));

            ClickUtils.setClickListener(holder.priceView, view -> {
                //非重复选
                if (!TextUtils.equals(selectedItemId, item.itemId)) {
                    // The full rebind clears the highlight from the previously selected card and
                    // draws it on the tapped one.
                    selectedItemId = item.itemId;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Caches the card's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class PayInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView monthText;
        public TextView infoText;
        public TextView descText;
        public View priceView;
        public View selectRect;
        public TextView selectTopText;
        public TextView selectBottomText;

        public PayInfoViewHolder(View view) {
            super(view);

            monthText = view.findViewById(R.id.tv_price_month);
            infoText = view.findViewById(R.id.tv_price_info);
            descText = view.findViewById(R.id.tv_price_desc);
            priceView = view.findViewById(R.id.ll_price_view);
            selectRect = view.findViewById(R.id.view_select_rect);
            selectTopText = view.findViewById(R.id.tv_select_top);
            selectBottomText = view.findViewById(R.id.tv_select_bottom);
        }
    }
}
