/*
 * Robolectric tests drive SCANNERLOVE from the app's launch intent carrying two names and check
 * its hold-to-scan pads, then check SHOWLOVE on its own. Before each test, openScanner pauses
 * frame callbacks, registers the scanner sound with the shadow media player and starts the
 * activity. Tests press and release pads with synthetic touch events and move the main looper's
 * clock with idle, so every delayed step happens only when the test advances time. They read the
 * activity's sum_up, line views and media_player directly, and compare pad backgrounds by the
 * resource each drawable came from.
 */
package com.oblanix.love.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScannerLoveTest {

    private SCANNERLOVE activity;
    private View pad1, pad2;

    @Before
    public void openScanner() {
        // Frames then come only as the clock is advanced, so animations do not move the clock on.
        ShadowChoreographer.setPaused(true);
        // Gives the shadow player a 500 ms duration and zero preparation delay for the raw scanner
        // resource URI, which the shadow looks up by data source.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.oblanix.love.calculator/" + R.raw.scanner),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.oblanix.love.calculator")
                .putExtra("namefirst", "Romeo").putExtra("namesecond", "Juliet");
        // Checks that the launcher entry is SCANNERLOVE, so the tests start the screen the way the
        // app is opened.
        assertEquals(SCANNERLOVE.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to a visible window before
        // any touch is sent.
        activity = Robolectric.buildActivity(SCANNERLOVE.class, launch).setup().get();
        pad1 = activity.findViewById(R.id.scan_1);
        pad2 = activity.findViewById(R.id.scan_2);
    }

    @Test
    public void opensShowingBothNamesUnderItsToolbar() {
        assertEquals("Romeo", ((TextView) activity.findViewById(R.id.name_first)).getText().toString());
        assertEquals("Juliet", ((TextView) activity.findViewById(R.id.name_second)).getText().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(activity.getString(R.string.intercitial_ad_unit_id), activity.interstitialAd.getAdUnitId());
    }

    @Test
    public void holdingAPadFourSecondsCompletesItOnceAndLettingGoSoonerDoesNot() {
        // A press the system cancels ends like one let go early, so the pad can be pressed again.
        touch(pad2, MotionEvent.ACTION_DOWN);
        touch(pad2, MotionEvent.ACTION_CANCEL);
        assertTrue(pad1.isEnabled());
        assertNull(activity.line_horizontal_2.getParent());
        touch(pad2, MotionEvent.ACTION_DOWN);
        // While one pad is held the other is disabled, and the held pad gets its line view and
        // thumb background.
        assertFalse(pad1.isEnabled());
        assertSame(pad2, activity.line_horizontal_2.getParent());
        assertEquals(R.drawable.scanner_pink_thumb, background(pad2));
        assertTrue(activity.media_player.isPlaying());
        // 3900 ms is 100 ms short of the 4000 ms hold, and the extra 1000 ms after release proves
        // that no completion fires late.
        idle(3900);
        touch(pad2, MotionEvent.ACTION_UP);
        idle(1000);
        assertEquals(0, activity.sum_up);
        assertTrue(pad1.isEnabled() && pad2.isEnabled());
        assertEquals(R.drawable.scanner_pink, background(pad2));
        assertNull(activity.line_horizontal_2.getParent());
        assertFalse(activity.media_player.isPlaying());

        touch(pad1, MotionEvent.ACTION_DOWN);
        // A full 4000 ms hold completes pad1: sum_up goes from 0 to 1, pad1 stays disabled with
        // its thumb background, and the sound stops.
        idle(4000);
        assertEquals(1, activity.sum_up);
        assertFalse(pad1.isEnabled());
        assertTrue(pad2.isEnabled());
        assertEquals(R.drawable.scanner_blue_thumb, background(pad1));
        assertNull(activity.line_horizontal_1.getParent());
        assertFalse(activity.media_player.isPlaying());

        // Letting the other pad go early must not free the completed one to be counted again.
        touch(pad2, MotionEvent.ACTION_DOWN);
        touch(pad2, MotionEvent.ACTION_UP);
        assertFalse(pad1.isEnabled());
        // With pad1 disabled, a second 4000 ms hold leaves sum_up at 1.
        touch(pad1, MotionEvent.ACTION_DOWN);
        idle(4000);
        assertEquals(1, activity.sum_up);
    }

    @Test
    public void bothPadsDoneOpenShowLoveWithTheNamesThreeSecondsLater() {
        touch(pad2, MotionEvent.ACTION_DOWN);
        idle(4000);
        // Letting the other pad go early must not free the completed one to be counted again.
        touch(pad1, MotionEvent.ACTION_DOWN);
        touch(pad1, MotionEvent.ACTION_UP);
        assertFalse(pad2.isEnabled());
        touch(pad1, MotionEvent.ACTION_DOWN);
        // On the second completion the loading view is shown with an animation attached.
        idle(4000);
        View loading = activity.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(loading.getAnimation());

        // The next screen starts exactly 3000 ms after the second completion: nothing has started
        // at 2900 ms, and at 3000 ms SHOWLOVE starts and the scanner is finishing.
        idle(2900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        idle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SHOWLOVE.class.getName(), next.getComponent().getClassName());
        assertEquals("Romeo", next.getStringExtra("namefirst"));
        assertEquals("Juliet", next.getStringExtra("namesecond"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showLoveShowsTheNamesItIsGiven() {
        // Launches SHOWLOVE directly with an explicit intent, outside the scanner flow.
        Intent intent = new Intent(activity, SHOWLOVE.class)
                .putExtra("namefirst", "Romeo").putExtra("namesecond", "Juliet");
        SHOWLOVE result = Robolectric.buildActivity(SHOWLOVE.class, intent).setup().get();
        assertEquals("Romeo", result.text_view_nameOne.getText().toString());
        assertEquals("Juliet", result.text_view_nameTwo.getText().toString());
    }

    private static void touch(View pad, int action) {
        // Down time, event time, x, y and meta state are all 0, so the action is the only input
        // that varies.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static int background(View pad) {
        // Returns the resource id that the pad's current background was inflated from, so
        // backgrounds compare as ints.
        return shadowOf(pad.getBackground()).getCreatedFromResId();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
