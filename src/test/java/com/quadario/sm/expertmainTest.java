/*
 * Checks that expertmain turns magnetic readings into two progress bars with numbers and a tint
 * set by the value, and that it vibrates only while both bars are above 140.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class expertmainTest {

    /**
     * Checks a bar's progress, its tint and its label. For 156 the tint is argb(100, 187, 99, 99),
     * because 156 × 1.2 = 187.2 is truncated to 187.
     */
    private static void assertBar(expertmain e, int bar, int label, int value) {
        ProgressBar progress = e.findViewById(bar);
        assertEquals(value, progress.getProgress());
        assertEquals(Color.argb(100, (int) (value * 1.2), 255 - value, 255 - value),
                ((ColorDrawable) progress.getBackground()).getColor());
        assertEquals("" + value, ((TextView) e.findViewById(label)).getText().toString());
    }

    @Test
    public void fieldGivesBarsNumbersAndVibrationAboveBothThresholds() {
        // Android 7 refuses world-readable preferences, so the screen must start under that rule.
        Phone.targetNougat();
        expertmain e = Phone.start(expertmain.class);
        Phone.sense(e, Sensor.TYPE_ORIENTATION, 30, 2, 3);
        // each axis as a percentage of the reference 300
        Phone.sense(e, Sensor.TYPE_MAGNETIC_FIELD, 25, 0, 0);
        // 83 is 25 / 300 × 1000 = 83.3, truncated.
        assertEquals(83, ((expertmainview) ((LinearLayout) e.findViewById(R.id.Lineargi)).getChildAt(0)).getOxx());
        // 200 of the reference 300 gives 156 on both bars
        Phone.sense(e, Sensor.TYPE_MAGNETIC_FIELD, 0, 0, 200);
        // z alone drives both bars equally, and 156 is above 140 on both, so the vibrator runs.
        assertBar(e, R.id.progress1, R.id.vprogress1, 156);
        assertBar(e, R.id.progress2, R.id.vprogress2, 156);
        assertTrue(Phone.vibrator(e).isVibrating());
        // x and y weigh 10 times in bar 1, capped at 200, and cancel each other in bar 2: one bar
        // above 140 stops the vibration
        Phone.sense(e, Sensor.TYPE_MAGNETIC_FIELD, 100, 100, 0);
        assertBar(e, R.id.progress1, R.id.vprogress1, 200);
        // Bar 2 at 0 is tinted argb(100, 0, 255, 255).
        assertBar(e, R.id.progress2, R.id.vprogress2, 0);
        assertFalse(Phone.vibrator(e).isVibrating());
        // Draws once with the last values; this passes as long as nothing throws.
        Phone.draw(e);
    }
}
