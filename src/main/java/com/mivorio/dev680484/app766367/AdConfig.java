package com.mivorio.dev680484.app766367;

final class AdConfig {
    private AdConfig() {
    }

    /** Where on a screen an ad goes. */
    enum Placement {
        /**
         * The only placement. AdHelper.loadBanner takes it as an argument.
         */
        CONTENT
    }
}
