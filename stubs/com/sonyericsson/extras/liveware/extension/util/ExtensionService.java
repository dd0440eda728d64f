/*
 * Dispatches each start command by its action: a registration request registers the extension with
 * every host app in RegistrationAdapter's store, a start intent creates and keeps one control per
 * host package, and later resume, pause, swipe and stop intents go to that package's control.
 * After each command, the service stops itself if no control is left running, unless
 * keepRunningWhenConnected says otherwise.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.registration.Registration;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the watch library's ExtensionService: handles the host's intents, registers the
 * extension with the host apps and runs one control for each host app that starts one.
 */
public abstract class ExtensionService extends Service {

    private final Map<String, ControlExtension> mControls = new HashMap<String, ControlExtension>();

    /** The key also travels in the registration configuration; nothing here checks it. */
    public ExtensionService(String extensionKey) {
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    /** Whether the service keeps running while no control runs. */
    protected abstract boolean keepRunningWhenConnected();

    public abstract ControlExtension createControlExtension(String hostAppPackageName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        if (mControls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /** Hands the action to the running control of the host app, if there is one. */
    protected void doActionOnControl(int requestCode, String hostAppPackageName, Bundle bundle) {
        ControlExtension control = mControls.get(hostAppPackageName);
        if (control != null) {
            control.onDoAction(requestCode, bundle);
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Registration.EXTENSION_REGISTER_REQUEST.equals(action)) {
            register();
            return;
        }
        String hostAppPackageName = intent.getStringExtra(Control.Intents.EXTRA_HOST_PACKAGE_NAME);
        if (Control.Intents.CONTROL_START_INTENT.equals(action)) {
            ControlExtension control = createControlExtension(hostAppPackageName);
            mControls.put(hostAppPackageName, control);
            control.onStart();
            return;
        }
        ControlExtension control = mControls.get(hostAppPackageName);
        if (control == null) {
            return;
        }
        if (Control.Intents.CONTROL_RESUME_INTENT.equals(action)) {
            control.onResume();
        } else if (Control.Intents.CONTROL_PAUSE_INTENT.equals(action)) {
            control.onPause();
        } else if (Control.Intents.CONTROL_SWIPE_EVENT_INTENT.equals(action)) {
            control.onSwipe(intent.getIntExtra(Control.Intents.EXTRA_SWIPE_DIRECTION, 0));
        } else if (Control.Intents.CONTROL_STOP_INTENT.equals(action)) {
            control.onStop();
            control.onDestroy();
            mControls.remove(hostAppPackageName);
        }
    }

    /** Registers with every host app, with each of its displays of a supported size. */
    private void register() {
        RegistrationInformation information = getRegistrationInformation();
        for (HostApplicationInfo hostApplication : RegistrationAdapter.getHostApplications(this)) {
            List<DisplayInfo> displays = new ArrayList<DisplayInfo>();
            for (DeviceInfo device : hostApplication.getDevices()) {
                for (DisplayInfo display : device.getDisplays()) {
                    if (information.isDisplaySizeSupported(display.getWidth(), display.getHeight())) {
                        displays.add(display);
                    }
                }
            }
            hostApplication.register(information.getExtensionRegistrationConfiguration(),
                    information.getRequiredControlApiVersion(), displays);
        }
    }
}
