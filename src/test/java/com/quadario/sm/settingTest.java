/*
 * Tests how setting saves the birth date and choices to SM_birth, shows them again on a new start,
 * and what it hands back when the fortune service fails. Pointing the proxy at a closed port makes
 * every request from setting fail at once.
 */
package com.quadario.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class settingTest {

    @After
    public void noProxy() {
        Phone.noProxy();
    }

    @Test
    public void settingsAreSavedAndShownAgain() throws Exception {
        // No listener is on that port, so the fortune request fails without reaching the network.
        Phone.proxy(Phone.closedPort());
        setting s = Robolectric.buildActivity(setting.class).setup().get();
        ((EditText) s.findViewById(R.id.birthday1)).setText("1987/03/07");
        s.findViewById(R.id.checkd2).performClick();
        s.findViewById(R.id.radio5).performClick();
        // Clicking checkd4 turns it on, labels it 여 and leads to man being saved as 2.
        s.findViewById(R.id.checkd4).performClick();
        assertEquals("여", ((CheckBox) s.findViewById(R.id.checkd4)).getText().toString());
        s.findViewById(R.id.setbt).performClick();
        // no reply from the fortune service: nothing is handed back
        assertNull(shadowOf(s).getResultIntent());

        SharedPreferences saved = s.getSharedPreferences("SM_birth", Context.MODE_PRIVATE);
        // 1987/03/07 is stored as 1987, 3 and 7, with the leading zeros dropped.
        assertEquals("1987", saved.getString("year", null));
        assertEquals("3", saved.getString("month", null));
        assertEquals("7", saved.getString("day", null));
        assertEquals("2", saved.getString("lm", null));
        assertEquals("5", saved.getString("viewstyle", null));
        assertEquals("2", saved.getString("man", null));

        setting again = Robolectric.buildActivity(setting.class).setup().get();
        // The new screen shows the date padded again, 03 and 07, although 3 and 7 were stored.
        assertEquals("1987/03/07", ((EditText) again.findViewById(R.id.birthday1)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.checkd2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio5)).isChecked());
        CheckBox gender = again.findViewById(R.id.checkd4);
        // The gender box comes back unchecked yet keeps the label 여.
        assertFalse(gender.isChecked());
        assertEquals("여", gender.getText().toString());
        // pressed again without touching anything, the same choices are saved
        again.findViewById(R.id.setbt).performClick();
        // Saving from the reloaded screen keeps man, lm and viewstyle as they were and does not
        // fall back to defaults.
        assertEquals("2", saved.getString("man", null));
        assertEquals("2", saved.getString("lm", null));
        assertEquals("5", saved.getString("viewstyle", null));

        // dashes and single digits give the same date; an empty field is no crash
        setting dashes = Robolectric.buildActivity(setting.class).setup().get();
        ((EditText) dashes.findViewById(R.id.birthday1)).setText("1990-4-9");
        // Dashes and single digits split the same way as slashes: 1990, 4 and 9.
        dashes.findViewById(R.id.setbt).performClick();
        assertEquals("1990", saved.getString("year", null));
        assertEquals("4", saved.getString("month", null));
        assertEquals("9", saved.getString("day", null));
        setting empty = Robolectric.buildActivity(setting.class).setup().get();
        ((EditText) empty.findViewById(R.id.birthday1)).setText("");
        empty.findViewById(R.id.setbt).performClick();
        // An empty date still finishes the screen instead of throwing.
        assertTrue(empty.isFinishing());
    }
}
