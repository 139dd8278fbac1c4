package com.drarotor.japjisahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    // 2 min 5 s, as the device would report for the bundled track.
    static final int TRACK_MS = 125000;

    ActivityController<Detail> controller;
    Detail detail;
    MediaPlayer player;

    @Before
    public void launch() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.drarotor.japjisahib/" + R.raw.audio_file),
                new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        controller = Robolectric.buildActivity(Detail.class).setup();
        detail = controller.get();
    }

    @Test
    public void launchShowsTextTrackLengthAndNotification() {
        Intent launcher = detail.getPackageManager().getLaunchIntentForPackage(detail.getPackageName());
        assertEquals(Detail.class.getName(), launcher.getComponent().getClassName());
        assertEquals("file:///android_asset/punjabi.html",
                shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals("02:05", ((TextView) detail.findViewById(R.id.duration)).getText().toString());
        assertNotEquals(0, detail.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        NotificationManager manager =
                (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Japji Sahib", shadowOf(notification).getContentTitle());
        assertEquals("Examplesoft", shadowOf(notification).getContentText());
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Detail.class.getName(), tap.getComponent().getClassName());
    }
}
