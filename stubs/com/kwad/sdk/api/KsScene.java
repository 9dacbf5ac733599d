// Stand-in for the Kuaishou ad SDK (an ad service, not available here and not rebuilt): only the
// members this app's adapter calls; loads answer with a local placeholder ad.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * The orientation and ad count are dropped here, unlike in the Kuaishou builder.
         */
        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
