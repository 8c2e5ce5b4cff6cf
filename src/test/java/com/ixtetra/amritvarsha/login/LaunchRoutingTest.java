/*
 * Checks LaunchActivity's routing. With a stored sign-in, it starts MainActivity and finishes at
 * once. Without one, it stays open, and both a left swipe over the first landing view and the
 * get-started button start LoginActivity. swipeLeft builds that gesture from raw touch events.
 */
package com.ixtetra.amritvarsha.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.LaunchActivity;
import com.ixtetra.amritvarsha.activities.MainActivity;

import org.junit.Test;

/** Job 1: the launcher screen routes a signed-in user to the app and anyone else to login. */
public class LaunchRoutingTest extends AccountTest {

    @Test
    public void storedSignInOpensMainStraightAway() {
        // Only the sign-in it stores matters here; the MainActivity intent it returns is never
        // launched.
        signInIntent(EMAIL, PASSWORD);
        Activity launch = launch(LaunchActivity.class, new Intent()).get();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withoutSignInSwipeLeftAndGetStartedOpenLogin() {
        Activity launch = launch(LaunchActivity.class, new Intent()).get();
        assertFalse(launch.isFinishing());
        swipeLeft(launch.findViewById(R.id.landing1));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next check sees
        // only what get-started starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        click(launch, R.id.get_started);
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger moving from right to left across the view in a tenth of a second. */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        // The finger lands at mid-height, 10 px in from the right edge.
        float y = view.getHeight() / 2f, x = view.getWidth() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 20 ms apart, each 60 px further left: at move 5 the finger is 300 px left of
        // where it started, at 100 ms, where ACTION_UP lands.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x - 60 * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
    }
}
