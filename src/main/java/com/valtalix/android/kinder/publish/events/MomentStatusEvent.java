/*
 * Event posted on EventBus to report a moment's state, holding the moment plus its itemId and
 * status copied when the event is built.
 */
package com.valtalix.android.kinder.publish.events;

import com.valtalix.android.kinder.model.Moment;

public class MomentStatusEvent {
    public String itemId;
    public int status;
    public Moment moment;

    public MomentStatusEvent(Moment moment) {
        this.moment = moment;
        this.itemId = moment.itemId;
        this.status = moment.status;
    }
}
