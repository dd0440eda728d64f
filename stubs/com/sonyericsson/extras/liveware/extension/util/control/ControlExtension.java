package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.aef.control.Control;

import java.io.ByteArrayOutputStream;

/**
 * Replacement for the watch library's ControlExtension: one control shown on one host app's
 * watch. The host calls the on* methods through ExtensionService; the control sends its screen
 * state and images to the host.
 */
public abstract class ControlExtension {

    private final Context mContext;
    private final String mHostAppPackageName;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onDoAction(int requestCode, Bundle bundle) {
    }

    public void onSwipe(int direction) {
    }

    /** Sends the bitmap to the host as PNG bytes. */
    protected void showBitmap(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        sendToHostApp(new Intent(Control.Intents.CONTROL_DISPLAY_DATA_INTENT)
                .putExtra(Control.Intents.EXTRA_DATA, png.toByteArray()));
    }

    /** Sends one of the Control.Intents.SCREEN_STATE_ values to the host. */
    protected void setScreenState(int state) {
        sendToHostApp(new Intent(Control.Intents.CONTROL_SET_SCREEN_STATE_INTENT)
                .putExtra(Control.Intents.EXTRA_SCREEN_STATE, state));
    }

    private void sendToHostApp(Intent intent) {
        intent.setPackage(mHostAppPackageName);
        mContext.sendBroadcast(intent);
    }
}
