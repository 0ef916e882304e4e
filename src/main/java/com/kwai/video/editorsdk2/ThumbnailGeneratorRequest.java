/*
 * Immutable once built: the Builder's values are copied into final package-private fields that
 * ThumbnailGenerator.getThumbnailSync reads. Later setter calls on the same Builder leave requests
 * already built unchanged.
 */
package com.kwai.video.editorsdk2;

/**
 * One thumbnail wanted from a ThumbnailGenerator: where in the playback and at what size.
 */
public class ThumbnailGeneratorRequest {

    final double positionSec;
    final int width;
    final int height;

    private ThumbnailGeneratorRequest(Builder builder) {
        this.positionSec = builder.positionSec;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static class Builder {
        /**
         * Unset values stay 0. Position 0 is the start of playback, and a zero width or height
         * makes the generator return a full-size frame.
         */
        private double positionSec;
        private int width;
        private int height;

        public Builder setPositionByPlaybackPositionSec(double positionSec) {
            this.positionSec = positionSec;
            return this;
        }

        public Builder setThumbnailSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ThumbnailGeneratorRequest build() {
            return new ThumbnailGeneratorRequest(this);
        }
    }
}
