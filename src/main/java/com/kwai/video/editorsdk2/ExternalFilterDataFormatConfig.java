package com.kwai.video.editorsdk2;

/**
 * The frame data an external filter asks for before it gets the frame.
 */
public class ExternalFilterDataFormatConfig {
}
