/*
 * One row for DialogItemAdapter: required text, an optional icon, and a text color where 0 means
 * the adapter's default.
 */
package com.valtalix.android.kinder.widget.dialog;

import com.valtalix.android.kinder.widget.TextHolder;
import com.valtalix.android.kinder.widget.DrawableHolder;

public class DialogItem {
    /**
     * 必须参数 名字
     */
    TextHolder textProvider;
    /**
     * 可选参数 图标
     */
    DrawableHolder iconProvider;
    /**
     * 可选参数
     */
    int textColor;

}
