/* Stand-in for the host's media SDK entry: the video SDK is not here, so calls do nothing. */
package com.yy.mobile.sdkwrapper.yylive.media;

public interface MediaVideoProtocol {

    void vodMuteLiveAudio(boolean mute);

    /** Gives the media SDK object. */
    class Factory {
        private static final MediaVideoProtocol NONE = new MediaVideoProtocol() {
            @Override
            public void vodMuteLiveAudio(boolean mute) {
            }
        };

        public static MediaVideoProtocol get() {
            return NONE;
        }
    }
}
