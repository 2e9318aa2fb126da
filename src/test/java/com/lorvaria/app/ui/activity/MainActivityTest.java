/*
 * Checks MainActivity's start helper and its bottom tabs, without the shared test base. start(app,
 * 2) queues the launching intent, which is read back from the shadow application and used to build
 * the activity. Tab indexes are matched to the radio buttons: 2 for 选车, 4 for mine and 0 for home.
 */
package com.lorvaria.app.ui.activity;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheAskedTabAndSwitchesTabs() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.start(app, 2);
        // Robolectric only records the started intent, so the test builds the activity from it by
        // hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        assertEquals("选车", activity.radioCar.getText().toString());
        assertTrue(activity.radioCar.isChecked());
        assertEquals(2, activity.getCurrentTab());

        // Clicking the radio button checks it and also switches the current tab.
        activity.radioMine.performClick();
        assertTrue(activity.radioMine.isChecked());
        assertEquals(4, activity.getCurrentTab());

        activity.radioHome.performClick();
        assertTrue(activity.radioHome.isChecked());
        assertEquals(0, activity.getCurrentTab());
    }
}
