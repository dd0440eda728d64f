package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * Replacement for the watch library's RegistrationInformation: what an extension tells the host
 * when it registers.
 */
public abstract class RegistrationInformation {

    public abstract int getRequiredControlApiVersion();

    /** The extension's values, under the names in Registration. */
    public abstract ContentValues getExtensionRegistrationConfiguration();

    public abstract boolean isDisplaySizeSupported(int width, int height);
}
