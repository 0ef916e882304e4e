/*
 * Badge that shows a user's age, or only a gender icon when the age is not positive, with icon and
 * background chosen by gender.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.model.User;

public class UserAgeView extends FrameLayout {

    private ImageView ageIcon;
    private TextView ageText;

    public UserAgeView(Context context) {
        super(context);
        initViews(context);
    }

    public UserAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_age_view, this);
        ageIcon = (ImageView) findViewById(R.id.iv_age);
        ageText = (TextView) findViewById(R.id.tv_age);
    }

    /**
     * A null user leaves the view unchanged. An age above 0 shows the number with a leading gender
     * drawable, while 0 or a negative age shows the icon alone.
     */
    public void setAge(User user) {
        if (user != null) {
            int age = user.getAge();
            if (age > 0) {
                ageText.setText(String.valueOf(age));
                ViewUtils.show(ageText);
                ViewUtils.hide(ageIcon);
            } else {
                ViewUtils.show(ageIcon);
                ViewUtils.hide(ageText);
            }

            // Any gender other than FEMALE, including an unset one, gets the male icon and blue
            // background. Both views are styled each time, so whichever one is visible matches.
            if (user.gender == User.Gender.FEMALE) {
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explore_icon_gender_female, 0, 0, 0);
                ageText.setBackgroundResource(R.drawable.bg_radius_8_red);
                ageIcon.setImageResource(R.drawable.explore_icon_gender_female);
                ageIcon.setBackgroundResource(R.drawable.bg_radius_8_red);
            } else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explore_icon_gender_male, 0, 0, 0);
                ageText.setBackgroundResource(R.drawable.bg_radius_8_blue);
                ageIcon.setImageResource(R.drawable.explore_icon_gender_male);
                ageIcon.setBackgroundResource(R.drawable.bg_radius_8_blue);
            }
        }
    }

    /**
     * Applies one height to both the text and the icon, so the two variants stay the same size.
     */
    public void setTvHeight(int height) {
        ViewGroup.LayoutParams lp = ageText.getLayoutParams();
        lp.height = height;
        ageText.setLayoutParams(lp);

        lp = ageIcon.getLayoutParams();
        lp.height = height;
        ageIcon.setLayoutParams(lp);
    }
}
