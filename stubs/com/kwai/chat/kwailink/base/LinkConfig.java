// Stand-in for the long-connection client's link switches (outside library).
package com.kwai.chat.kwailink.base;

public class LinkConfig {
    private final boolean useHttp;

    public LinkConfig(boolean useHttp) {
        this.useHttp = useHttp;
    }

    public boolean isUseHttp() {
        return useHttp;
    }
}
