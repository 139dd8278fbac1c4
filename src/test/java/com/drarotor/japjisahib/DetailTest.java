/*
 * Robolectric tests drive the Detail activity through its views, menu and lifecycle, and check the
 * player, the web page, the notification, toasts and started intents. Before each test a track
 * length is registered for the bundled audio, and a create listener keeps the newest MediaPlayer
 * in player, so tests always see the player Detail made last. Time moves only when a test idles
 * the main looper. That runs Detail's queued work and the ad stubs' posted load callbacks, so ad
 * behaviour here follows those stubs.
 */
package com.drarotor.japjisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    // 2 min 5 s, as the device would report for the bundled track.
    static final int TRACK_MS = 125000;

    /**
     * Kept so the last test can drive pause, stop and destroy on the same activity.
     */
    ActivityController<Detail> controller;
    Detail detail;
    /**
     * Set by the create listener, so after the track ends it points to the replacement player, not
     * the first one.
     */
    MediaPlayer player;

    @Before
    public void launch() {
        // This must run before buildActivity, because Detail's player is made during setup and the
        // shadow needs media info for that source; the key has to match the source Detail's player
        // uses.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.drarotor.japjisahib/" + R.raw.audio_file),
                new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // setup runs create through resume; the banner test expects the stub's posted onAdLoaded
        // to have run by the time it returns.
        controller = Robolectric.buildActivity(Detail.class).setup();
        detail = controller.get();
    }

    @Test
    public void launchShowsTextTrackLengthAndNotification() {
        // This resolves the launcher entry of the package, so it proves Detail is the activity
        // that opens from the home screen.
        Intent launcher = detail.getPackageManager().getLaunchIntentForPackage(detail.getPackageName());
        assertEquals(Detail.class.getName(), launcher.getComponent().getClassName());
        assertEquals("file:///android_asset/punjabi.html",
                shadowOf(detail.webView).getLastLoadedUrl());
        // 125000 ms is 125 s, which is 2 min 5 s and shows as "02:05".
        assertEquals("02:05", text(R.id.duration));
        assertNotEquals(0, detail.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        NotificationManager manager =
                (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0 with no tag.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Japji Sahib", shadowOf(notification).getContentTitle());
        assertEquals("Examplesoft", shadowOf(notification).getContentText());
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Detail.class.getName(), tap.getComponent().getClassName());
    }

    View view(int id) {
        return detail.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * This advances the paused main looper's clock and runs every task due by then, which is how
     * playback position and Detail's periodic updates move forward.
     */
    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A bare ACTION_DOWN at (0, 0); the seek tests set the bar's progress first, so Detail seeks
     * to whatever progress the bar already holds. idleFor(0) then runs any work the touch posted.
     */
    void touchSeekBar() {
        view(R.id.seek).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        idleFor(0);
    }

    @Test
    public void playFollowsPositionAndPauseSwapsButtonsBack() {
        view(R.id.playstp).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, view(R.id.playstp).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.med_pause).getVisibility());
        idleFor(3000);
        // Progress is in milliseconds: 3000 ms of play gives 3000 and "00:03".
        assertEquals(3000, ((SeekBar) view(R.id.seek)).getProgress());
        assertEquals("00:03", text(R.id.currentTime));

        view(R.id.med_pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.playstp).getVisibility());
        assertEquals(View.GONE, view(R.id.med_pause).getVisibility());
    }

    @Test
    public void seekBarSeeksOnlyWhilePlaying() {
        view(R.id.playstp).performClick();
        ((SeekBar) view(R.id.seek)).setProgress(60000);
        touchSeekBar();
        assertEquals(60000, player.getCurrentPosition());

        view(R.id.med_pause).performClick();
        ((SeekBar) view(R.id.seek)).setProgress(90000);
        touchSeekBar();
        // The bar was moved to 90000 while paused, but the position stays at 60000, so a touch
        // seeks only while playing.
        assertEquals(60000, player.getCurrentPosition());
    }

    @Test
    public void trackEndResetsButtonsAndSetsUpAFreshPlayer() {
        MediaPlayer first = player;
        view(R.id.playstp).performClick();
        // 126000 ms runs 1 s past the 125000 ms duration, so completion surely fires during the
        // idle.
        idleFor(TRACK_MS + 1000);
        assertNotSame(first, player);
        // No tick left over from the old track touches the fresh player before play.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
        assertEquals("00:00", text(R.id.currentTime));
        assertEquals(View.VISIBLE, view(R.id.playstp).getVisibility());
        assertEquals(View.GONE, view(R.id.med_pause).getVisibility());
        view(R.id.playstp).performClick();
        assertTrue(player.isPlaying());
    }

    AlertDialog chooseLanguage(int position) {
        shadowOf(detail).clickMenuItem(R.id.language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The dialog must offer exactly three languages, with Hindi at index 1; the tests click
        // index 1 for Hindi and 2 for English.
        assertEquals(3, list.getCount());
        assertEquals("Hindi", list.getItemAtPosition(1).toString());
        shadowOf(list).performItemClick(position);
        // The dialog is returned so the caller can check that picking an item dismissed it.
        return dialog;
    }

    @Test
    public void languageDialogLoadsChosenPage() throws Exception {
        AlertDialog dialog = chooseLanguage(1);
        assertEquals("file:///android_asset/hindi.html", shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals("Hindi Selected", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        chooseLanguage(2);
        assertEquals("file:///android_asset/english.html", shadowOf(detail.webView).getLastLoadedUrl());
        for (String page : new String[]{"punjabi.html", "hindi.html", "english.html"}) {
            // open throws IOException if an asset is missing, so this proves each loaded page is
            // really bundled; hence the throws clause.
            detail.getAssets().open(page).close();
        }
    }

    @Test
    public void zoomButtonsChangeTextZoomBy13() {
        view(R.id.zoom_in).performClick();
        // Starting from text zoom 100, one zoom in gives 100 + 13 = 113, and two zoom outs give
        // 113 - 26 = 87.
        assertEquals(113, detail.webView.getSettings().getTextZoom());
        view(R.id.zoom_out).performClick();
        view(R.id.zoom_out).performClick();
        assertEquals(87, detail.webView.getSettings().getTextZoom());
    }

    @Test
    public void backgroundButtonMovesTaskBack() {
        view(R.id.background).performClick();
        assertTrue(shadowOf(detail).isTaskMovedToBack());
        // The task moves back but the activity is not finished.
        assertFalse(detail.isFinishing());
        assertEquals("App running in background", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLinksTryMarketThenWeb() {
        shadowOf(detail).clickMenuItem(R.id.otherapps);
        // Without activity checking, Robolectric records the market intent even though nothing
        // resolves it.
        assertEquals("market://search?q=pub:examplesoft",
                shadowOf(detail).getNextStartedActivity().getDataString());
        shadowOf(detail).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.drarotor.japjisahib",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // No store app: only a browser takes VIEW intents.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        ShadowPackageManager packages = shadowOf(detail.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With checking on and only the https browser registered, starting a market: intent throws
        // ActivityNotFoundException, so the next clicks must fall back to the web links asserted
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(detail).clickMenuItem(R.id.otherapps);
        assertEquals("https://play.google.com/store/apps/developer?id=examplesoft",
                shadowOf(detail).getNextStartedActivity().getDataString());
        shadowOf(detail).clickMenuItem(R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.drarotor.japjisahib",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareGoesThroughChooser() {
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose One", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the plain-text send intent, and the shared text must end with the
        // store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.drarotor.japjisahib"));
    }

    @Test
    public void bannerShowsOnArrivalAndBackShowsExitAdSometimes() throws Exception {
        // This second activity is only created and its looper is never idled, so no ad has arrived
        // and the banner stays GONE; the setup activity shows it with one child.
        Detail fresh = Robolectric.buildActivity(Detail.class).create().get();
        assertEquals(View.GONE, fresh.findViewById(R.id.adver).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.adver).getVisibility());
        assertEquals(1, ((ViewGroup) view(R.id.adver)).getChildCount());

        // The field is private, so it is read by reflection to watch the stub's loaded flag.
        Field field = Detail.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(detail);
        int shown = 0;
        int presses = 60;
        for (int i = 0; i < presses; i++) {
            assertTrue(interstitial.isLoaded());
            detail.onBackPressed();
            // In the stub, show() clears loaded at once, so loaded being false right after back
            // means an ad was shown. idleFor(0) then runs the posted reload before the next press.
            if (!interstitial.isLoaded()) {
                shown++;
            }
            idleFor(0);
        }
        assertTrue(interstitial.isLoaded());
        // Over 60 presses the ad must be shown at least once and skipped at least once, so back
        // shows it on some presses only.
        assertTrue(shown > 0 && shown < presses);
    }

    @Test
    public void backFinishesAndDestroyReleasesPlayerAndNotification() {
        view(R.id.playstp).performClick();
        detail.onBackPressed();
        // Finishing is asserted whichever way this press goes.
        assertTrue(detail.isFinishing());
        controller.pause().stop().destroy();
        // END means the player was released during destroy, and a size of 0 means the ongoing
        // notification was cancelled.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        NotificationManager manager =
                (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
