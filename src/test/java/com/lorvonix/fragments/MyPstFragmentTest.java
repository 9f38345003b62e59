/*
 * Tests the settings screen end to end: it picks the second theme, a font and a font size, flips
 * the notification switch and applies. Applying recreates the activity, so the test waits for the
 * controller to hold a new instance before it checks the dark theme and, on the Statistics screen,
 * the chosen typeface and text size. It then reloads the session and starts a fresh activity to
 * show that the choices were stored and appear again on the settings screen.
 */
package com.lorvonix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvonix.AppTest;
import com.lorvonix.R;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.model.SettingData;
import com.quaterex.appSpecificUtils.CurrentSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MyPstFragmentTest extends AppTest {

    @Test
    public void appliedThemeFontAndSizeShowAndSurviveARestart() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        tapNav(main, "Settings");
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.theme)).getChildAt(1)).performClick();
        ((Spinner) main.findViewById(R.id.font)).setSelection(3);
        ((Spinner) main.findViewById(R.id.font_size)).setSelection(2);
        Switch notification = main.findViewById(R.id.notification);
        // The switch is flipped from whatever it shows; since false is stored afterwards, it
        // started checked.
        notification.setChecked(!notification.isChecked());
        main.findViewById(R.id.apply).performClick();

        final MainActivity before = main;
        // A new instance from the controller shows the activity was recreated.
        waitUntil(() -> controller.get() != before);
        main = controller.get();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(main).callGetThemeResId());
        TypedValue light = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // A data value of 0 means the resolved theme is not a light one.
        assertEquals(0, light.data);
        tapNav(main, "Statistics");
        final MainActivity recreated = main;
        waitUntil(() -> recreated.findViewById(R.id.todays_picks) != null);
        TextView picks = main.findViewById(R.id.todays_picks);
        // Font index 3 is expected to give the monospace typeface.
        assertSame(Typeface.MONOSPACE, picks.getTypeface());
        // Size index 2 is expected to scale the 14sp base by 1.15, converted to pixels with the
        // display metrics and compared within 0.01.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14 * 1.15f, main.getResources().getDisplayMetrics());
        assertEquals(px, picks.getTextSize(), 0.01);

        // The saved values are read from a freshly initialised session, not from the objects the
        // screen changed.
        CurrentSession.init(RuntimeEnvironment.getApplication());
        SettingData saved = CurrentSession.getCI().getSettingData();
        assertEquals(1, saved.theme);
        assertEquals(3, saved.font);
        assertEquals(2, saved.fontSize);
        assertFalse(saved.isNotification);
        main = startMain().get();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(main).callGetThemeResId());
        tapNav(main, "Settings");
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.theme)).getChildAt(1)).isChecked());
        assertEquals(3, ((Spinner) main.findViewById(R.id.font)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) main.findViewById(R.id.font_size)).getSelectedItemPosition());
    }
}
