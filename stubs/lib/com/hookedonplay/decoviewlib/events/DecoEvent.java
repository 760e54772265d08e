/*
 * Stand-in for com.hookedonplay.decoviewlib.events.DecoEvent of DecoView 1.2
 * (com.github.bmarrdev:android-decoview-charting, published on JitPack only, not on Maven Central).
 * Only the move event the app uses: a new position for a series, after a delay, over a duration.
 */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder builder) {
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        duration = builder.duration;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /**
     * The series to move; negative means every series.
     */
    public int getIndexPosition() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getEffectDuration() {
        return duration;
    }

    public static class Builder {
        private final float endPosition;
        private int index = -1;
        private long delay;
        private long duration = 2000;

        public Builder(float endPosition) {
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
