/*
 * Chosen by LivePkManager from the two scores when punishment begins; equal scores give TIE.
 */
package com.valtalix.android.kinder.liveroom.pk;

/**
 * How a PK ended for the anchor of the room.
 */
public enum LivePkResult {
    WIN, LOSE, TIE
}
