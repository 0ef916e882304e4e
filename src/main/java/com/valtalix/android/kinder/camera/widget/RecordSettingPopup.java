/*
 * Shows a full-width bottom popup with two wheels, one for a recording duration and one for a part
 * count, and reports the chosen labels when the popup closes. The constructor measures the screen,
 * builds the popup and fills both wheels, preselecting items from the numeric values passed in.
 * While a wheel scrolls, its listener restyles that wheel's item views according to the current
 * resolution ratio. On dismissal the labels under each wheel are read back and handed to the
 * listener, so setDismissListener must be called before the popup can be dismissed.
 */
package com.valtalix.android.kinder.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.widget.wheelview.WheelView;
import com.valtalix.android.kinder.camera.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecordSettingPopup {

    private Context context;
    /**
     * Width in pixels of the default display, used as the popup width so the popup spans the
     * screen.
     */
    private int screenWidth;

    public PopupWindow popupWindow;

    public WheelView timeWheelView;
    private List<String> timeItems;
    public NumericWheelAdapter timeAdapter;

    public WheelView partWheelView;
    private List<String> partItems;
    public NumericWheelAdapter partAdapter;

    public LinearLayout wheelGroupLayout;

    public View containerView;
    public TextView partTextView;
    public TextView timeTextView;


    /**
     * Receives the labels on dismissal; the dismiss callback calls it without a null check.
     */
    private DismissListener dismissListener;

    /**
     * The context is cast to Activity in initPopup, so passing any other Context fails with a
     * ClassCastException.
     */
    public RecordSettingPopup(Context context, float time, int part) {
        this.context = context;
        initPopup(context, time, part);
    }

    private void initPopup(Context context, float time, int part) {
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_popup_wheel_view, null);
        wheelGroupLayout = popupView.findViewById(R.id.wheel_group_layout);

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touches enabled below, a tap outside closes the popup and fires the dismiss
        // callback.
        popupWindow = new PopupWindow(popupView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        initWheels(popupView, time, part);
        containerView = popupView.findViewById(R.id.ll_switch_function_container);
        partTextView = popupView.findViewById(R.id.tv_switch_function_select_part);
        timeTextView = popupView.findViewById(R.id.tv_switch_function_select_time);

        //弹窗消失时回传设置
        popupWindow.setOnDismissListener(() -> {
            // Labels are read back rather than indices, e.g. time index 1 yields "30S" and part
            // index 4 yields the fifth part label.
            String curTimeStr = timeItems.get(timeWheelView.getCurrentItem());
            String curPartStr = partItems.get(partWheelView.getCurrentItem());
            dismissListener.onDismiss(curTimeStr, curPartStr);
        });
    }


    private void initWheels(View view, float time, int part) {
        timeWheelView = (WheelView) view.findViewById(R.id.time_wheel_view);
        partWheelView = (WheelView) view.findViewById(R.id.part_wheel_view);

        // Labels are matched by text in updateItemStyles, so each list must keep its entries
        // distinct.
        timeItems = new ArrayList<>();
        timeItems.add("10S");
        timeItems.add("30S");
        timeItems.add("60S");
        partItems = new ArrayList<>();
        partItems.add("1");
        partItems.add("2");
        partItems.add("3");
        partItems.add("4");
        partItems.add("自由");

        timeAdapter = new NumericWheelAdapter(context, timeItems);
        timeWheelView.setViewAdapter(timeAdapter);
        timeAdapter.setLabel("");
        timeAdapter.setSelectedTextColor(context.getResources().getColor(R.color.white));
        timeAdapter.setSelectedTextSize(12);
        timeAdapter.setUnselectedTextColor(context.getResources().getColor(R.color.color_99ffffff));
        timeAdapter.setUnselectedTextSize(10);
        timeWheelView.setDivideLineOrientation(1);
        timeWheelView.setCyclic(false);

        partAdapter = new NumericWheelAdapter(context, partItems);
        partWheelView.setViewAdapter(partAdapter);
        partAdapter.setLabel("");
        partAdapter.setSelectedTextColor(context.getResources().getColor(R.color.white));
        partAdapter.setSelectedTextSize(12);
        partAdapter.setUnselectedTextColor(context.getResources().getColor(R.color.color_99ffffff));
        partAdapter.setUnselectedTextSize(10);
        partWheelView.setDivideLineOrientation(0);
        partWheelView.setCyclic(false);

        // Both the adapter and the wheel receive the start index, and the changing listeners keep
        // the adapter's copy in step as the wheel scrolls.
        int curTimeIndex = timeToIndex(time);
        int curPartIndex = partToIndex(part);
        timeAdapter.setCurrentIndex(curTimeIndex);
        partAdapter.setCurrentIndex(curPartIndex);
        timeWheelView.setCurrentItem(curTimeIndex);
        partWheelView.setCurrentItem(curPartIndex);

        timeWheelView.setWheelBackground(0);
        partWheelView.setWheelBackground(0);

        // Fires as the wheel moves. It looks up the text under the current item and restyles every
        // item view around that text.
        timeWheelView.addChangingListener((wheel, oldValue, newValue) -> {
            String currentText = (String) timeAdapter.getItemText(timeWheelView.getCurrentItem());
            updateItemStyles(currentText, timeAdapter, ResolutionRatioService.getInstance().getCurResolutionRatio());
            timeAdapter.setCurrentIndex(timeWheelView.getCurrentItem());
        });

        partWheelView.addChangingListener((wheel, oldValue, newValue) -> {
            String currentText = (String) partAdapter.getItemText(partWheelView.getCurrentItem());
            updateItemStyles(currentText, partAdapter, ResolutionRatioService.getInstance().getCurResolutionRatio());
            partAdapter.setCurrentIndex(partWheelView.getCurrentItem());
        });
    }

    /**
     * Anchors the popup to the bottom edge of the window that holds parent, with no offset.
     */
    public void showAtBottom(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only the exact values 10000, 30000 and 60000 match, giving indices 0, 1 and 2 of timeItems.
     * Any other value, e.g. 15000, falls back to index 0 ("10S").
     */
    private int timeToIndex(float time) {
        int index = 0;
        if (time == 10000.0F) {
            index = 0;
        } else if (time == 30000.0F) {
            index = 1;
        } else if (time == 60000.0F) {
            index = 2;
        }
        return index;
    }

    /**
     * Maps parts 1 to 4 onto indices 0 to 3, and -1 onto index 4, the last part label. Anything
     * else, e.g. 0 or 5, falls back to index 0 ("1").
     */
    private int partToIndex(int part) {
        int index = 0;
        if (part == 1) {
            index = 0;
        } else if (part == 2) {
            index = 1;
        } else if (part == 3) {
            index = 2;
        } else if (part == 4) {
            index = 3;
        } else if (part == -1) {
            index = 4;
        }
        return index;
    }

    /**
     * 修改Item样式
     */
    private void updateItemStyles(String currentItem, NumericWheelAdapter adapter, int resolutionRatio) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString().trim();
            if (currentItem.equals(currentText)) {
                textvew.setTextSize(12);
                if (resolutionRatio == 2) {
                    textvew.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textvew.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            } else {
                textvew.setTextSize(10);
                if (resolutionRatio == 2) {
                    textvew.setTextColor(context.getResources().getColor(R.color.color_99ffffff));
                } else {
                    textvew.setTextColor(context.getResources().getColor(R.color.color_99000000));
                }
            }
        }
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss(String time, String part);
    }

}
