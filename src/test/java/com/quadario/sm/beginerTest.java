/*
 * Tests the beginer screen with fake sensor events and local HTTP servers. Orientation and
 * magnetic readings appear as text and reach beginerview, and the field level picks a hand image
 * and sets the vibration by band. The setup button's calibration request either saves the server's
 * values as references or, when the service fails, takes the current readings without saving them.
 * Each test starts a fresh activity through Phone.start.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class beginerTest {

    /**
     * The proxy settings are JVM-wide system properties, so a test that skipped this would send
     * later tests' requests to a stopped server.
     */
    @After
    public void noProxy() {
        Phone.noProxy();
    }

    /**
     * Gives the resource id the hand image was created from, so it can be compared with R.drawable
     * ids.
     */
    private static int hand(beginer b) {
        return shadowOf(((ImageView) b.findViewById(R.id.img_page1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sensorsGiveHeadingFieldHandAndVibration() {
        beginer b = Phone.start(beginer.class);
        // Azimuth 123.7 is shown truncated, as 123 with a degree sign, and the same integer
        // reaches beginerview.
        Phone.sense(b, Sensor.TYPE_ORIENTATION, 123.7f, 0, 0);
        assertEquals("123\u00ba", ((TextView) b.findViewById(R.id.bigener2)).getText().toString());
        FrameLayout frame = b.findViewById(R.id.Linear11);
        assertEquals(123, ((beginerview) frame.getChildAt(1)).getDisplayval());

        // references 250, 250, 290: 300 of 790 is 37 %, band 1
        Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 10, 10, 10);
        // The totals in these comments are ten times the sum of the readings: 10, 10, 10 gives
        // 300, and 25.5, 25.5, 51.75 gives 1027.
        assertEquals("6\u03bcT", ((TextView) b.findViewById(R.id.bigener1)).getText().toString());
        assertEquals(40, ((beginerview) frame.getChildAt(1)).getOxx());
        // Band 1 shows hand3, band 2 hand2 and band 3 hand1, so the image number runs opposite to
        // the band.
        assertEquals(R.drawable.hand3, hand(b));
        // 900 of 790 is 113 %, band 2
        Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 30, 30, 30);
        assertEquals(R.drawable.hand2, hand(b));
        assertFalse(Phone.vibrator(b).isVibrating());
        // 1027 of 790 is exactly 130 %, the first value of band 3
        Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 25.5f, 25.5f, 51.75f);
        assertEquals(R.drawable.hand1, hand(b));
        assertTrue(Phone.vibrator(b).isVibrating());
        // Band 3 starts a 10000 ms vibration, and dropping back to band 1 stops it, as checked
        // next.
        assertEquals(10000, Phone.vibrator(b).getMilliseconds());
        Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 10, 10, 10);
        assertEquals(R.drawable.hand3, hand(b));
        assertFalse(Phone.vibrator(b).isVibrating());
        // Draws once with the last values; this passes as long as nothing throws.
        Phone.draw(b);
    }

    @Test
    public void calibrationReplySetsAndSavesReferences() throws Exception {
        HttpServer server = Phone.services();
        // Android 7 refuses world-readable preferences, so saving the references must work under
        // that rule.
        Phone.targetNougat();
        try {
            beginer b = Phone.start(beginer.class);
            // The readings 24, 26, 30 are sent as 240, 260, 300, and the local server returns them
            // unchanged.
            Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 24, 26, 30);
            b.findViewById(R.id.setupbtn).performClick();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The server's message follows the fixed text after a blank line.
            assertEquals(b.getString(R.string.seticontext) + "\n\n기준값을 240, 260, 300(으)로 바꾸었습니다.",
                    shadowOf(dialog).getMessage().toString());
            SharedPreferences saved = b.getSharedPreferences("sumaek1.txt", Context.MODE_PRIVATE);
            assertEquals(240, saved.getInt("mmgx", 0));
            assertEquals(260, saved.getInt("mmgy", 0));
            assertEquals(300, saved.getInt("mmgz", 0));
            // x and y share their average, now and when the screen opens again
            for (beginer screen : new beginer[] {b, Phone.start(beginer.class)}) {
                // In memory, x and y both become (240 + 260) / 2 = 250, while the saved values
                // above stay as sent.
                assertEquals(250, screen.mmgx);
                assertEquals(250, screen.mmgy);
                assertEquals(300, screen.mmgz);
            }
        } finally {
            // A stop delay of 0 frees the port at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void unreachableOrFailingServiceMakesReadingsTheReferences() throws Exception {
        HttpServer errorPage = Phone.replying("<html>Internal error</html>");
        try {
            // There are two failures in turn: a port with no listener, and a page with no numbers
            // in it.
            int[] ports = {Phone.closedPort(), errorPage.getAddress().getPort()};
            for (int i = 0; i < ports.length; i++) {
                Phone.proxy(ports[i]);
                beginer b = Phone.start(beginer.class);
                Phone.sense(b, Sensor.TYPE_MAGNETIC_FIELD, 24, 26, 30);
                b.findViewById(R.id.setupbtn).performClick();

                // The toast count adds up across the loop, so the second pass expects 2.
                assertEquals(i + 1, ShadowToast.shownToastCount());
                assertEquals(b.getString(R.string.seticonok2), ShadowToast.getTextOfLatestToast());
                // With no usable reply, ten times each reading becomes the reference without
                // averaging: 240 and 260, not 250 each.
                assertEquals(240, b.mmgx);
                assertEquals(260, b.mmgy);
                assertEquals(300, b.mmgz);
                // Nothing is saved on failure, so a later start does not pick these values up.
                assertFalse(b.getSharedPreferences("sumaek1.txt", Context.MODE_PRIVATE).contains("mmgx"));
            }
        } finally {
            errorPage.stop(0);
        }
    }
}
