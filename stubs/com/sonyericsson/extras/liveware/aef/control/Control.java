package com.sonyericsson.extras.liveware.aef.control;

/**
 * Stand-in for the watch library's control API: the names of the intents and extras that pass
 * between the host app and a control extension.
 */
public class Control {

    public static class Intents {

        public static final String CONTROL_START_INTENT = "com.sonyericsson.extras.aef.control.START";
        public static final String CONTROL_RESUME_INTENT = "com.sonyericsson.extras.aef.control.RESUME";
        public static final String CONTROL_PAUSE_INTENT = "com.sonyericsson.extras.aef.control.PAUSE";
        public static final String CONTROL_STOP_INTENT = "com.sonyericsson.extras.aef.control.STOP";
        public static final String CONTROL_SWIPE_EVENT_INTENT = "com.sonyericsson.extras.aef.control.SWIPE_EVENT";
        public static final String CONTROL_DISPLAY_DATA_INTENT = "com.sonyericsson.extras.aef.control.DISPLAY_DATA";
        public static final String CONTROL_SET_SCREEN_STATE_INTENT = "com.sonyericsson.extras.aef.control.SET_SCREEN_STATE";

        /** The package of the host app that a control intent comes from or goes to. */
        public static final String EXTRA_HOST_PACKAGE_NAME = "host_package_name";
        public static final String EXTRA_SWIPE_DIRECTION = "swipe_direction";
        /** PNG bytes of a display image. */
        public static final String EXTRA_DATA = "data";
        public static final String EXTRA_SCREEN_STATE = "screen_state";

        public static final int SCREEN_STATE_OFF = 0;
        public static final int SCREEN_STATE_DIM = 1;
        public static final int SCREEN_STATE_ON = 2;
        /** The host decides when the screen dims and turns off. */
        public static final int SCREEN_STATE_AUTO = 3;
    }
}
