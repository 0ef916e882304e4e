package com.valtalix.android.kinder.model.event;

/**
 * Marker event for a finished spring campaign login; MainActivity re-checks the campaign on it.
 */
public class SpringResultEvent {
}
