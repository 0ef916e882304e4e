// SKELETON
package com.kwai.video.ksliveplayer;

public class KSLivePlayerBuilder {
}
