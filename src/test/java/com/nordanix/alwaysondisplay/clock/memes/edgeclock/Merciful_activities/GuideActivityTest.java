/*
 * Robolectric tests for the guide activity: a first launch shows a pager of seven fragments with a
 * matching seven-dot indicator, and a second launch goes straight to merciful_FirstActivity. The
 * first launch clears the show-guide preference during setup, so the second test relies on that
 * preference carrying over from one activity build to the next. The last page's allow button is
 * tested twice. The first click requests READ_PHONE_STATE and keeps the guide open. After the
 * permission is granted, the second click moves on. The helper assertOpensMain holds the check
 * shared by all three tests.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import clock.settings.NotificationPermissionFragment;
import clock.settings.Step1Fragment;
import clock.settings.Step2Fragment;
import clock.settings.Step3Fragment;
import clock.settings.Step4Fragment;
import clock.settings.Step6Fragment;
import clock.settings.Step7Fragment;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import preferences.AppPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the guide pages on first launch, is skipped later, and step 7 asks for phone state. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Pops the next started intent from the activity's shadow, which consumes it. It then checks
     * that the intent targets merciful_FirstActivity and that the guide finishes itself.
     */
    private static void assertOpensMain(merciful_GuideActivity guide) {
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(merciful_FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstLaunchShowsSevenPagesWithIndicatorAndBackOpensMain() {
        // setup() drives the activity through create, start and resume, so the pager adapter and
        // the indicator views exist before they are read.
        merciful_GuideActivity guide = Robolectric.buildActivity(merciful_GuideActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) guide.findViewById(R.id.container)).getAdapter();
        Class<?>[] types = {NotificationPermissionFragment.class, Step1Fragment.class, Step2Fragment.class,
                Step3Fragment.class, Step4Fragment.class, Step6Fragment.class, Step7Fragment.class};
        assertEquals(7, pages.getCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(types[i], pages.getItem(i).getClass());
        }
        assertEquals(7, ((ViewGroup) guide.findViewById(R.id.indicator)).getChildCount());
        // Showing the guide once is enough to turn the show-guide flag off.
        assertFalse(new AppPreferences(guide).shouldShowGuide());
        // On a first launch nothing is started until the user leaves the guide.
        assertNull(shadowOf(guide).getNextStartedActivity());

        guide.onBackPressed();
        assertOpensMain(guide);
    }

    @Test
    public void nextLaunchGoesStraightToMain() {
        // The first launch is discarded. It only serves to clear the show-guide flag, so the
        // second launch skips the guide.
        Robolectric.buildActivity(merciful_GuideActivity.class).setup();
        assertOpensMain(Robolectric.buildActivity(merciful_GuideActivity.class).setup().get());
    }

    @Test
    public void step7AsksForPhoneStateThenOpensMainOnceGranted() {
        merciful_GuideActivity guide = Robolectric.buildActivity(merciful_GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.container)).setCurrentItem(6);
        // Runs pending main-thread work from the page change before btn_allow is looked up on the
        // seventh page (index 6).
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(120, request.requestCode);
        // Without the permission, the click only requests it (with request code 120) and leaves
        // the guide open.
        assertFalse(guide.isFinishing());

        // Once the shadow application reports READ_PHONE_STATE as granted, the same button opens
        // the main screen instead of asking again.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        guide.findViewById(R.id.btn_allow).performClick();
        assertOpensMain(guide);
    }
}
