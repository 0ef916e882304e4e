/*
 * Contract for picking link servers initially, after failures, and on failure reports.
 */
package com.kwai.chat.kwailink.session;

public interface ServerSelector {
    ServerProfile[] getNextServers(ServerProfile serverProfile, int failReason);

    ServerProfile[] getServers(boolean isBackground);

    boolean reportFailure(ServerProfile serverProfile);
}
