/*
 * Supplies the values that ExtensionService.register reads for each host app when the host asks
 * the extension to register. Those values are the registration configuration, the control API
 * version, and a size check run once per display. The check keeps only displays whose width and
 * height both equal the size that ModeChangerControlSmartWatch reports for this context.
 */
package com.cyraren.smartwatchmodechanger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.sonyericsson.extras.liveware.aef.registration.Registration;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * What the extension registers with the host: its name, key and icon, control API version 1, and
 * a display of the size that the control renders at.
 */
public class ModeChangerRegistrationInformation extends RegistrationInformation {

    private final Context mContext;

    ModeChangerRegistrationInformation(Context context) {
        mContext = context;
    }

    @Override
    public int getRequiredControlApiVersion() {
        return 1;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        // The resource id serves as the URI path, a form that ContentResolver resolves for
        // android.resource URIs, so the host can load the icon from this package.
        String iconUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName()
                + "/" + R.drawable.icon_extension;

        ContentValues values = new ContentValues();
        values.put(Registration.NAME, mContext.getString(R.string.extension_name));
        values.put(Registration.EXTENSION_KEY, ModeChangerExtensionService.EXTENSION_KEY);
        values.put(Registration.EXTENSION_ICON_URI, iconUri);
        return values;
    }

    @Override
    public boolean isDisplaySizeSupported(int width, int height) {
        // Both sides must match exactly. In the tests the host offers 128x128 and 220x176
        // displays, and only 128x128 is kept, so a 220x176 display fails on its width alone.
        return width == ModeChangerControlSmartWatch.getSupportedControlWidth(mContext)
                && height == ModeChangerControlSmartWatch.getSupportedControlHeight(mContext);
    }
}
