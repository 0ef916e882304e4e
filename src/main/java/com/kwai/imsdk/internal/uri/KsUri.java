package com.kwai.imsdk.internal.uri;

import android.text.TextUtils;

/**
 * 简单的Uri对象，用来处理SDK自己的uri
 */

public class KsUri {
    private String scope;
    private int index;

    public KsUri(String uri){
        if(!uri.startsWith("ks://")){
            throw new IllegalArgumentException("Invalid uri format.");
        }
        int i = uri.lastIndexOf('/');
        scope = uri.substring("ks://".length(), i);
        // A non-numeric tail throws NumberFormatException.
        index = Integer.valueOf(uri.substring(i+1));
    }

    public String getScope(){
        return scope;
    }

    public int getIndex(){
        return index;
    }

    public static boolean isKsUri(String uri){
        return !TextUtils.isEmpty(uri) && uri.startsWith("ks://");
    }
}
