// Stand-in for the Kwai player's stream quality info (not in the first commit): the stream's comment text.
package com.kwai.player.qos;

public class StreamQosInfo {
    /** The comment carried in the stream's metadata. */
    public String comment = "";
}
