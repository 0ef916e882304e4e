/*
 * Holds every option that CustomDialog and DialogBinder read, in package-private fields set from
 * within this package. An int of 0, a null reference or empty text means unset, and where both a
 * literal and a resource id exist, the literal wins.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import com.velbeno.utility.BiCallback;

import java.util.List;

/**
 * Common params class for Dialogs.
 */
public class DialogParams {

    int titleRes;
    int messageRes;
    int extraRes;
    int negativeRes;
    int neutralRes;
    int positiveRes;
    int contentRes;
    int customViewRes;
    int itemsRes;
    /**
     * Each entry is a string resource id, resolved when the list is filled.
     */
    int[] itemsResArray;
    int negativeColor;
    int positiveColor;
    int itemLayout;
    int iconRes;

    CharSequence extra;
    CharSequence title;
    CharSequence message;
    CharSequence negativeText;
    CharSequence neutralText;
    CharSequence positiveText;
    CharSequence[] items;
    DialogInterface.OnClickListener itemListener;

    List<DialogItem> itemList;

    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener positiveListener;

    ConfirmSource negativeAction;
    ConfirmSource neutralAction;
    ConfirmSource positiveAction;

    Drawable icon;

    ListAdapter adapter;
    /**
     * Both default to true. In DialogBinder, cancelable decides whether the close view does
     * anything, and dismissOnNeutral decides whether the neutral button dismisses.
     */
    boolean dismissOnNeutral = true;
    boolean cancelable = true;


    View contentView;
    BiCallback<DialogInterface, View> contentCallback;
    View customView;
    BiCallback<DialogInterface, View> customViewCallback;

    DialogInterface.OnDismissListener dismissListener;
}
