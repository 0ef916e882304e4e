// Stand-in for the live SDK message LiveShareMessage: a user shared the live to a platform.
package com.kwai.gzone.live.opensdk.model.message;

public class LiveShareMessage extends QLiveMessage {

    public int mThirdPartyPlatform;
}
