/*
 * A clickable span that draws a user's name in a given colour with no underline and opens that
 * user's profile when tapped. If the tapped view has a tag, the tap only clears the tag and does
 * not open the profile. clicked records that a profile was opened.
 */
package com.valtalix.android.kinder.comment;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valtalix.android.kinder.home.square.ProfileActivity;

public class UserNameSpan extends ClickableSpan {
    private String userId;
    private int color;
    public boolean clicked = false;

    public UserNameSpan(String userId, int color) {
        this.userId = userId;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A colour of 0 leaves the paint's current colour.
        if (color != 0) {
            ds.setColor(color);
        }
        //设置文件下换线 false 表示 不进行设置，true表示进行下划线设置
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view.getTag() != null) {
            view.setTag(null);
        } else {
            clicked = true;
            ProfileActivity.startProfile(view.getContext(), userId, 8);
        }
    }
}
