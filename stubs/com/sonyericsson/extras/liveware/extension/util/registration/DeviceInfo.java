package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.Arrays;
import java.util.List;

/** Replacement for the watch library's DeviceInfo: a watch of a host app, with its displays. */
public class DeviceInfo {

    private final List<DisplayInfo> mDisplays;

    public DeviceInfo(DisplayInfo... displays) {
        mDisplays = Arrays.asList(displays);
    }

    public List<DisplayInfo> getDisplays() {
        return mDisplays;
    }
}
