/*
 * Walks the main screen's navigation bar, tapping each button by its label from the screens string
 * array. After each tap it checks which fragment fills the container and that the activity title
 * equals the label. The test needs the array's first eight entries to line up with the expected
 * fragment classes. The ninth entry starts another activity instead, which is checked through the
 * recorded started intent.
 */
package com.lorvonix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvonix.activities.ForgotPasswordActivity;
import com.lorvonix.activities.MainActivity;
import com.lorvonix.fragments.AnnouncementFragment;
import com.lorvonix.fragments.EliteFragment;
import com.lorvonix.fragments.MatchPickFragment;
import com.lorvonix.fragments.MyBetsFragment;
import com.lorvonix.fragments.MyPstFragment;
import com.lorvonix.fragments.ShopFragment;
import com.lorvonix.fragments.ShowStaticFragment;
import com.lorvonix.fragments.ValueBetFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {


    @Test
    public void everyNavButtonOpensItsScreen() throws Exception {
        MainActivity activity = startMain().get();
        // Lets startup work posted to the main looper finish before the first tap.
        idleFor(300);
        String[] screens = activity.getResources().getStringArray(R.array.screens);
        Class<?>[] shown = {MatchPickFragment.class, ShowStaticFragment.class, MyBetsFragment.class,
                ValueBetFragment.class, ShopFragment.class, AnnouncementFragment.class, EliteFragment.class,
                MyPstFragment.class};
        for (int i = 0; i < shown.length; i++) {
            tapNav(activity, screens[i]);
            idleFor(300);
            assertEquals(shown[i], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(screens[i], activity.getTitle().toString());
        }
        // Index 8 is past the eight fragment screens. Tapping it starts an activity rather than
        // swapping the container, so only the intent is checked.
        tapNav(activity, screens[8]);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());
    }
}
