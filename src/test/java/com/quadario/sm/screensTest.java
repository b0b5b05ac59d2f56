/*
 * Builds activities directly with Robolectric and reads the results through shadows: the help
 * WebView's last URL, the camera field and the CameraView values, the next started intent, and the
 * tab specs. The camera test adds the orientation sensor itself because it does not go through
 * Phone.start, and it checks that pausing cuts off both the camera and the sensor updates.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** The help pages, the camera, the switches between the three main screens, and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class screensTest {

    @Test
    public void eachFlagShowsItsOwnHelpPage() throws Exception {
        Set<String> pages = new HashSet<>();
        // Each flag from 1 to 4 must name an asset that opens, and the set must end with four
        // URLs, so no two flags share a page.
        for (int flag = 1; flag <= 4; flag++) {
            Intent intent = new Intent().putExtra("flag", flag);
            about a = Robolectric.buildActivity(about.class, intent).setup().get();
            String url = shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("file:///android_asset/"));
            // Opening throws if the asset is absent, which fails the test; the stream is closed at
            // once.
            a.getAssets().open(url.substring("file:///android_asset/".length())).close();
            pages.add(url);
        }
        assertEquals(4, pages.size());
    }

    @Test
    public void orientationFeedsCameraViewAndCameraIsLetGo() {
        ActivityController<CameraEx> controller = Robolectric.buildActivity(CameraEx.class);
        // Only orientation is added; without it getDefaultSensor would find no sensor for CameraEx
        // to register.
        shadowOf(Phone.sensorManager(controller.get())).addSensor(
                org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        CameraEx c = controller.setup().get();
        // Read by reflection because the field is private; a non-null value shows that onResume
        // opened a camera.
        Camera camera = ReflectionHelpers.getField(c, "camera");
        assertNotNull(camera);

        Phone.sense(c, Sensor.TYPE_ORIENTATION, -30.5f, 10, 45);
        // CameraView is the second child because CameraEx adds the preview first.
        CameraView view = (CameraView) ((FrameLayout) c.findViewById(R.id.screen)).getChildAt(1);
        assertEquals(329, view.getBearing());
        int tilt = ReflectionHelpers.getField(view, "comz");
        // The roll of 45 reaches comz unchanged through the int cast.
        assertEquals(45, tilt);
        Phone.draw(c);
        // only the text is turned: the strip of bearings is drawn along the bottom
        assertNotEquals(0, Phone.drawAlone(view).getPixel(view.getWidth() / 2, view.getHeight() - 1));

        // pause runs onPause, which unregisters the listener and releases the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        Phone.sense(c, Sensor.TYPE_ORIENTATION, 90, 0, 0);
        // With the listener gone, the event at 90 no longer reaches the view, so the bearing stays
        // 329.
        assertEquals(329, view.getBearing());
    }

    @Test
    public void tapMenusSwitchScreensAndFinishTheirOwn() {
        // Each row holds the screen to start, the tab button to press and the screen that should
        // open; each of the three screens reaches the other two.
        Object[][] switches = {
                {beginer.class, R.id.tapmenu12, expertmain.class}, {beginer.class, R.id.tapmenu13, nakyung.class},
                {expertmain.class, R.id.tapmenu21, beginer.class}, {expertmain.class, R.id.tapmenu23, nakyung.class},
                {nakyung.class, R.id.tapmenu31, beginer.class}, {nakyung.class, R.id.tapmenu32, expertmain.class}};
        for (Object[] s : switches) {
            Activity from = Phone.start(((Class<?>) s[0]).asSubclass(Activity.class));
            from.findViewById((Integer) s[1]).performClick();
            assertEquals(((Class<?>) s[2]).getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
            // Every switch finishes the screen it leaves.
            assertTrue(from.isFinishing());
        }
    }

    @Test
    public void tabsHoldTheThreeScreensBeginerFirst() {
        tab t = Robolectric.buildActivity(tab.class).setup().get();
        TabHost host = t.getTabHost();
        ShadowTabHost shadow = Shadow.extract(host);
        String[] labels = {"초보자용", "전문가용", "역학자용 나경"};
        Class<?>[] screens = {beginer.class, expertmain.class, nakyung.class};
        for (int i = 0; i < 3; i++) {
            // Specs are looked up by tag, and each must carry its label, an icon and an intent for
            // its screen.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadow.getSpecByTag("Tab" + (i + 1)));
            assertEquals(labels[i], spec.getIndicatorLabel());
            assertNotNull(spec.getIndicatorIcon());
            assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
        }
        // The first tab is current after setup, so beginer is shown first.
        assertEquals("Tab1", shadow.getCurrentTabSpec().getTag());
    }
}
