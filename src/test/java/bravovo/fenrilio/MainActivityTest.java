/*
 * Drives MainActivity under Robolectric with taps, accelerometer readings and lifecycle calls. It
 * then checks which card side is visible, whether the root view is animating, the text styling and
 * the banner, and whether the activity is registered for sensor readings.
 */
package bravovo.fenrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import fenrilio.toss_it.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a freshly launched
     * activity and its own views.
     */
    private final ActivityController<MainActivity> controller = Start.launch();
    private final MainActivity activity = controller.get();
    private final View root = activity.findViewById(R.id.main_activity_root);
    private final View face = activity.findViewById(R.id.main_activity_card_face);
    private final View back = activity.findViewById(R.id.main_activity_card_back);
    private final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

    private void tap() {
        root.performClick();
        // Moves the paused main looper's clock 200 ms ahead, so the flip started by the click has
        // run before any visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void assertShows(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /**
     * x and y stay 0, so the reading's magnitude is just |z| in m/s²; GRAVITY_EARTH, about 9.81,
     * is a phone lying still.
     */
    private void read(float z) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, z}).build());
    }

    @Test
    public void startShowsFaceTextInFontWithAnimationAndBanner() {
        assertShows(face, back);
        TextView text = activity.findViewById(R.id.shakeYourPhone);
        // Only checks that the font differs from the platform default, not which font is used.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertNotNull(text.getAnimation());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void tapFlipsCardAndSecondTapFlipsItBack() {
        tap();
        assertShows(back, face);
        tap();
        assertShows(face, back);
    }

    @Test
    public void phoneLyingStillFlipsNothing() {
        // Five readings of exactly 1 g in a row must never start an animation on the root.
        for (int i = 0; i < 5; i++) {
            read(SensorManager.GRAVITY_EARTH);
        }
        assertNull(root.getAnimation());
    }

    @Test
    public void joltStartsFlipsThatSlowDownAndStop() {
        // A 1 g reading comes first, then a 3 g jolt of about 29.4 m/s², which must start a flip
        // at once.
        read(SensorManager.GRAVITY_EARTH);
        long start = SystemClock.uptimeMillis();
        read(3 * SensorManager.GRAVITY_EARTH);
        assertNotNull(root.getAnimation());
        // frames move the looper's clock: the chain runs until it stops by itself
        shadowOf(Looper.getMainLooper()).idle();
        // from 17 ms, each flip slower, until one would take 2000 ms: over 2 s in all
        assertTrue(SystemClock.uptimeMillis() - start > 2000);
        assertNull(root.getAnimation());
        // After the chain, the two sides differ in visibility, so it did not stop with both sides
        // shown or both hidden.
        assertNotEquals(face.getVisibility(), back.getVisibility());
    }

    @Test
    public void pauseStopsReadingsAndResumeStartsThem() {
        // The activity itself is the registered listener, which is why hasListener is asked about
        // it.
        assertTrue(shadowOf(sensors).hasListener(activity));
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity));
    }
}
