/*
 * Drives the whole extension through WatchHost. Each test builds a host with given displays, sends
 * named events and checks the intents the app broadcast to the host package. Images are checked by
 * decoding their PNG bytes and reading the centre pixel, whose colour stands for the ringer mode.
 * NATIVE graphics mode lets Bitmap encoding and decoding produce real pixels.
 */
package com.cyraren.smartwatchmodechanger;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.aef.registration.Registration;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeChangerExtensionTest {

    /** The colours of the drawables silent, vibrate and normal, indexed by ringer mode. */
    private static final int[] COLOURS = {Color.RED, Color.YELLOW, Color.GREEN};

    @Test
    public void registrationRegistersExtensionWithDisplaysOfControlSize() {
        // Two displays are offered so that registration has to filter them.
        WatchHost watch = new WatchHost(new DisplayInfo(128, 128), new DisplayInfo(220, 176));
        watch.send("register");

        ContentValues registration = watch.host.getRegistration();
        assertEquals("Mode Changer", registration.getAsString(Registration.NAME));
        assertEquals(ModeChangerExtensionService.EXTENSION_KEY, registration.getAsString(Registration.EXTENSION_KEY));
        assertEquals(1, watch.host.getControlApiVersion());
        // The text comes from List.toString wrapping each DisplayInfo's WxH form, so only the
        // 128x128 display was registered.
        assertEquals("[128x128]", watch.host.getRegisteredDisplays().toString());
        // No control runs after a registration alone, so onStartCommand finds no controls and
        // calls stopSelf. That also proves keepRunningWhenConnected returns false.
        assertTrue(shadowOf(watch.service).isStoppedBySelf());
    }

    @Test
    public void startRunsControlOnlyOnHostWithDisplayOfControlSize() {
        WatchHost watch = new WatchHost(new DisplayInfo(128, 128));
        watch.send("start");
        // The ringer is never set here, so the image shows the shadow AudioManager's starting
        // mode, normal.
        assertImage(RINGER_MODE_NORMAL, single(watch.received()));

        WatchHost other = new WatchHost(new DisplayInfo(220, 176));
        // send calls onStartCommand directly, so an exception from creating the control for an
        // unsupported host reaches the test instead of being lost.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> other.send("start"));
        assertEquals("No control for: " + WatchHost.HOST_PACKAGE, e.getMessage());
    }

    @Test
    public void resumeTurnsScreenOnAndShowsCurrentMode() {
        WatchHost watch = startedWatch();
        // The mode is changed without a broadcast, so the vibrate image can only come from resume
        // redrawing with the current mode.
        watch.audio.setRingerMode(RINGER_MODE_VIBRATE);
        watch.send("resume");

        List<Intent> received = watch.received();
        // The screen-state intent must come before the image.
        assertEquals(2, received.size());
        assertScreenState(Control.Intents.SCREEN_STATE_ON, received.get(0));
        assertImage(RINGER_MODE_VIBRATE, received.get(1));
    }

    @Test
    public void swipeCyclesRingerModeAndShowsEach() {
        WatchHost watch = startedWatch();
        // Starting from normal, each swipe moves one step in this order, so three swipes come back
        // to normal.
        for (int mode : new int[] {RINGER_MODE_VIBRATE, RINGER_MODE_SILENT, RINGER_MODE_NORMAL}) {
            watch.send("swipe");
            assertEquals(mode, watch.audio.getRingerMode());
            assertImage(mode, single(watch.received()));
        }
    }

    @Test
    public void ringerChangeOnPhoneRedraws() {
        WatchHost watch = startedWatch();
        // send sets the mode before broadcasting RINGER_MODE_CHANGED, so the redraw reads silent.
        watch.send("ringer-silent");
        assertImage(RINGER_MODE_SILENT, single(watch.received()));
    }

    @Test
    public void pauseReturnsScreenToAutoAndStopEndsDrawing() {
        WatchHost watch = startedWatch();
        watch.send("pause");
        assertScreenState(Control.Intents.SCREEN_STATE_AUTO, watch.received().get(0));

        watch.send("stop");
        // Drains what stop sent, so the next check covers only the ringer change.
        watch.received();
        watch.send("ringer-vibrate");
        // Once stopped, the control no longer draws when the ringer changes.
        assertEquals(List.of(), watch.received());
    }

    /**
     * Drains the image sent on start, so callers see only intents caused by their own events.
     */
    private static WatchHost startedWatch() {
        WatchHost watch = new WatchHost(new DisplayInfo(128, 128));
        watch.send("start");
        watch.received();
        return watch;
    }

    private static Intent single(List<Intent> received) {
        assertEquals(1, received.size());
        return received.get(0);
    }

    private static void assertScreenState(int state, Intent intent) {
        assertEquals(Control.Intents.CONTROL_SET_SCREEN_STATE_INTENT, intent.getAction());
        assertEquals(state, intent.getIntExtra(Control.Intents.EXTRA_SCREEN_STATE, -1));
    }

    private static void assertImage(int ringerMode, Intent intent) {
        assertEquals(Control.Intents.CONTROL_DISPLAY_DATA_INTENT, intent.getAction());
        byte[] png = intent.getByteArrayExtra(Control.Intents.EXTRA_DATA);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(128, image.getWidth());
        assertEquals(128, image.getHeight());
        // Reads pixel (64, 64), the centre of 128x128. Modes index COLOURS: silent 0 is red,
        // vibrate 1 is yellow, normal 2 is green; for example RINGER_MODE_VIBRATE checks for
        // yellow.
        assertEquals(COLOURS[ringerMode], image.getPixel(64, 64));
    }
}
