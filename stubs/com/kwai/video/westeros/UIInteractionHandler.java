// SKELETON
package com.kwai.video.westeros;

public class UIInteractionHandler {
}
