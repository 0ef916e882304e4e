/*
 * Shows a user's profile facts as icon-and-text tags in a RecyclerView. updateTags rebuilds two
 * parallel lists, holding a text and its icon at the same index, in the order location, zodiac,
 * school, occupation. If the user has a locale, a hometown tag is inserted in the lookup's
 * callback before the adapter is notified. Binding reads both lists at the same position.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.DateTextUtil;
import com.valtalix.android.kinder.utils.LocaleUtil;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Kept in step with tagIcons: each add to one list has a matching add to the other at the same
     * index.
     */
    private ArrayList<String> tagTexts = new ArrayList<>(5);
    private ArrayList<Integer> tagIcons = new ArrayList<>(5);

    public void updateTags(User user, boolean showLocation) {
        // A null user leaves the previous tags in place and sends no notification.
        if (user == null) return;
        tagTexts.clear();
        tagIcons.clear();

        //城市位置
        if (showLocation && user.poiInfo != null && !TextUtils.isEmpty(user.poiInfo.getText())) {
            // Location appears only when the caller asks for it and the POI text is non-empty.
            tagTexts.add(user.poiInfo.getText());
            tagIcons.add(R.drawable.tag_icon_poi);
        }

        String zodiac = null;
        //生理年龄。生日，星座
        if (!TextUtils.isEmpty(user.birthday)) {
            // The zodiac is derived only when a birthday exists; otherwise it stays null, which
            // makes hasZodiac false.
            zodiac = user.getZodiac();
            if (!TextUtils.isEmpty(zodiac)) {
                tagTexts.add(zodiac);
                tagIcons.add(DateTextUtil.getZodiacIcon(zodiac));
            }
        }

        //学校
        if (!TextUtils.isEmpty(user.school)) {
            tagTexts.add(user.school);
            tagIcons.add(R.drawable.tag_icon_school);
        }
        //职业
        if (!TextUtils.isEmpty(user.occupation)) {
            tagTexts.add(user.occupation);
            tagIcons.add(R.drawable.tag_icon_job);
        }

        // Held in an effectively final local so that the lambda can read it.
        boolean hasZodiac = !TextUtils.isEmpty(zodiac);
        if (!TextUtils.isEmpty(user.locale)) {
            // The hometown tag goes at index 1 when a zodiac tag exists, else at 0; with only
            // zodiac and school tags the result is zodiac, hometown, school. Notification happens
            // inside the callback, so the view refreshes once the lookup answers, even when it
            // yields no text.
            LocaleUtil.queryLocale(user.locale, locale -> {
                String localeText = LocaleUtil.getLocaleText(locale);
                if (!TextUtils.isEmpty(localeText)) {
                    localeText = "家乡：" + localeText;
                    tagTexts.add(hasZodiac ? 1 : 0, localeText);
                    tagIcons.add(hasZodiac ? 1 : 0, R.drawable.tag_icon_homeland);// 家乡Tag需要排在生理年龄的Tag后面
                }
                notifyDataSetChanged();
            });
        } else {
            // With no locale the lists are already complete, so the adapter is notified at once.
            notifyDataSetChanged();
        }
    }

    public TagsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int vt) {
        // Inflated with no parent, so layout params from the item XML root are not applied.
        return new TagViewHolder(View.inflate(context, R.layout.card_tags_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Returns without binding when the position is outside the current lists.
        if (tagTexts == null || pos < 0 || pos >= tagTexts.size()) {
            return;
        }

        String tagText = tagTexts.get(pos);
        TagViewHolder vh = (TagViewHolder) viewHolder;

        TextView textView = vh.tagText;
        textView.setText(tagText);
        // The icon goes at the start of the text, taken from tagIcons at the same position.
        textView.setCompoundDrawablesWithIntrinsicBounds(tagIcons.get(pos), 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return tagTexts.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag_item_text);
        }
    }

}
