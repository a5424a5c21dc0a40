package pl.obsalix.androidtoolbox.shake;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Detektor potrząśnięcia przy użyciu czujnika akcelerometru
 */
public class ShakeDetector {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2F;
    private static final int SHAKE_SLOP_TIME_MS = 300;
    private long mShakeTimestamp;
    private int counter = 0;

    /**
     * Funkcja liczy przyspieszenie w osiach X i Y (w jednostkach g) i porównuje je z progiem.
     * Zwraca <b>true</b>, gdy próg zostanie przekroczony po raz drugi, co najmniej SHAKE_SLOP_TIME_MS po poprzednim przekroczeniu.
     * @param event zdarzenie SensorEvent
     * @return true jeśli wykryto trzepanie smartfona
     */
    public boolean detectShake(SensorEvent event) {
        float gravityRaw;
        float gravitXRaw = event.values[0];
        float gravitYRaw = event.values[1];
        // Dividing by standard gravity gives acceleration in g, so the threshold of 2 means twice
        // Earth's gravity.
        float gravitXFilteredInG = gravitXRaw / SensorManager.GRAVITY_EARTH; // per gravity acceleration count
        float gravitYFilteredInG = gravitYRaw / SensorManager.GRAVITY_EARTH;
        // Z is left out, so only movement in the screen plane counts toward the magnitude.
        gravityRaw = (float) Math.sqrt(gravitXFilteredInG * gravitXFilteredInG + gravitYFilteredInG * gravitYFilteredInG);
        if (gravityRaw > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // Readings within 300 ms of the last counted crossing are dropped without being
            // counted.
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) return false;

            counter++;
            // gest potrząśnięcia jest rejestrowany dopiero przy drugim przekroczeniu progu
            if (counter == 2) {
                counter = 0;
                return true;
            }
            // Not reached on the second crossing, so the timestamp keeps the time of the first
            // one.
            mShakeTimestamp = now;
        }
        return false;
    }

}
