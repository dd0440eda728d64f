/*
 * Construction puts one host app into RegistrationAdapter's static store and creates a single
 * service instance. send broadcasts an event, idles the main looper so the receiver runs, then
 * replays each service start the receiver asked for into that instance. received reads
 * Robolectric's record of all broadcasts and keeps a cursor, so each call returns only new intents
 * addressed to the host package.
 */
package com.cyraren.smartwatchmodechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.registration.Registration;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the watch host's part under Robolectric: one host app with one device, whose events and
 * the phone's ringer changes are broadcast through the manifest's ExtensionReceiver; each service
 * start that it asks for goes to one ModeChangerExtensionService, as Android would.
 */
class WatchHost {

    /** The host package that ModeChangerExtensionService.onStartCommand names. */
    static final String HOST_PACKAGE = "com.sonyericsson.extras.smartwatch";

    /** Ringer mode names, indexed by AudioManager.RINGER_MODE_ values. */
    static final List<String> RINGER_MODES = List.of("silent", "vibrate", "normal");

    /**
     * These actions are sent with the host package extra, which ExtensionService uses to find the
     * running control.
     */
    private static final Map<String, String> CONTROL_EVENTS = Map.of(
            "start", Control.Intents.CONTROL_START_INTENT,
            "resume", Control.Intents.CONTROL_RESUME_INTENT,
            "pause", Control.Intents.CONTROL_PAUSE_INTENT,
            "stop", Control.Intents.CONTROL_STOP_INTENT,
            "swipe", Control.Intents.CONTROL_SWIPE_EVENT_INTENT);

    final Application app = RuntimeEnvironment.getApplication();
    final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    final HostApplicationInfo host;
    final ModeChangerExtensionService service;
    /**
     * Grows by one for each replayed start, as Android gives each start a new id.
     */
    private int startId;
    /**
     * How many recorded broadcasts received has already looked at.
     */
    private int seen;

    WatchHost(DisplayInfo... displays) {
        // The control's background task runs in line, so that idling the main looper finishes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host = new HostApplicationInfo(HOST_PACKAGE, new DeviceInfo(displays));
        // Replaces whatever host apps an earlier WatchHost left in the static store.
        RegistrationAdapter.setHostApplications(host);
        service = Robolectric.setupService(ModeChangerExtensionService.class);
    }

    /** Sends register, start, resume, pause, stop, swipe, ringer-normal, ringer-vibrate or ringer-silent. */
    void send(String event) {
        Intent intent;
        // A register request carries no host package; registration covers every host app in the
        // store.
        if (event.equals("register")) {
            intent = new Intent(Registration.EXTENSION_REGISTER_REQUEST);
        } else if (CONTROL_EVENTS.containsKey(event)) {
            intent = new Intent(CONTROL_EVENTS.get(event))
                    .putExtra(Control.Intents.EXTRA_HOST_PACKAGE_NAME, HOST_PACKAGE);
        } else if (event.startsWith("ringer-") && RINGER_MODES.contains(event.substring(7))) {
            audio.setRingerMode(RINGER_MODES.indexOf(event.substring(7)));
            intent = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
        } else {
            throw new IllegalArgumentException("Unknown event: " + event);
        }
        app.sendBroadcast(intent);
        // Runs the receiver and anything it posted, so its service starts are recorded before the
        // loop reads them.
        ShadowLooper.idleMainLooper();
        Intent started;
        // Keeps going until no start is left, idling after each so work the control posted
        // finishes before the next start or the caller's checks.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(started, 0, ++startId);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The intents that the app sent to the host since the last call. */
    List<Intent> received() {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        List<Intent> toHost = new ArrayList<>();
        for (Intent intent : all.subList(seen, all.size())) {
            // Also skips broadcasts with no package, such as the events send itself broadcast.
            if (HOST_PACKAGE.equals(intent.getPackage())) {
                toHost.add(intent);
            }
        }
        // Moves past every recorded broadcast, including skipped ones, so none is looked at twice.
        seen = all.size();
        return toHost;
    }

    String ringerMode() {
        // Ringer modes 0 to 2 map straight onto the list's positions.
        return RINGER_MODES.get(audio.getRingerMode());
    }
}
