/*
 * Tests nakyung. Orientation turns the dial, two buttons open a web link and CameraEx, and a touch
 * opens setting for a result. The reply of that result, fetched through the local server, sets the
 * dial's pointer mode and step. touchAndPress drives the whole round trip: touch, setting started
 * for result, button pressed, result delivered back.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class nakyungTest {

    /**
     * The proxy settings are JVM-wide, so leaving them set would send later tests to a stopped
     * server.
     */
    @After
    public void noProxy() {
        Phone.noProxy();
    }

    /**
     * The dial is the first child of Linear31.
     */
    private static nakyungview dial(nakyung n) {
        return (nakyungview) ((LinearLayout) n.findViewById(R.id.Linear31)).getChildAt(0);
    }

    @Test
    public void azimuthTurnsDialAndButtonsOpenLinkAndCamera() {
        nakyung n = Phone.start(nakyung.class);
        // 200.5 reaches the dial truncated to 200.
        Phone.sense(n, Sensor.TYPE_ORIENTATION, 200.5f, 0, 0);
        assertEquals(200, dial(n).getDisplayval());
        Phone.draw(n);

        n.findViewById(R.id.naicon).performClick();
        Intent link = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://link.example/app"), link.getData());
        n.findViewById(R.id.naicon2).performClick();
        // The camera button starts CameraEx and finishes nakyung.
        assertEquals(CameraEx.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
        assertTrue(n.isFinishing());
    }

    /** Touches nakyung, lets the setting it opens press the given button, and hands back its result. */
    private static void touchAndPress(nakyung n, int button) {
        // A down and an up at the same point, 10 ms apart, make a tap, and the tap is what opens
        // setting.
        n.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        n.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        // This also returns the request code that the result must come back with.
        ShadowActivity.IntentForResult started = shadowOf(n).getNextStartedActivityForResult();
        assertEquals(setting.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(nakyung.DEF_SUBACTIVITY_ID, started.requestCode);

        // setting is built with the very intent nakyung sent, so it sees any extras nakyung put
        // in.
        setting s = Robolectric.buildActivity(setting.class, started.intent).setup().get();
        s.findViewById(button).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // receiveResult finds the request code through the intent that was started, so that same
        // intent must be passed here.
        shadowOf(n).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    @Test
    public void settingsTurnThePointerAndHiddenButtonHidesIt() throws Exception {
        HttpServer server = Phone.services();
        try {
            nakyung n = Phone.start(nakyung.class);
            // the saved birth year 1970 is step (1970 - 4) mod 12 = 10
            touchAndPress(n, R.id.setbt);
            // setbt sets mode 1, with the step 10 from the server.
            assertEquals(1, dial(n).getVflag());
            assertEquals(10, dial(n).getVorgg());
            Phone.draw(n);

            touchAndPress(n, R.id.hiddenbt);
            // The hidden button sets mode 2.
            assertEquals(2, dial(n).getVflag());

            // a reply that is no number leaves the pointer as it is
            HttpServer errorPage = Phone.replying("<html>Internal error</html>");
            touchAndPress(n, R.id.setbt);
            // The proxy still names this port, but this test makes no further request.
            errorPage.stop(0);
            // The mode stays 2 from the press before.
            assertEquals(2, dial(n).getVflag());
        } finally {
            server.stop(0);
        }
    }
}
