/*
 * Supplies the fixed quantity menu of the gift panel: eight entries built in the constructor,
 * seven preset amounts in descending order and a last entry with amount 0 that stands for custom
 * input. getView reuses rows through a view holder, and bindView styles each row and reports the
 * tapped amount to OnNumberSelectedListener. What 0 means is left to the listener.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftNumberAdapter extends BaseAdapter {

    /**
     * Amount 0 marks the custom-input entry and any positive amount is a preset quantity.
     */
    public static class NumberItem {
        public int amount;
        public String label;
    }

    /**
     * Caches a row's views in the row tag so recycled rows skip the findViewById lookups.
     */
    class NumberViewHolder {
        private TextView numberText;
        private TextView descriptionText;
        private View itemLayout;

        public NumberViewHolder(View convertView) {
            numberText = (TextView) convertView.findViewById(R.id.tv_gift_number);
            descriptionText = (TextView) convertView.findViewById(R.id.tv_gift_text);
            itemLayout = convertView.findViewById(R.id.layout_item);
        }
    }

    private Context context;
    private List<NumberItem> items;
    private OnNumberSelectedListener listener;

    public GiftNumberAdapter(Context ctx) {
        context = ctx;
        // The capacity of 10 is only an initial size; the list holds the eight entries added
        // below.
        items = new ArrayList<>(10);
        //create items
        NumberItem item = new NumberItem();
        item.amount = 1314;
        item.label = ResourceUtils.getString(R.string.gift_num_1314);
        items.add(item);

        item = new NumberItem();
        item.amount = 520;
        item.label = ResourceUtils.getString(R.string.gift_num_520);
        items.add(item);

        item = new NumberItem();
        item.amount = 188;
        item.label = ResourceUtils.getString(R.string.gift_num_188);
        items.add(item);

        item = new NumberItem();
        item.amount = 66;
        item.label = ResourceUtils.getString(R.string.gift_num_66);
        items.add(item);

        item = new NumberItem();
        item.amount = 30;
        item.label = ResourceUtils.getString(R.string.gift_num_30);
        items.add(item);

        item = new NumberItem();
        item.amount = 10;
        item.label = ResourceUtils.getString(R.string.gift_num_10);
        items.add(item);

        item = new NumberItem();
        item.amount = 1;
        item.label = ResourceUtils.getString(R.string.gift_num_1);
        items.add(item);

        // Kept last so the bottom background marks it; bindView hides its number and shows its
        // label in red.
        item = new NumberItem();
        item.amount = 0;
        item.label = ResourceUtils.getString(R.string.gift_num_input);
        items.add(item);
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    public NumberItem getNumberItem(int pos) {
        return items.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getNumberItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        NumberViewHolder holder = null;
        // A recycled view without a holder tag is inflated again, so the cast below always gets a
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.layout_gift_number_item, null);
            holder = new NumberViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }
        bindView(holder, pos);
        return convertView;
    }

    public void bindView(NumberViewHolder holder, final int pos) {
        // An out-of-range position returns before the background and click are set, leaving a
        // recycled row as it was.
        if (items == null || items.size() <= pos) {
            return;
        }
        NumberItem item = items.get(pos);
        if (item != null) {
            if (item.amount > 0) {
                ViewUtils.show(holder.numberText);
                holder.numberText.setText(String.valueOf(item.amount));
                holder.descriptionText.setTextColor(ResourceUtils.getColor(R.color.greycolor_01));
            } else {
                ViewUtils.hide(holder.numberText);
                holder.descriptionText.setTextColor(ResourceUtils.getColor(R.color.maincolor_red));
            }

            holder.descriptionText.setText(item.label);
        }

        // The first row gets the top-rounded background, the last (position 7 of 8) the bottom
        // one, and all others the middle one.
        if (pos == 0) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_alert_item_up);
        } else if (pos == getCount() - 1) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_alert_item_down);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_alert_item_mid);
        }
        // The click is bound again on every bind so a recycled row reports its current position;
        // the amount is read when tapped.
        ClickUtils.bindClick(holder.itemLayout, v -> {
            if (listener != null) {
                listener.onNumberSelected(getNumberItem(pos).amount);
            }
        });

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int number);
    }
}
