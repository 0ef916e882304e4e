// SKELETON
package com.kwai.player.qos;

public class StreamQosInfo {
}
