/*
 * Each event is sent through one WatchHost, and a failing event adds its message to the line
 * instead of ending the run. The registration details are printed only on the event where the
 * host's stored registration object changes. Then every intent the host received is turned into
 * text: screen states by name, and images as saved numbered PNG files.
 */
package com.cyraren.smartwatchmodechanger;

import android.content.ContentValues;
import android.content.Intent;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.registration.Registration;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as the watch host would and prints, after each event, the phone's ringer mode
 * and what the host received. Run by the README's start command, with -Dhost.events (comma
 * separated) and -Dhost.display (WxH); display images are written to target/watch-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartWatchHostExample {

    /** Indexed by Control.Intents.SCREEN_STATE_ values. */
    private static final String[] SCREEN_STATES = {"off", "dim", "on", "auto"};

    @Test
    public void run() throws IOException {
        // "220x176" splits into 220 and 176. A value without an x, or with non-numbers, throws
        // here before any event is sent.
        String[] size = System.getProperty("host.display", "128x128").split("x");
        WatchHost watch = new WatchHost(new DisplayInfo(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        String events = System.getProperty("host.events",
                "register,start,resume,swipe,swipe,swipe,ringer-silent,pause,stop");
        ContentValues registration = null;
        int images = 0;
        for (String event : events.split(",")) {
            StringBuilder line = new StringBuilder(event);
            // Only send is guarded, so an error like starting on an unsupported display is
            // reported while later events still run.
            try {
                watch.send(event);
            } catch (RuntimeException e) {
                line.append(": ").append(e.getMessage());
            }
            line.append(" | ringer ").append(watch.ringerMode());
            // Compares by reference: HostApplicationInfo.register stores the configuration object
            // it is given, so a new object marks a new registration. Before any register both
            // sides are null and nothing is printed.
            if (watch.host.getRegistration() != registration) {
                registration = watch.host.getRegistration();
                line.append(" | registered ").append(registration.getAsString(Registration.NAME))
                        .append(", key ").append(registration.getAsString(Registration.EXTENSION_KEY))
                        .append(", control API ").append(watch.host.getControlApiVersion())
                        .append(", displays ").append(watch.host.getRegisteredDisplays());
            }
            for (Intent intent : watch.received()) {
                if (Control.Intents.CONTROL_SET_SCREEN_STATE_INTENT.equals(intent.getAction())) {
                    line.append(" | screen ")
                            .append(SCREEN_STATES[intent.getIntExtra(Control.Intents.EXTRA_SCREEN_STATE, 0)]);
                } else if (Control.Intents.CONTROL_DISPLAY_DATA_INTENT.equals(intent.getAction())) {
                    // Pre-increment, so the first image is watch-1.png. If target does not exist,
                    // FileOutputStream throws an IOException that is not caught and ends the run.
                    String file = "target/watch-" + ++images + ".png";
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(intent.getByteArrayExtra(Control.Intents.EXTRA_DATA));
                    }
                    line.append(" | image ").append(file);
                }
            }
            System.out.println(line);
        }
    }
}
