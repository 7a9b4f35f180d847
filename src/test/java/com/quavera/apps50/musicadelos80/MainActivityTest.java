/*
 * Drives the radio screen under Robolectric and checks its station radio buttons, four bottom
 * buttons, animated background, scrolling title and exit dialog. Setup registers media for three
 * streams and keeps the shadow of each MediaPlayer the screen creates, so tests can read its data
 * source and state. Helpers tap bottom buttons by position and pick stations by number. After a
 * play tap, the main looper must be idled before preparation completes and playback starts, which
 * is why play() idles it.
 */
package com.quavera.apps50.musicadelos80;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STREAM_1 = "http://listen.011fm.com:8008/stream05?cb=807754.mp3";
    private static final String STREAM_3 = "http://mp3uplink.duplexfx.com:8000/";
    private static final String STREAM_40 = "http://ice1.somafm.com/u80s-128-mp3";
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.quavera.apps50.musicadelos80";

    /**
     * Kept beyond setup so the exit test can drive pause, stop and destroy and then see the player
     * released.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowMediaPlayer player;

    @Before
    public void openScreen() {
        for (String url : new String[] {STREAM_1, STREAM_3, STREAM_40}) {
            // Only these three streams are registered. The zero preparation delay lets async
            // preparation finish as soon as the main looper is idled.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // Each new MediaPlayer overwrites this field, so tests always see the most recently
        // created player. If the data source is unchanged after a play, no new player was set up.
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> player = shadow);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Children of the button row by position, as the tests use them: 0 plays, 1 stops, 2 shares, 3
     * rates.
     */
    private void tap(int button) {
        ((ViewGroup) activity.findViewById(R.id.botones)).getChildAt(button).performClick();
    }

    /**
     * Station 1's id has no number suffix. Every other station is looked up by name, so n = 7
     * resolves "radioButton7".
     */
    private RadioButton station(int n) {
        return activity.findViewById(n == 1 ? R.id.radioButton
                : activity.getResources().getIdentifier("radioButton" + n, "id", activity.getPackageName()));
    }

    private void choose(int n) {
        station(n).performClick();
    }

    private void play() {
        tap(0);
        // Without idling, the player would still be preparing and the title would still read the
        // connecting text.
        shadowOf(getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private AnimationDrawable background() {
        // The tests treat whether this animation is running as the visible sign that playback
        // started or stopped.
        return (AnimationDrawable) activity.findViewById(R.id.ConstraintLayout).getBackground();
    }

    @Test
    public void screenOpensWithBannerTitleAndFortyStations() {
        assertTrue(background().getNumberOfFrames() > 1);
        assertTrue(activity.findViewById(R.id.adViewBanner) instanceof AdView);
        TextView title = activity.findViewById(R.id.textView);
        assertTrue(title.isSelected());
        assertEquals(TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
        for (int n = 1; n <= 40; n++) {
            assertEquals(activity.getString(activity.getResources().getIdentifier("Stream_" + n, "string",
                    activity.getPackageName())), station(n).getText().toString());
            // Only station 1 starts checked. Choosing 7 then unchecks it, which shows that the
            // buttons act as one group.
            assertEquals(n == 1, station(n).isChecked());
        }
        choose(7);
        assertFalse(station(1).isChecked());
        ViewGroup buttons = activity.findViewById(R.id.botones);
        assertEquals(4, buttons.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertFalse(TextUtils.isEmpty(((TextView) buttons.getChildAt(i)).getText()));
        }
    }

    @Test
    public void playStreamsTheChosenStationAndShowsItsName() {
        choose(3);
        tap(0);
        // Right after the tap, before the looper runs, the stream is set but not started and the
        // background is still idle.
        assertEquals("Conectando...", title());
        assertEquals(DataSource.toDataSource(STREAM_3), player.getDataSource());
        assertFalse(background().isRunning());

        shadowOf(getMainLooper()).idle();
        assertEquals(State.STARTED, player.getState());
        assertTrue(background().isRunning());
        assertEquals(activity.getString(R.string.Stream_3), title());

        // A second play on another station leaves the player field pointing at whichever player
        // now holds the new stream.
        choose(40);
        play();
        assertEquals(DataSource.toDataSource(STREAM_40), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(activity.getString(R.string.Stream_40), title());
    }

    @Test
    public void playWithoutNetworkWarnsAndLeavesThePlayerAlone() {
        play();
        // The network is removed only after a successful first play. The player that is already
        // streaming station 1 is then expected to stay untouched by the second play.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        choose(3);
        play();
        assertEquals("Sin Conexión a Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(DataSource.toDataSource(STREAM_1), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(activity.getString(R.string.Stream_1), title());
    }

    @Test
    public void stopEndsPlaybackAndAnimationAndPlayWorksAgain() {
        play();
        tap(1);
        assertEquals(State.STOPPED, player.getState());
        assertFalse(background().isRunning());
        play();
        assertEquals(State.STARTED, player.getState());
        assertTrue(background().isRunning());
    }

    @Test
    public void shareSendsTheStoreLinkAsPlainText() {
        tap(2);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(activity.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(STORE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        tap(3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE, opened.getDataString());
    }

    @Test
    public void backAsksFirstAndOnlyTurningOffLeavesAndReleasesThePlayer() {
        play();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SALIR", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("¡Gracias por escucharnos!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog: the activity keeps running and playback
        // continues.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(State.STARTED, player.getState());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Finishing alone is not checked for release. The player reaches END only once the
        // lifecycle runs through destroy.
        controller.pause().stop().destroy();
        assertEquals(State.END, player.getState());
    }

    @Test
    public void titleFollowsTheStationCheckedWhenTheStreamIsReady() {
        // Station 3 is chosen after the play tap but before preparation finishes. The stream stays
        // station 1, while the title shows whichever station is checked when the stream becomes
        // ready.
        tap(0);
        choose(3);
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(STREAM_1), player.getDataSource());
        assertEquals(activity.getString(R.string.Stream_3), title());
    }
}
