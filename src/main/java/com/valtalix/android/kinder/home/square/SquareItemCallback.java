/*
 * Lets a square item read its position and check moment availability, set a title, and report a
 * selected moment.
 */
package com.valtalix.android.kinder.home.square;

import com.valtalix.android.kinder.model.Moment;

public interface SquareItemCallback {
    public int getPosition();

    public void setTitle(String title);

    public boolean isAvailable(Moment moment);

    public void onMomentSelected(Moment moment);
}
