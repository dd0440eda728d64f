/*
 * Registers the extension and creates a control only for hosts that have a display of the
 * supported control size. Each start command asks the watch control to redraw through action code
 * 1, which ModeChangerControlSmartWatch.onDoAction handles by refreshing its image.
 * ExtensionReceiver forwards broadcasts here as start commands, so every broadcast leads to a
 * redraw.
 */
package com.cyraren.smartwatchmodechanger;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * Service for communicating with the smart watch and receiving callbacks.
 */
public class ModeChangerExtensionService extends ExtensionService {

    /**
     * Identifies this extension to the base service.
     */
    public static final String EXTENSION_KEY = "com.cyraren.smartwatchmodechanger.key";

    public static final String LOG_TAG = "SampleControlExtension";

    /**
     * Creates a new instance.
     */
    public ModeChangerExtensionService() {
        super(EXTENSION_KEY);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "SampleControlService: onCreate");
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new ModeChangerRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        // Returns false, so the base class is not asked to keep the service alive while a host is
        // connected.
        return false;
    }    
    
    @Override
    public ControlExtension createControlExtension(String hostAppPackageName) {
        int controlSWWidth = ModeChangerControlSmartWatch.getSupportedControlWidth(this);
        int controlSWHeight = ModeChangerControlSmartWatch.getSupportedControlHeight(this);
        // The first display on any device whose size equals the control size gets a control; if
        // none match, an exception is thrown.
        for (DeviceInfo deviceInfo : RegistrationAdapter.getHostApplication(this, hostAppPackageName).getDevices()) {
            
            for (DisplayInfo displayInfo : deviceInfo.getDisplays()) {
                
                if (displayInfo.sizeEquals(controlSWWidth, controlSWHeight)) {                        
                    // The handler is bound to the looper of the thread that calls this method.
                    return new ModeChangerControlSmartWatch(hostAppPackageName, this, new Handler());                       
                }
            }
        }
        throw new IllegalArgumentException("No control for: " + hostAppPackageName);
    }
    

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass handles the intent first; then request code 1, which matches the check in
        // onDoAction, is sent to the fixed watch host package.
        super.onStartCommand(intent, flags, startId);
        
        //Ask the smart watch control to redraw the current mode
        super.doActionOnControl(1,
                "com.sonyericsson.extras.smartwatch",
                null);
        
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}     
        
}
