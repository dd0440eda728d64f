package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's registration store: the host's side puts its host apps, with their
 * devices and displays, here, and reads back what the extension registered with each.
 */
public class RegistrationAdapter {

    private static final Map<String, HostApplicationInfo> sHostApplications =
            new LinkedHashMap<String, HostApplicationInfo>();

    /** Replaces the host apps in the store; called by the host's side. */
    public static void setHostApplications(HostApplicationInfo... hostApplications) {
        sHostApplications.clear();
        for (HostApplicationInfo hostApplication : hostApplications) {
            sHostApplications.put(hostApplication.getPackageName(), hostApplication);
        }
    }

    public static Collection<HostApplicationInfo> getHostApplications(Context context) {
        return sHostApplications.values();
    }

    /** Returns null when no host app of that package is in the store. */
    public static HostApplicationInfo getHostApplication(Context context, String hostAppPackageName) {
        return sHostApplications.get(hostAppPackageName);
    }
}
