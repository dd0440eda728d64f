package com.cyraren.smartwatchmodechanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Forwards every broadcast it receives, with its action and extras, to
 * ModeChangerExtensionService.
 */
public class ExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(ModeChangerExtensionService.LOG_TAG, "onReceive: " + intent.getAction());
        
        
        // update the intent with the service extension class name before starting the service
        intent.setClass(context, ModeChangerExtensionService.class);
        context.startService(intent);

        

    }

}
