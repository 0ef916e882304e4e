/*
 * Built-in rule whose templates all use the image host. Sized requests add w and h as query
 * parameters.
 */
package com.kwai.imsdk.internal.config;

import com.kwai.imsdk.internal.ResourceManager;

/**
 * The built-in rule used until the server sends a config: every resource is downloaded from the
 * image host by its id (the WebP templates are the same).
 */
public class HardCodeResourceRule extends ResourceRule {

    public HardCodeResourceRule() {
        mUrl = ResourceManager.getImageHost() + "/rest/v2/app/download?resourceId={RESOURCE_ID}";
        // Example: id abc at 300 by 200 ends in download?resourceId=abc&w=300&h=200.
        mScaleUrl = mUrl + "&w={w}&h={h}";
        mWebpUrl = mUrl;
        mWebpScaleUrl = mScaleUrl;
    }
}
