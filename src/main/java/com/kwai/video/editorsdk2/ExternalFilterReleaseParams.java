package com.kwai.video.editorsdk2;

/**
 * What an external filter is released with.
 */
public class ExternalFilterReleaseParams {
}
