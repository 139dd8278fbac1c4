/*
 * Shows a text page in a WebView while a bundled audio track plays, with a seek bar, elapsed and
 * total time, play and pause buttons swapped by visibility, text zoom, a language choice, ads and
 * an ongoing notification. onCreate must run setupPlayer before anything touches mediaPlayer or
 * seekBar. startPlayback then starts the player and updateProgress, which reposts itself on
 * handler every second while playing. When the track ends, the completion listener frees the
 * player and calls setupPlayer to build a new one, so mediaPlayer is replaced during the
 * activity's life. onDestroy clears pending ticks, releases the player and removes the
 * notification.
 */
package com.drarotor.japjisahib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Detail extends AppCompatActivity {

    WebView webView;
    /**
     * Only read as the argument to pickRandom, which overwrites it.
     */
    int currentIndex;
    AlertDialog languageDialog;
    /**
     * Positions 0, 1 and 2 match, in this order, the cases in showLanguageDialog's click listener.
     */
    CharSequence languages[] = {
            "Gurmukhi",
            "Hindi",
            "English"
    };
    TextView durationView;
    TextView currentTimeView;
    ImageButton pauseButton;
    private InterstitialAd interstitialAd;
    private ImageButton playButton;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    /**
     * Created during construction on the main thread, so queued ticks run where views may be
     * updated. onDestroy and the completion listener empty its queue.
     */
    private  final Handler handler = new Handler();


    //Function For seek
    private void seekWhenPlaying(View element) {
        // Seeks only during playback. On a paused player the bar moves, but the audio position
        // does not, until updateProgress resets the bar.
        if (this.mediaPlayer.isPlaying()) {
            SeekBar seekBar = (SeekBar) element;
            // The touch listener runs before the bar handles the event, so each seek uses the
            // progress left by the previous touch event.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    // Returns a random value from 1 to 8; the argument is ignored
    private int pickRandom(int index) {
        index = 7;
        return new Random().nextInt(index + 1) + 1;
    }

    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Japji Sahib")
                .setContentText("Examplesoft");
        // Ongoing means the user can't swipe it away; it stays until cancelNotification runs in
        // onDestroy.
        builder.setOngoing(true);
        Intent notificationIntent = new Intent(this, Detail.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Detail to the front instead of stacking a
        // second copy, so tapping the notification returns to the running player.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes repeated calls replace one notification instead of adding more.
        manager.notify(0, builder.build());
    }

    //Player
    private void setupPlayer() {
        currentTimeView = findViewById(R.id.currentTime);
        durationView = findViewById(R.id.duration);

        playButton = findViewById(R.id.playstp);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }

        });
        // Each call creates a new player, so a caller already holding one must release it first,
        // as the completion listener does.
        mediaPlayer = MediaPlayer.create(this, R.raw.audio_file);

        seekBar = findViewById(R.id.seek);
        // Bar units are milliseconds of audio, so progress values pass straight to seekTo.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekWhenPlaying(v);
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });

        int timeInMilletes = mediaPlayer.getDuration();
        // Minutes, then the seconds left over. For example, 125000 ms gives toMinutes 2 and
        // toSeconds 125, and 125 minus 120 is 5, so "02:05".
        String minutesAndSeconds = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilletes),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilletes) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilletes)));
        durationView.setText(minutesAndSeconds);
    }

    private void startPlayback() {
        try {
            // start throws IllegalStateException when the player is in a state that can't play.
            // The catch pauses instead, and the buttons stay as they were.
            mediaPlayer.start();
            // Must follow start, because updateProgress pauses any player that isn't already
            // playing.
            updateProgress();
            playButton = findViewById(R.id.playstp);
            playButton.setVisibility(View.GONE);
            pauseButton = findViewById(R.id.med_pause);
            pauseButton.setVisibility(View.VISIBLE);
        } catch (IllegalStateException exception) {
            mediaPlayer.pause();
        }
    }

    private void initInterstitial() {
        // Built once and reused; later calls only send new load requests on the same object.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Interstitialad));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing a shown ad requests the next one, so an ad can be ready before the
                    // next attempt to show one.
                    loadAndShowInterstitial();

                }

            });
        }
    }
    private boolean isInterstitialLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }
    private void loadAndShowInterstitial() {
        initInterstitial();
        AdRequest request = new AdRequest.Builder().build();
        // Only loads. Loading finishes later, so the ad isn't ready when this returns, and showing
        // it is left to showExitAd.
        interstitialAd.loadAd(request);
    }
    private void loadBannerAd() {
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.Bannerad));
        final LinearLayout adContainer = findViewById(R.id.adver);
         // Hidden until an ad arrives, so a failed request leaves no empty strip on screen.
         adContainer.setVisibility(View.GONE);
        adContainer.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }
    public void bg(View view) {
        // Sends the whole task to the back without finishing the activity, so the player keeps
        // playing and the notification stays.
        moveTaskToBack(true);
        Toast.makeText(Detail.this, "App running in background", Toast.LENGTH_SHORT).show();
    }
    public void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Your Language");
        // -1 leaves no item checked; which is the tapped position in languages.
        builder.setSingleChoiceItems(languages, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Url = "file:///android_asset/";
                switch (which) {
                    case 0:
                        webView = findViewById(R.id.activity_main_webview);
                        webView.loadUrl(Url + "punjabi.html");
                        Toast.makeText(Detail.this, "Gurmukhi Selected", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        webView = findViewById(R.id.activity_main_webview);
                        webView.loadUrl(Url + "hindi.html");
                        Toast.makeText(Detail.this, "Hindi Selected", Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                        webView = findViewById(R.id.activity_main_webview);
                        webView.loadUrl(Url + "english.html");
                        Toast.makeText(Detail.this, "English Selected", Toast.LENGTH_LONG).show();
                        break;
                }
                // Runs after every tap, so any choice closes the dialog at once.
                languageDialog.dismiss();
            }
        });
      // Stored in the field so the click listener can dismiss it; each opening from the menu
      // replaces it with a new dialog.
      languageDialog = builder.create();
        languageDialog.show();
    }


    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only id 0.
        manager.cancelAll();
    }

    public void updateProgress() {
        // Runs first on each call, so the bar follows the player even on the branch that pauses
        // it.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (this.mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };

            // Reposts this method one second later. The chain stops at the first tick that finds
            // the player not playing, such as after pause.
            handler.postDelayed(updater, 1000);

            int currentPosition = mediaPlayer.getCurrentPosition();
            // Same minutes-and-seconds split as the duration: 61000 ms gives "01:01".
            String minutesAndSeconds = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)));
            currentTimeView.setText(minutesAndSeconds);
        } else {
            // No new tick is posted on this branch, and that is what ends the chain.
            mediaPlayer.pause();

        }
        // A listener is set on every tick, each replacing the last on the same player. A player
        // built by setupPlayer gets its listener when its playback starts.
        MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                pauseButton = findViewById(R.id.med_pause);
                pauseButton.setVisibility(View.GONE);
                playButton = findViewById(R.id.playstp);
                playButton.setVisibility(View.VISIBLE);
                currentTimeView.setText("00:00");
                // reset returns the player to idle and release frees it before setupPlayer builds
                // a new one and reads its duration again. The pending tick is dropped, so it
                // can't pause the new player before it plays.
                mediaPlayer.reset();
                mediaPlayer.release();
                handler.removeCallbacksAndMessages(null);
                setupPlayer();
            }

        };
        mediaPlayer.setOnCompletionListener(completionListener);

    }

    public void showExitAd() {
        loadAndShowInterstitial();
        // Shows only if the ad reports loaded at this moment; otherwise back continues with no ad.
        if (isInterstitialLoaded() && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // pickRandom returns 1 to 8. Values 1, 3 and 6 skip the ad, so five of the eight values
        // try to show it.
        switch (pickRandom(currentIndex)) {
            case 1:
                break;
            case 3:
                break;
            case 6:
                break;
            default:
                showExitAd();
                break;
        }
        // Always reached, so back goes ahead whether or not an ad was shown.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Keeps the screen on while this activity is in front, so it doesn't sleep during a long
        // recitation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = findViewById(R.id.activity_main_webview);
        // Must come before any play, pause or seek tap, since those use mediaPlayer and seekBar.
        setupPlayer();
        // Opens on the Gurmukhi page, the same page as dialog position 0.
        webView.loadUrl("file:///android_asset/punjabi.html");
        loadAndShowInterstitial();
        loadBannerAd();
        showNotification();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.listt, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop, then drop ticks, then release. A queued updateProgress running after release would
        // call into a freed player.
        mediaPlayer.stop();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        cancelNotification();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The package name fills in the store and share links below.
        String id = this.getPackageName();
        switch (item.getItemId()) {
            case R.id.otherapps:

                try {
                    // The market: scheme opens the store app. If no app handles it, the catch
                    // opens the same page over https in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:examplesoft")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=examplesoft")));
                }
                break;
            case R.id.language:
              showLanguageDialog();
                break;

            case R.id.share:
                try {
                    String url = "Let me recommend this application\n\n";
                    String shareBody = "Japji Sahib\n\n";
                    url = url + shareBody;
                    String Appurl = "https://play.google.com/store/apps/details?id=";
                    url = url + Appurl + id;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                    // Any failure here is swallowed, so the menu item then does nothing.
                    startActivity(Intent.createChooser(sharingIntent, "Choose One"));
                } catch (Exception e) {
                }
                break;
            case R.id.rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + id)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + id)));
                }
                break;
        }
        // Returns true for every item, including items that match no case, so no selection is
        // passed to the superclass.
        return true;
    }

    public void pause(View view) {
        // Pausing ends the progress chain at its next tick, because updateProgress then sees the
        // player stopped.
        mediaPlayer.pause();
        pauseButton = findViewById(R.id.med_pause);
        pauseButton.setVisibility(View.GONE);
        playButton = findViewById(R.id.playstp);
        playButton.setVisibility(View.VISIBLE);
    }

    public void zoomIn(View view) {
        final WebSettings webSettings = webView.getSettings();
        int zoomdata = webSettings.getTextZoom();
        // Each tap adds 13 points to the text zoom percentage, for example from 100 to 113.
        webSettings.setTextZoom(zoomdata + 13);

    }

    public void zoomOut(View view) {
        final WebSettings webSettings = webView.getSettings();
        int zoomdata = webSettings.getTextZoom();
        // Takes off the same 13-point step that zoomIn adds, so equal numbers of taps of each
        // return to the starting size.
        webSettings.setTextZoom(zoomdata - 13);
    }
}
