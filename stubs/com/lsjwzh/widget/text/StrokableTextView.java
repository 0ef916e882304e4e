// Stand-in for the text widget library's StrokableTextView: a TextView that can outline its text; no outline is asked for here.
package com.lsjwzh.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokableTextView extends TextView {
  public StrokableTextView(Context context) {
    super(context);
  }

  public StrokableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StrokableTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
