/*
 * Mirrors the asset list of a native object identified by a long holder. The constructor fetches a
 * JSON array once, parses each entry into an FMAEAssets record, and indexes the records by refId
 * and by name. Lookups read only these Java-side copies. The texture-replacement calls forward to
 * native code, and they return false once the holder is zero or negative, which release() causes.
 */
package com.kwai.FaceMagic.nativePort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMAEAssetsManager {

    private long mHolder = 0;
    private List<FMAEAssets> mAssets = null;
    private Map<String, FMAEAssets> mAssetsIdMap = null;
    private Map<String, FMAEAssets> mAssetsNameMap = null;

    /**
     * One parsed asset entry; each visibleTime element is a two-float array taken from indices 0
     * and 1 of a JSON range.
     */
    public static class FMAEAssets {
        public String refId;
        public String name;
        public String dir;
        public int width;
        public int height;
        public int refCount;
        public boolean replaceable;
        public List<float[]> visibleTime;
    }

    public FMAEAssetsManager(long holder) {
        mHolder = holder;
        mAssets = new ArrayList<>();
        mAssetsIdMap = new HashMap<>();
        mAssetsNameMap = new HashMap<>();

        // Expects a JSON array of objects with refId, name, dir, width, height, refCount,
        // replaceable and visibleTime keys; a missing key or a wrong type throws JSONException.
        String s = nativeSerializedAssets(mHolder);
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FMAEAssets assets = new FMAEAssets();
                assets.refId = jsonObject.getString("refId");
                assets.name = jsonObject.getString("name");
                assets.dir = jsonObject.getString("dir");
                assets.width = jsonObject.getInt("width");
                assets.height = jsonObject.getInt("height");
                assets.refCount = jsonObject.getInt("refCount");
                assets.replaceable = jsonObject.getBoolean("replaceable");
                assets.visibleTime = new ArrayList<>();
                JSONArray visibleTimeArray = jsonObject.getJSONArray("visibleTime");
                for (int j = 0; j < visibleTimeArray.length(); j++) {
                    JSONArray timeRange = visibleTimeArray.getJSONArray(j);
                    // Each range is narrowed from double to float. A range with fewer than two
                    // elements throws, which ends parsing for all remaining entries.
                    float[] floats = new float[]{(float) timeRange.getDouble(0),
                            (float) timeRange.getDouble(1)};
                    assets.visibleTime.add(floats);
                }
                mAssets.add(assets);
                // A duplicate refId or name overwrites the earlier map entry, so lookups return
                // the last one while mAssets still keeps every entry.
                mAssetsIdMap.put(assets.refId, assets);
                mAssetsNameMap.put(assets.name, assets);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only zeroes the holder so later replace calls return false; it makes no native call itself.
     */
    void release() {
        mHolder = 0;
    }

    public List<FMAEAssets> assets() {
        return mAssets;
    }

    public FMAEAssets getAssetsWithId(String refId) {
        return mAssetsIdMap.get(refId);
    }

    public FMAEAssets getAssetsWithName(String name) {
        return mAssetsNameMap.get(name);
    }

    public boolean replaceTextureWithId(String refId, int texture) {
        // Guard shared by every replace overload; a zero or negative holder returns before any
        // native call. The two-argument overloads pass false for both flips.
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceTextureWithId(mHolder, refId, texture, false, false);
    }

    public boolean replaceTextureWithId(String refId, int texture, boolean flipX, boolean flipY) {
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceTextureWithId(mHolder, refId, texture, flipX, flipY);
    }

    public boolean replaceTextureWithName(String name, int texture) {
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceTextureWithName(mHolder, name, texture, false, false);
    }

    public boolean replaceTextureWithName(String name, int texture, boolean flipX, boolean flipY) {
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceTextureWithName(mHolder, name, texture, flipX, flipY);
    }

    public boolean replaceAllTexture(int texture) {
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceAllTexture(mHolder, texture, false, false);
    }

    public boolean replaceAllTexture(int texture, boolean flipX, boolean flipY) {
        if (mHolder <= 0) {
            return false;
        }
        return nativeReplaceAllTexture(mHolder, texture, flipX, flipY);
    }

    /* Native functions */

    protected native String nativeSerializedAssets(long holder);

    protected native String nativeGetSerializedAssetsWithId(long holder, String id);

    protected native String nativeGetSerializedAssetsWithName(long holder, String name);

    protected native boolean nativeReplaceTextureWithId(long holder, String id, int texture, boolean flipX, boolean flipY);

    protected native boolean nativeReplaceTextureWithName(long holder, String name, int texture, boolean flipX, boolean flipY);

    protected native boolean nativeReplaceAllTexture(long holder, int texture, boolean flipX, boolean flipY);
}
