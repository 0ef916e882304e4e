/*
 * Message passed through the controller tree: sender, optional target, a packed id, the arguments
 * and an optional callback. Both create methods leave target null. Unless other code assigns
 * target afterwards, groups route these events by event flags.
 */
package com.valtalix.android.kinder.contorller.event;

import com.valtalix.android.kinder.contorller.controller.Controller;

import java.util.Arrays;

public class ControllerEvent {
    public Controller source;
    public Controller target;
    /**
     * The upper 16 bits are matched against the children's getEventFlag to choose who is tried;
     * the lower 16 bits hold the rest of the id.
     */
    public final int eventId;

    public final Object[] args;

    public EventCallback callback;

    private ControllerEvent(Controller source, int eventId, Object... objects) {
        this(source, eventId, null, objects);
    }

    private <T> ControllerEvent(Controller source, int eventId, EventCallback<T> eventCallback, Object... objects) {
        this(source, null, eventId, eventCallback, objects);
    }

    private <T> ControllerEvent(Controller source, Controller target, int eventId, EventCallback<T> eventCallback, Object... objects) {
        this.source = source;
        this.target = target;
        this.eventId = eventId;
        this.args = objects;
        this.callback = eventCallback;
    }

    public static ControllerEvent create(Controller source, int eventId, Object... objects) {
        return new ControllerEvent(source, eventId, objects);
    }

    public static <T> ControllerEvent create(Controller source, int eventId, EventCallback<T> eventCallback, Object... objects) {
        return new ControllerEvent(source, eventId, eventCallback, objects);
    }

    /**
     * Example: eventId 0x00030007 prints event_id 3 and sub_event_id 7; source must be non-null
     * here.
     */
    @Override
    public String toString() {
        return "ControllerEvent{" +
                "mSource=" + source.getClass().getSimpleName() +
                ", mEventId=" + eventId +
                ", event_id" + ((eventId & 0xFFFF0000) >> 16) +
                ", sub_event_id" + (eventId - (eventId & 0xFFFF0000)) +
                ", mArgs=" + Arrays.toString(args) +
                ", mEventCallback=" + callback +
                ", mTarget=" + target +
                '}';
    }
}
