/*
 * A vertical bubble containing a bold title and a bold description from its layout. Only the
 * description text can change after construction, through setDescText.
 */
package com.valtalix.android.kinder.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class MatchAgainGuide extends LinearLayout {
    private TextView descView;

    public MatchAgainGuide(Context context) {
        super(context);
        initView(context);
    }

    public MatchAgainGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_match_again_guide, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.msg_relove_bg_pop);
        // Padding is 12 dp on the sides, 10 dp at the top and 16 dp at the bottom, each converted
        // to pixels.
        setPadding(ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(16.0F));
        TextView tv_title = findViewById(R.id.tv_match_again_1);
        descView = findViewById(R.id.tv_match_again_2);

        tv_title.getPaint().setFakeBoldText(true);
        descView.getPaint().setFakeBoldText(true);
    }

    /**
     * Relies on initView having found tv_match_again_2, which both constructors ensure.
     */
    public void setDescText(String text) {
        descView.setText(text);
    }

}
