/*
 * Adapts a list of DialogItem to ListView rows, each a single TextView from the bottom sheet item
 * layout. getView builds a row's title once per position, putting the item's icon before the text
 * as an image span when there is one, and caches it. Later calls for the same position reuse the
 * cached text and only reapply the color.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.span.CenteredImageSpan;

import java.util.List;

public class DialogItemAdapter extends BaseAdapter {

    private Context context;
    @NonNull
    private List<DialogItem> items;
    /**
     * Keyed by position and never cleared, so a title stays as first built even if the item at
     * that position later changes.
     */
    private SparseArray<CharSequence> titleCache;

    public DialogItemAdapter(Context context, @NonNull List<DialogItem> items) {
        this.context = context;
        this.items = items;
        this.titleCache = new SparseArray<>(items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // The row layout's root must itself be a TextView, since the view is cast directly.
            convertView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_item, parent, false);
            textView = (TextView) convertView;
        } else {
            textView = (TextView) convertView;
        }
        DialogItem dialogItem = (DialogItem) getItem(position);
        CharSequence title = titleCache.get(position);
        if (title == null) {
            Drawable icon = dialogItem.iconProvider == null ? null : dialogItem.iconProvider.getDrawable(context);
            if (icon != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder(dialogItem.textProvider.getText(context));
                title = builder;
                // The leading space is the character the image span covers; it sits at index 0 so
                // the icon comes before the text.
                builder.insert(0, " ");
                // The icon is drawn square, with its intrinsic height on both sides, e.g. a 24x48
                // drawable gets 48x48 bounds.
                icon.setBounds(0, 0, icon.getIntrinsicHeight(), icon.getIntrinsicHeight());
                CenteredImageSpan imageSpan = new CenteredImageSpan(icon, "");
                builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                title = dialogItem.textProvider.getText(context);
            }
            titleCache.put(position, title);
        }
        textView.setText(title);

        // The color is set on every bind, because a recycled row keeps the previous item's color;
        // 0 selects a fixed default.
        textView.setTextColor(dialogItem.textColor == 0 ? 0xFF333333 : dialogItem.textColor);
        return convertView;
    }
}
