/*
 * Tests sm, the launcher screen: the logo shown first and the menu after two seconds, the five
 * buttons opening help pages with their flags or beginer, and the back key asking before it exits.
 * launch resolves the launcher from the manifest, so these tests also prove that sm is the entry
 * point.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class smTest {

    /**
     * The menu buttons in order; each index lines up with the targets and flags in the button
     * test.
     */
    private static final int[] BUTTONS = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5};

    /** Starts the launcher activity of the package, as the home screen does. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Fails if the manifest stops naming sm as the launcher, since the class is read from this
        // intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    @Test
    public void startShowsLogoThenMenuAfterTwoSeconds() throws Exception {
        Activity sm = launch();
        assertEquals(sm.class, sm.getClass());
        View rogo = sm.findViewById(R.id.rogo);
        assertEquals(R.drawable.logo, shadowOf(rogo.getBackground()).getCreatedFromResId());
        // Before the delay, all five buttons are invisible.
        for (int id : BUTTONS) assertEquals(View.INVISIBLE, sm.findViewById(id).getVisibility());

        // Moves the main looper's clock on by two seconds and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        for (int id : BUTTONS) assertEquals(View.VISIBLE, sm.findViewById(id).getVisibility());
        // The same view's background changes from logo to mainmenu.
        assertEquals(R.drawable.mainmenu, shadowOf(rogo.getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuButtonsOpenHelpPagesAndDetector() throws Exception {
        Activity sm = launch();
        Class<?>[] targets = {about.class, about.class, beginer.class, about.class, about.class};
        // bt3 opens beginer but still carries flag 1; a missing extra would read as the default 0.
        int[] flags = {1, 2, 1, 3, 4};
        for (int i = 0; i < BUTTONS.length; i++) {
            sm.findViewById(BUTTONS[i]).performClick();
            // Each call removes the intent it returns, so each pass sees only its own button's
            // intent.
            Intent started = shadowOf(sm).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            assertEquals(flags[i], started.getIntExtra("flag", 0));
        }
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        Activity sm = launch();
        sm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(sm.isFinishing());

        sm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes sm.
        assertTrue(sm.isFinishing());
        ActivityManager am = (ActivityManager) sm.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package passed to killBackgroundProcesses, so exiting also asks
        // for the app's own package.
        assertEquals(sm.getPackageName(), shadowOf(am).getBackgroundPackage());
    }
}
