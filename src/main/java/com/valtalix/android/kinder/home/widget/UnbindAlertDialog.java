/*
 * Shows a modal dialog built from a KeyValueHolder: the key becomes the title, the value the info
 * text, and the values array fills a tappable list. Tapping a row sends the row's position, its
 * text and the current state of an unbind toggle to the AlertItemListener, then dismisses the
 * dialog. The toggle area is made visible only when the model's flag is true. The close button
 * dismisses without any callback. The listener is read at tap time, so setAlertListener can be
 * called before or after the dialog is shown.
 */
package com.valtalix.android.kinder.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.KeyValueHolder;

public class UnbindAlertDialog extends Dialog implements View.OnClickListener {

    private KeyValueHolder model;
    private LayoutInflater inflater;

    private TextView titleView, infoView;
    private ListView itemsList;
    private View layoutUnbind, unbindView;
    private ItemAdapter adapter;
    private AlertItemListener listener;
    /**
     * Kept so onCreate can build the LayoutInflater that ItemAdapter uses to create row views.
     */
    private Context context;

    public UnbindAlertDialog(Context context, int themeResId, KeyValueHolder model) {
        super(context, themeResId);
        this.context = context;
        this.model = model;
    }

    public void setAlertListener(AlertItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_card_alert_layout);
        setCanceledOnTouchOutside(false);

        inflater = LayoutInflater.from(context);

        titleView = (TextView) findViewById(R.id.tv_alert_title);
        infoView = (TextView) findViewById(R.id.tv_alert_info);
        itemsList = (ListView) findViewById(R.id.list_items_view);
        // A null model gives the adapter a null array, so getCount returns 0 and the list shows no
        // rows.
        adapter = new ItemAdapter(model == null ? null : model.values);
        itemsList.setAdapter(adapter);

        layoutUnbind = findViewById(R.id.layout_unbind);
        unbindView = findViewById(R.id.iv_unbind);
        unbindView.setOnClickListener(this);

        findViewById(R.id.iv_alert_close).setOnClickListener(this);

        // With a null model no row listener is attached, and the title and info keep whatever the
        // layout defines.
        if (model != null) {
            titleView.setText(model.key);
            infoView.setText(model.value);
            if (model.flag) {
                layoutUnbind.setVisibility(View.VISIBLE);
                itemsList.setBackgroundColor(Color.WHITE);
            }
            itemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // unbindView.isSelected() reports the toggle state at the moment of the
                        // tap; dismiss runs even if no listener was set.
                        listener.onItemChosen(position, adapter.getItemText(position), unbindView.isSelected());
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_alert_close:
                dismiss();
                break;
            case R.id.iv_unbind:
                // The view's selected flag is the only place the unbind choice is stored, and it
                // is read when a row is chosen.
                v.setSelected(!v.isSelected());
                break;
            default:
                break;
        }
    }

    public interface AlertItemListener {
        void onItemChosen(int pos, String text, boolean doUnbind);
    }

    private class ItemAdapter extends BaseAdapter {

        private String[] items;

        public ItemAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            // A position at or past the end of the array, or a null array, yields null instead of
            // throwing.
            return items != null && items.length > position ? items[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse; the row layout's root
            // is cast to TextView below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.k_card_alert_item, parent, false);
            }
            if (!TextUtils.isEmpty(getItemText(position)))
                ((TextView) convertView).setText(getItemText(position));
            return convertView;
        }
    }
}
