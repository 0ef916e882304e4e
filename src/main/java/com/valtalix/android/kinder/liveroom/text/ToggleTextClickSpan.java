/*
 * Click span that, when replaceText is set, casts the clicked widget to LiveMessageView and shows
 * clickedText in it, then passes the click to clickListener if one is set.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

final class ToggleTextClickSpan extends ClickableSpan {

  boolean replaceText;
  SpannableString clickedText;
  View.OnClickListener clickListener;

  @Override
  public void onClick(@NonNull View widget) {
    if (replaceText) {
      LiveMessageView liveMessageView = (LiveMessageView) widget;
      liveMessageView.setText(clickedText);
    }
    if (clickListener != null) {
      clickListener.onClick(widget);
    }
  }
}
