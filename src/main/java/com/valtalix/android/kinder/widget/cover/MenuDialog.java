/*
 * A menu dialog built on PickerDialog. It shows optional header and description text, a list of
 * string items, an optional switch and an optional cancel view. Constructors chain to the full
 * one, which sets a config carrying the parent view and then runs setup to inflate and bind the
 * layout. Static helpers return early on a null or finishing activity, build the dialog from
 * strings or string resources, attach an optional dismiss listener and call d(). An item tap
 * passes its position, text and the switch's selected state to the listener, then calls f().
 */
package com.valtalix.android.kinder.widget.cover;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d.c_2;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuDialog extends PickerDialog {

    private LayoutInflater inflater;
    private MenuItemListener listener;
    /**
     * Created in setup; its selected state, toggled by taps, is reported as switchIsOn.
     */
    private View switchView;
    private boolean switchOn;

    /**
     * The title argument goes into the description slot, and the header stays null.
     */
    public MenuDialog(Activity context, String title, List<String> items, MenuItemListener listener) {
        this(context, null, title, items, listener, true);
    }

    public MenuDialog(Activity context, String headerTitle, String claim, List<String> items, MenuItemListener listener) {
        this(context, headerTitle, claim, items, listener, true);
    }

    public MenuDialog(Activity context, String headerTitle, String claim, List<String> items, MenuItemListener listener, boolean showCancel) {
        // Without an explicit parent, the dialog uses the activity's content view.
        this(context, headerTitle, claim, items, listener, showCancel, (ViewGroup) context.findViewById(android.R.id.content));
    }

    public MenuDialog(Activity context, String headerTitle, String claim, List<String> items, MenuItemListener listener, boolean showCancel, ViewGroup parent) {
        super(context);
        // The config is replaced before setup because setup reads config.animationEnabled from it.
        config = new com.picker.view.config.PickerConfig(0);
        config.decorView = parent;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        setup(context, headerTitle, claim, items, showCancel);
    }

    /**
     * Only changes visibility; the switch's selected state is left as it is.
     */
    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        if (switchOn) {
            ViewUtils.show(switchView);
        } else {
            ViewUtils.hide(switchView);
        }
    }

    private void setup(Context context, String headerTitle, String claim, List<String> items, boolean showCancel) {
        h();
        a();
        b();
        b(config.animationEnabled);
        LayoutInflater.from(context).inflate(R.layout.k_layout_menu_dlg, this.contentView);
        TextView tvHead = (TextView) a(R.id.tv_menu_title);
        TextView tvClaim = (TextView) a(R.id.tv_menu_desc);
        ListView itemList = (ListView) a(R.id.list_items_view);
        View tvCancel = a(R.id.tv_menu_cancel);
        switchView = a(R.id.tv_switch);
        // Each tap flips the selected state that item clicks later read.
        switchView.setOnClickListener(v -> {
            switchView.setSelected(!switchView.isSelected());
        });
        if (switchOn) {
            switchView.setVisibility(View.VISIBLE);
        }

        ViewUtils.setTextOrHide(tvHead, headerTitle);
        ViewUtils.setTextOrHide(tvClaim, claim);

        // A null list becomes empty, so the adapter reports zero rows.
        if (items == null) {
            items = new ArrayList<>(5);
        }

        if (showCancel) {
            ViewUtils.show(tvCancel);
        } else {
            ViewUtils.hide(tvCancel);
        }

        itemList.setAdapter(new MenuAdapter(items));
        // Cancel calls the same f() that item taps call after notifying.
        tvCancel.setOnClickListener(v -> MenuDialog.this.f());
    }

    @Override
    public boolean j() {
        return false;
    }

    public static void show(Activity context, String claim, List<String> items, MenuItemListener listener) {
        show(context, claim, items, listener, null);
    }

    public static void show(Activity context, String claim, List<String> items, MenuItemListener listener, c_2 dismissListener) {
        // Passes a null header, so only the description and items are set.
        showInternal(context, null, claim, items, listener, dismissListener);
    }

    private static void showInternal(Activity context, String title, String claim, List<String> items, MenuItemListener listener, c_2 dismissListener) {
        // Returns without building anything when the activity is null or finishing.
        if (context == null || context.isFinishing()) {
            return;
        }

        MenuDialog menu = new MenuDialog(context, title, claim, items, listener);
        if (dismissListener != null) {
            menu.a(dismissListener);
        }
        menu.d();
    }

    /**
     * Returns null in the same guard case, so callers must check the result; otherwise it builds
     * the dialog in the given parent and calls d() before returning it.
     */
    public static MenuDialog createIn(Activity context, List<String> items, MenuItemListener listener, ViewGroup parent) {
        if (context == null || context.isFinishing()) {
            return null;
        }

        MenuDialog menu = new MenuDialog(context, null, null, items, listener, true, parent);
        menu.d();
        return menu;
    }

    public static void showUnbindDialog(Activity context, MenuItemListener listener) {
        showUnbindDialog(context, listener, null);
    }

    public static void showUnbindDialog(Activity context, MenuItemListener listener, c_2 dismissListener) {
        if (context == null || context.isFinishing()) {
            return;
        }

        String title = ResourceUtils.getString(R.string.alert_unbind_title);
        String desc = ResourceUtils.getString(R.string.alert_unbind_info);
        // The resource array is copied into a mutable list; 10 is only the initial capacity.
        String[] items = ResourceUtils.getStringArray2(R.array.alert_unbind_item);
        List<String> list = new ArrayList<>(10);
        list.addAll(Arrays.asList(items));

        MenuDialog menu = new MenuDialog(context, title, desc, list, listener);
        if (dismissListener != null) {
            menu.a(dismissListener);
        }
        menu.d();
    }

    public static void showComplainDialog(Activity context, MenuItemListener listener, boolean showSwitch) {
        showComplainDialog(context, listener, showSwitch, null);
    }

    public static void showComplainDialog(Activity context, MenuItemListener listener, boolean showSwitch, c_2 dismissListener) {
        if (context == null || context.isFinishing()) {
            return;
        }

        String title = ResourceUtils.getString(R.string.alert_complain_title);
        String desc = ResourceUtils.getString(R.string.alert_complain_info);
        String[] items = ResourceUtils.getStringArray2(R.array.alert_complain_item);
        List<String> list = new ArrayList<>(10);
        list.addAll(Arrays.asList(items));

        MenuDialog menu = new MenuDialog(context, title, desc, list, listener);
        // Called after construction, since setup has already run by then.
        menu.setSwitchOn(showSwitch);
        if (dismissListener != null) {
            menu.a(dismissListener);
        }
        menu.d();
    }

    public interface MenuItemListener {
        void onMenuItemClick(int position, String itemText, boolean switchIsOn);
    }

    private class MenuAdapter extends BaseAdapter {

        private List<String> items;

        public MenuAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return (items == null ? 0 : items.size());
        }

        /**
         * Returns null for an index at or past the end, or when there are no items.
         */
        public String itemAt(int index) {
            return (items == null
                    || items.size() <= index) ? null : items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView itemView;
            if (convertView == null) {
                itemView = (TextView) inflater.inflate(R.layout.k_card_menu_item, parent, false);
            } else {
                itemView = (TextView) convertView;
            }

            // Text is set only when it is non-empty.
            if (!TextUtils.isEmpty(itemAt(position))) {
                itemView.setText(itemAt(position));
            }

            // Background depends on position. With three items the rows get up, mid and down; with
            // one item it gets single.
            if (position == 0) {

                if (getCount() == 1) {
                    itemView.setBackgroundResource(R.drawable.bg_mine_item_single);
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_mine_item_up);
                }
            } else if (position == getCount() - 1) {
                itemView.setBackgroundResource(R.drawable.bg_mine_item_down);
            } else {
                itemView.setBackgroundResource(R.drawable.bg_mine_item_mid);
            }

            // The switch state is read at tap time, and the listener is optional.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClick(position, itemAt(position), switchView.isSelected());
                }

                MenuDialog.this.f();
            });
            return itemView;
        }
    }
}
