package com.mivorio.dev680484.app766367;

final class MusicPlayer {
    private MusicPlayer() {
    }

    /** Player events named in the audio service's broadcasts. */
    enum State {
        /**
         * The event name that AudioServiceReceiver acts on.
         */
        Paused
    }
}
