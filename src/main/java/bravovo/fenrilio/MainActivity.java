/*
 * Shows a two-sided card that flips when tapped or when the accelerometer reports a shake. A shake
 * flip registers this activity as its animation listener, so each finished flip starts another,
 * slightly longer one until the duration reaches 2000 ms. onCreate also starts the update check
 * and loads the ad. Sensor readings arrive only between onResume and onPause, and the three
 * acceleration fields carry the shake filter from one reading to the next.
 */
package bravovo.fenrilio;

import android.app.Activity;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

import fenrilio.toss_it.R;

public class MainActivity extends Activity implements SensorEventListener, Animation.AnimationListener {
    private Sensor accelerometer;
    private View cardBack;
    private View cardFace;
    private int divisor;
    private long duration;
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    private AdView mAdView;
    private float[] mGravity;
    /**
     * Fixed flip length in milliseconds for a tap.
     */
    private long ON_CLICK_DURATION = 100;
    private Random random = new Random();
    private View rootLayout;
    private SensorManager sensorMan;
    private TextView shakeYourPhone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.shakeYourPhone = findViewById(R.id.shakeYourPhone);
        this.shakeYourPhone.setTypeface(Typeface.createFromAsset(getAssets(), "nicefont.ttf"));
        // Starts the shake animation on the hint text.
        this.shakeYourPhone.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        new CheckForAppUpdate(this).execute();
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.sensorMan = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.accelerometer = this.sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.mAccel = 0.0f;
        // Seeding both readings with gravity keeps the first delta near zero for a phone at rest,
        // rather than a jump of about 9.8.
        this.mAccelCurrent = SensorManager.GRAVITY_EARTH;
        this.mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    public void onResume() {
        super.onResume();
        // Paired with unregisterListener in onPause, so no readings arrive while paused.
        this.sensorMan.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    public void onDestroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        super.onPause();
        this.sensorMan.unregisterListener(this);
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            this.mGravity = event.values.clone();
            float x = this.mGravity[0];
            float y = this.mGravity[1];
            float z = this.mGravity[2];
            this.mAccelLast = this.mAccelCurrent;
            // Magnitude of the acceleration vector, about 9.81 when the phone lies still.
            this.mAccelCurrent = (float) Math.sqrt((x * x) + (y * y) + (z * z));
            float delta = this.mAccelCurrent - this.mAccelLast;
            // smoothed change of acceleration, used to detect a shake
            this.mAccel = (this.mAccel * 0.9f) + delta;
            // Runs on every reading; because mAccel is scaled by 0.9 each time, an old jolt fades
            // over later readings.
            startFlippingCoin(this.mAccel);
        }
    }

    private void startFlippingCoin(float mAccel) {
        // The cast truncates, so the filtered value must reach 6.0: 5.9 gives 5 and no flip, 7.0
        // gives 7. Every reading above the threshold starts a new flip.
        if (((int) mAccel) > 5) {
            // Stronger shakes give shorter, faster flips: 350 / 7 = 50 ms.
            this.duration = (long) (350.0f / mAccel);
            flipCard(this.duration);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onCardClick(View view) {
        // The views are looked up again on each tap.
        this.rootLayout = findViewById(R.id.main_activity_root);
        this.cardFace = findViewById(R.id.main_activity_card_face);
        this.cardBack = findViewById(R.id.main_activity_card_back);
        // No listener is set on a tap flip, so it runs once without the slowing chain.
        this.duration = this.ON_CLICK_DURATION;
        FlipAnimation flipAnimation = new FlipAnimation(this.cardFace, this.cardBack, this.duration);
        // The flip runs reversed while the face is hidden.
        if (this.cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        this.rootLayout.startAnimation(flipAnimation);
    }

    private void flipCard(long duration) {
        this.rootLayout = findViewById(R.id.main_activity_root);
        this.cardFace = findViewById(R.id.main_activity_card_face);
        this.cardBack = findViewById(R.id.main_activity_card_back);
        FlipAnimation flipAnimation = new FlipAnimation(this.cardFace, this.cardBack, duration);
        // Attaching the listener is what lets onAnimationEnd start the next flip.
        flipAnimation.setAnimationListener(this);
        if (this.cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        this.rootLayout.startAnimation(flipAnimation);
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Only shake flips reach here, since onCardClick sets no listener.
     */
    public void onAnimationEnd(Animation animation) {
        // slow the flipping down step by step until it stops
        this.divisor = this.random.nextInt(9) + 1;
        // The duration grows by duration / divisor with a divisor from 1 to 9, using integer
        // division: 50 with divisor 2 becomes 75.
        this.duration += this.duration / this.divisor;
        // The chain ends once the grown duration reaches 2000 ms, so the last flip runs just under
        // that.
        if (this.duration < 2000) {
            flipCard(this.duration);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
