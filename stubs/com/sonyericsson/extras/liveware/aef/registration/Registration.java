package com.sonyericsson.extras.liveware.aef.registration;

/**
 * Stand-in for the watch library's registration API: the host's registration request and the
 * names of the values in an extension's registration configuration.
 */
public class Registration {

    public static final String EXTENSION_REGISTER_REQUEST =
            "com.sonyericsson.extras.liveware.aef.registration.EXTENSION_REGISTER_REQUEST";

    public static final String NAME = "name";
    public static final String EXTENSION_KEY = "extension_key";
    public static final String EXTENSION_ICON_URI = "extension_icon_uri";
}
