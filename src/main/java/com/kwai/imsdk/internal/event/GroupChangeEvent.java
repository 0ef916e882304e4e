/*
 * The change type is fixed at construction. The affected group ids and the client id are filled in
 * afterwards by setters and stay null if never set; the group id list is stored as given.
 */
package com.kwai.imsdk.internal.event;

import java.util.List;

/**
 * Groups of one client changed: 1 notice, 2 cover, 3 name, 4 group list.
 */
public class GroupChangeEvent {
    private final int changeType;
    private List<String> groupIds;
    private String clientId;

    public GroupChangeEvent(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeType() {
        return changeType;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
