/*
 * Implementations build their own org.json form when asked.
 */
package com.kwai.imsdk.internal.data;

import org.json.JSONObject;

/**
 * A value that writes itself as a JSON object.
 */
public interface JsonConvertible {
    JSONObject toJSONObject();
}
