/*
 * Supplies a RecyclerView with five fixed tab titles, framed by one empty spacer view at each end,
 * so adapter positions run from 0 to 6 and tab i sits at position i + 1. onCreateViewHolder sizes
 * each spacer from the parent's measured width and the fixed item width. onBindViewHolder styles a
 * tab as selected when its adapter position equals selectedIndex. Taps hand the adapter position,
 * not the tab index, to the OnTabClickListener, and callers convert it with toTabIndex.
 */
package com.valtalix.android.kinder.publish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> tabTitles = new ArrayList<>(Arrays.asList("影集", "相册", "文字", "拍照", "视频"));
    /**
     * View type of the two end spacers; every tab uses the default type 0 from
     * super.getItemViewType, so the two never clash.
     */
    private final int spacerViewType = -1;
    private Context context;
    /**
     * Held in adapter-position space (tabs at 1..5), because onBindViewHolder compares it directly
     * with the position.
     */
    private int selectedIndex;
    private boolean lightMode;

    public void setSelectedIndex(int selectedIndex) {
        // Skips the full rebind when the index is unchanged; any change redraws all items, so both
        // the old and the new tab restyle.
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;

            notifyDataSetChanged();
        }
    }

    private OnTabClickListener listener;

    private int itemWidth;

    public TabAdapter(Context context, OnTabClickListener listener) {
        this.context = context;
        this.listener = listener;

        // Fixed 72dp tab width; spacer widths are derived from it, and callers can read it through
        // getItemWidth.
        itemWidth = ScreenUtils.dpToPx(context, 72.0F);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == spacerViewType) {
            View view = new View(context);
            // Example: a 1080px parent and a 216px itemWidth give 540 - 108 = 432px, so the spacer
            // plus half a tab reaches exactly the parent's centre.
            int width = parent.getMeasuredWidth() / 2 - itemWidth / 2;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new SpacerViewHolder(view);
        } else {
            View inflate = View.inflate(context, R.layout.item_publish_tab, null);
            viewHolder = new ViewHolder(inflate);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Spacer holders have nothing to bind.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            String tabTitle = tabTitles.get(toTabIndex(i));
            holder.textView.setText(tabTitle);

            // Compares the raw position, which matches selectedIndex's position space; for
            // example, selectedIndex 1 highlights the first title.
            boolean selected = i == selectedIndex;
            if (lightMode) {
                if (selected) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.white_trans_50p));
                }
            } else {
                if (selected) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.greycolor_01));
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.greycolor_02));
                }
            }
            // Set on every bind, true or false, so a recycled holder that was once selected loses
            // its bold paint.
            holder.textView.getPaint().setFakeBoldText(selected);

            // The lambda captures this bind's position i; the listener is replaced on every rebind
            // after notifyDataSetChanged.
            ClickUtils.setClickListener(holder.textView, v -> {
                if (listener != null) {
                    listener.onTabClick(i);
                }
            });
        }
    }

    /**
     * @return 过滤掉position为0/count，代表的空数据
     */
    public int toTabIndex(int position) {
        // Position 1 gives tab 0. The spacers at 0 and 6 would give -1 and 5, both outside
        // tabTitles, so only tab positions are passed in here.
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // Two extra items for the spacers: five titles give seven positions.
        return tabTitles.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // first and last view is spacer view
        return position == 0 || position == getItemCount() - 1 ? spacerViewType : super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text)
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View view) {
            super(view);
        }
    }

    public interface OnTabClickListener {
        /**
         * Receives the adapter position of the tapped tab.
         */
        void onTabClick(int index);
    }
}
