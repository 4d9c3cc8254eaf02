/*
 * Runs a two-scanner screen where each of two names gets a press-and-hold scan, then opens
 * SHOWLOVE with both names. Pressing one scanner disables the other, plays a looping sound,
 * animates a line inside the pressed scanner, starts a counting thread and schedules completion in
 * 4000 ms; letting go sooner cancels all of that. Both listeners share one player, animation,
 * thread, counter and handler, and the disabled other scanner keeps a second press from
 * overwriting them. When sum_up reaches 2, check_both_scanner plays a zoom animation and hands off
 * after 3000 ms; banner and interstitial ads are requested at creation.
 */
package com.oblanix.love.calculator;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class SCANNERLOVE extends AppCompatActivity {


    ImageView loading_image;

    public RelativeLayout button_touch_1;
    public LinearLayout line_horizontal_1;

    public RelativeLayout button_touch_2;
    public LinearLayout line_horizontal_2;

    public MediaPlayer media_player;
    public TranslateAnimation anim;
    public DisplayMetrics dm;


    public int screen_height;
    public int screen_width;

    /**
     * Set by an early release to end the matching progress loop, and cleared again on each new
     * press.
     */
    boolean stop_progress_one = false;
    boolean stop_progress_two = false;

    public Intent intent;

    /**
     * Progress value shared by both progress loops; it steps by 2 and is reset to 0 at every
     * release.
     */
    public int counter = 0;
    public TextView text_view_nameOne, text_view_nameTwo;
    private Handler mHandlerr = new Handler();
    private Handler progressBarHandler = new Handler();
    private Handler handler = new Handler();
    private Thread thread;


    public String name_1, name_2;

    /**
     * Count of scanners held through the full 4000 ms; only the completion runnables raise it, and
     * reaching 2 starts the hand-off.
     */
    public int sum_up = 0;

    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    public InterstitialAd interstitialAd;

    /**
     * Holds whichever delayed callback is pending: the 4000 ms completion during a press, or the
     * 3000 ms hand-off after both scans; a new Handler is assigned before each post.
     */
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scannerlove);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        NativeExpressAdView ad = findViewById(R.id.adView);
        AdRequest req = new AdRequest.Builder().build();
        ad.loadAd(req);

        InterstitialAdmob_Load();

        loading_image = findViewById(R.id.loading);

        button_touch_1 = findViewById(R.id.scan_1);
        line_horizontal_1 = findViewById(R.id.line_dropdonw);

        button_touch_2 = findViewById(R.id.scan_2);
        line_horizontal_2 = findViewById(R.id.line_dropdonw2);

        text_view_nameOne = findViewById(R.id.name_first);
        text_view_nameTwo = findViewById(R.id.name_second);

        // The scan lines start detached so they show only during a press; ACTION_DOWN attaches
        // them and the release path detaches them again, so each add has a matching remove.
        button_touch_1.removeView(line_horizontal_1);
        button_touch_2.removeView(line_horizontal_2);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;


        // The names are shown as received and forwarded to SHOWLOVE under the same extra keys.
        Intent received = getIntent();
        name_1 = received.getStringExtra("namefirst");
        name_2 = received.getStringExtra("namesecond");


        text_view_nameOne.setText(name_1);
        text_view_nameTwo.setText(name_2);

        button_touch_1.setOnTouchListener(new TouchOneListener());
        button_touch_2.setOnTouchListener(new TouchTwoListener());


    }


    /**
     * Runs on a worker thread and raises counter until its stop flag is set or the value passes
     * 98; from 0 that is 50 steps of 2, ending at 100 after about 3000 ms of sleeps.
     */
    class ProgressOneRunnable implements Runnable {

        public void run() {
            while (counter <= 98 && stop_progress_one == false) {
                counter = counter + 2;
                handler.post(new EmptyOneRunnable());
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class EmptyOneRunnable implements Runnable {
            public void run() {
            }
        }
    }


    class ProgressTwoRunnable implements Runnable {

        public void run() {
            while (counter <= 98 && stop_progress_two == false) {
                counter = counter + 2;
                handler.post(new EmptyTwoRunnable());
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class EmptyTwoRunnable implements Runnable {
            public void run() {
            }
        }
    }


    /**
     * Ends scanner one; ui 2 means the finger lifted before completion and restores the idle
     * background, ui 1 means the 4000 ms timer fired and leaves the button disabled in its
     * completed look. Disabling matters because a disabled view's touch listener is not called, so
     * the later lift does not run this method a second time on the released player.
     */
    public void action_up_One(int ui) {
        if (media_player.isPlaying()) {
            media_player.pause();
            media_player.stop();
        }
        // The player is released on every path, and each ACTION_DOWN creates a fresh one.
        media_player.release();

        if (ui == 2) {
            button_touch_1.setBackgroundResource(R.drawable.scanner_blue);
            stop_progress_one = true;
        } else if (ui == 1) {
            button_touch_1.setEnabled(false);
            button_touch_1.setBackgroundResource(R.drawable.scanner_blue_thumb);
        }


        // Cancels the pending completion so an early release does not count; this must come before
        // check_both_scanner, which replaces mHandler and posts the hand-off that a later removal
        // would cancel.
        mHandler.removeCallbacksAndMessages(null);
        counter = 0;
        thread.interrupt();
        handler.removeCallbacks(null);
        line_horizontal_1.clearAnimation();
        anim.reset();
        button_touch_1.removeView(line_horizontal_1);
        check_both_scanner();
    }


    /**
     * Mirror of action_up_One for the second scanner, using pink backgrounds and its own stop
     * flag.
     */
    public void action_up_Two(int ui) {
        if (media_player.isPlaying()) {
            media_player.pause();
            media_player.stop();
        }
        media_player.release();
        if (ui == 2) {
            stop_progress_two = true;
            button_touch_2.setBackgroundResource(R.drawable.scanner_pink);
        } else if (ui == 1) {
            button_touch_2.setEnabled(false);
            button_touch_2.setBackgroundResource(R.drawable.scanner_pink_thumb);
        }
        mHandler.removeCallbacksAndMessages(null);
        counter = 0;
        thread.interrupt();
        handler.removeCallbacks(null);
        line_horizontal_2.clearAnimation();
        anim.reset();
        button_touch_2.removeView(line_horizontal_2);
        check_both_scanner();
    }


    /**
     * Only sum_up equal to 2 has an effect; after a single completed scan nothing happens yet.
     */
    public void check_both_scanner() {
        if (sum_up == 1) {

        }
        if (sum_up == 2) {
            loading_image.setVisibility(View.VISIBLE);
            Animation zoom_in = AnimationUtils.loadAnimation(SCANNERLOVE.this, R.anim.zoomin);
            loading_image.setAnimation(zoom_in);
            mHandler = new Handler();
            // Delays the hand-off by 3000 ms so the zoom animation can play; onDestroy cancels it
            // if the screen is finishing.
            mHandler.postDelayed(new ShowLoveRunnable(), 3000);
        }
    }


    /**
     * Passes both names on, finishes this screen so Back does not return to it, and shows the
     * interstitial only if it has finished loading, otherwise no ad appears.
     */
    class ShowLoveRunnable implements Runnable {
        public void run() {
            intent = new Intent(SCANNERLOVE.this, SHOWLOVE.class);
            intent.putExtra("namefirst", name_1);
            intent.putExtra("namesecond", name_2);
            startActivity(intent);
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }


    class TouchOneListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent m) {
            switch (m.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Locking the other scanner keeps a second press from replacing the shared
                    // player, animation, thread and handler mid-scan.
                    button_touch_2.setEnabled(false);
                    button_touch_1.addView(line_horizontal_1);
                    button_touch_1.setBackgroundResource(R.drawable.scanner_blue_thumb);
                    media_player = MediaPlayer.create(SCANNERLOVE.this, R.raw.scanner);
                    media_player.setLooping(true);
                    media_player.start();
                    int value_height = button_touch_1.getHeight();
                    // The line travels from the top to 50 px above the bottom and back; for a 400
                    // px tall button it moves from 0 to 350 px, 2000 ms each way, repeating until
                    // cleared.
                    anim = new TranslateAnimation(0, 0, 0, value_height - 50);
                    anim.setDuration(2000);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    line_horizontal_1.startAnimation(anim);
                    // progress counter thread
                    stop_progress_one = false;
                    thread = new Thread(new ProgressOneRunnable());
                    thread.start();
                    // completes the scan after a long press
                    mHandler = new Handler();
                    mHandler.postDelayed(new ReleaseOneRunnable(), 4000);
                }
                break;
                case MotionEvent.ACTION_CANCEL: // a press the system cancels ends as if let go
                case MotionEvent.ACTION_UP: {
                    button_touch_2.setEnabled(sum_up == 0); // stays locked if already completed
                    action_up_One(2);
                }
                break;
            }
            return true;
        }

        /**
         * Runs only if the finger is still down after 4000 ms; it unlocks the other scanner,
         * counts the scan and ends it in the completed state.
         */
        class ReleaseOneRunnable implements Runnable {
            public void run() {
                button_touch_2.setEnabled(true);
                sum_up++;
                action_up_One(1);
            }
        }

    }


    /**
     * Same press flow as TouchOneListener, applied to the second scanner with its own line, pink
     * backgrounds, ProgressTwoRunnable and ReleaseTwoRunnable.
     */
    class TouchTwoListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent m) {
            switch (m.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    button_touch_1.setEnabled(false);
                    button_touch_2.addView(line_horizontal_2);
                    button_touch_2.setBackgroundResource(R.drawable.scanner_pink_thumb);
                    int value_height = button_touch_2.getHeight();
                    media_player = MediaPlayer.create(SCANNERLOVE.this, R.raw.scanner);
                    media_player.setLooping(true);
                    media_player.start();
                    anim = new TranslateAnimation(0, 0, 0, value_height - 50);
                    anim.setDuration(2000);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    line_horizontal_2.startAnimation(anim);
                    // progress counter thread
                    stop_progress_two = false;
                    thread = new Thread(new ProgressTwoRunnable());
                    thread.start();
                    // completes the scan after a long press
                    mHandler = new Handler();
                    mHandler.postDelayed(new ReleaseTwoRunnable(), 4000);
                }
                break;
                case MotionEvent.ACTION_CANCEL: // a press the system cancels ends as if let go
                case MotionEvent.ACTION_UP: {
                    button_touch_1.setEnabled(sum_up == 0); // stays locked if already completed
                    action_up_Two(2);
                }
                break;
            }
            return true;
        }
        class ReleaseTwoRunnable implements Runnable {
            public void run() {
                button_touch_1.setEnabled(true);
                sum_up++;
                action_up_Two(1);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels a pending scan or hand-off, so SHOWLOVE does not open after the user has left.
        if (isFinishing() && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Creates this screen's interstitial ad and starts loading it.
     */
    public void InterstitialAdmob_Load() {

        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource; ShowLoveRunnable shows the ad only if this
        // load has finished.
        interstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
        AdRequest interstitialreq = new AdRequest.Builder().build();

        interstitialAd.loadAd(interstitialreq);
    }


}
