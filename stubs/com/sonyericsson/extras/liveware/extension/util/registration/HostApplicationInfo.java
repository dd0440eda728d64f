package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the watch library's HostApplicationInfo: a host app, its devices, and the
 * registration that an extension made with it.
 */
public class HostApplicationInfo {

    private final String mPackageName;
    private final List<DeviceInfo> mDevices;
    private ContentValues mRegistration;
    private int mControlApiVersion;
    private List<DisplayInfo> mRegisteredDisplays;

    public HostApplicationInfo(String packageName, DeviceInfo... devices) {
        mPackageName = packageName;
        mDevices = Arrays.asList(devices);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public List<DeviceInfo> getDevices() {
        return mDevices;
    }

    /** Keeps an extension's registration, replacing any earlier one. */
    public void register(ContentValues configuration, int controlApiVersion, List<DisplayInfo> displays) {
        mRegistration = configuration;
        mControlApiVersion = controlApiVersion;
        mRegisteredDisplays = displays;
    }

    /** The registration configuration, or null before an extension registers. */
    public ContentValues getRegistration() {
        return mRegistration;
    }

    public int getControlApiVersion() {
        return mControlApiVersion;
    }

    public List<DisplayInfo> getRegisteredDisplays() {
        return mRegisteredDisplays;
    }
}
