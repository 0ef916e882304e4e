// Stand-in for the long-connection client's trace source (outside library): the trace id of the current request, if any.
package com.kwai.chat.kwailink.debug;

public class TraceInfoProvider {
    private static final TraceInfoProvider INSTANCE = new TraceInfoProvider();
    private final ThreadLocal<String> current = new ThreadLocal<>();

    public static TraceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void setCurrentTraceInfo(String traceInfo) {
        current.set(traceInfo);
    }

    public String getCurrentTraceInfo() {
        return current.get();
    }
}
