/*
 * Hides the camera page's four top-menu views on the event numbered 0x800002 and shows them again
 * on 0x800003 or 0x800004. It looks the views up in the activity each time. Every event, handled
 * or not, then goes on to the base Controller's onHandleEvent, and its result is returned.
 */
package com.valtalix.android.kinder.publish.fragment.overlay;

import android.app.Activity;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;

/**
 * The camera page's top menu (flash, timer, camera switch, entry): hidden while a segment is
 * being recorded, shown again when the segment or the recording ends.
 */
public class MenuController extends Controller {

    private static final int[] MENU_IDS = {R.id.main_menu_flash, R.id.main_menu_set_time,
            R.id.main_menu_switch_camera, R.id.include_main_menu_h5_enter};

    private final Activity activity;

    public MenuController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getEventFlag() {
        // The record events, 0x800000 plus 1 to 4.
        return 0x800000 | super.getEventFlag();
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            // The case labels are written in decimal: 8388610 is 0x800000 + 2, and the next two
            // are + 3 and + 4, all within the bit that getEventFlag adds.
            case 8388610:
                setMenuVisible(false);
                break;
            case 8388611:
            case 8388612:
                setMenuVisible(true);
                break;
            default:
                break;
        }
        return super.onHandleEvent(event);
    }

    private void setMenuVisible(boolean visible) {
        for (int id : MENU_IDS) {
            View view = activity.findViewById(id);
            if (view != null) {
                // INVISIBLE rather than GONE keeps each view's space in the layout, so nothing
                // shifts while the menu is hidden; ids not present in the current layout are
                // skipped.
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
