/*
 * Builds one tab view per category name, each holding a title and a selection marker, with the
 * marker stored as the tab's tag. The first tab starts selected. Clicking a tab selects it and
 * reports its index and name to the listener. attach adds the tabs to a parent; setSelectCategory
 * marks at most one tab.
 */
package com.valtalix.android.kinder.camera.mv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MV分类指示器
 */
public class CategoryNameIndicator {

    private List<View> mCategoryNames;
    private int mSelectIndex = -1;
    private OnItemClickListener mOnItemClickListener;

    public CategoryNameIndicator(List<String> names) {
        mCategoryNames = new ArrayList<>();
        // A null list builds no tabs, so attach adds nothing and selection calls do nothing.
        if (names != null) {
            initViews(names);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void initViews(List<String> names) {
        for (int i = 0; i < names.size(); i++) {
            View view = View.inflate(KwaiApp.getAppContext(), R.layout.layout_mv_category, null);
            TextView tvMvCategory = (TextView) view.findViewById(R.id.tv_mv_category_title);
            View viewMvCategory = view.findViewById(R.id.view_mv_category_selected);
            tvMvCategory.setText(names.get(i));
            // The tag holds the marker so setSelectCategory can toggle it without another lookup.
            view.setTag(viewMvCategory);
            if (i == 0) {
                tvMvCategory.setSelected(true);
                ViewUtils.show(viewMvCategory);
            } else {
                tvMvCategory.setSelected(false);
                ViewUtils.hide(viewMvCategory);
            }

            final int index = i;
            // The listener field is read at click time, so a listener set after construction still
            // receives clicks.
            view.setOnClickListener(v -> {
                setSelectCategory(index);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, index, names.get(index));
                }
            });
            mCategoryNames.add(view);
        }
    }

    /**
     * An index outside 0 to size-1, such as -1, leaves every tab unselected.
     */
    public void setSelectCategory(int index) {
        for (int i = 0; i < mCategoryNames.size(); i++) {
            View view = mCategoryNames.get(i);
            if (i == index) {
                view.setSelected(true);
                ViewUtils.show((View) view.getTag());
            } else {
                view.setSelected(false);
                ViewUtils.makeInvisible((View) view.getTag());
            }
        }
    }

    /**
     * A view can have only one parent, so each indicator should be attached once.
     */
    public void attach(ViewGroup parentView) {
        for (View view : mCategoryNames) {
            parentView.addView(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index, String categoryName);
    }
}
