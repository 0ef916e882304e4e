package com.kwai.video.editorsdk2;

/**
 * What an external filter gives back for a frame it did not draw into the target itself.
 */
public class ExternalFilterResult {
}
