package com.melvitec.cinemark.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.R;

import java.io.IOException;

/**
 * Full-screen player for the URL in EXTRA_URL. It closes itself when playback completes.
 */
public class PlayerActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "videoURL";
    protected MediaPlayer mediaPlayer;

    @BindView(R.id.surfaceView) SurfaceView surfaceView;
    @BindView(R.id.spinner) ProgressBar progress;
    String videoURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        videoURL = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to play, so the screen closes at once.
        if(videoURL == null) {
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Playback starts one second after the surface exists. A background thread does
                // the waiting, then posts playVideo back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The MediaPlayer and the views are touched only on the UI thread, and not
                        // once Back has closed the screen during the delay.
                        PlayerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) playVideo();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // the player is only created after a delay, so it may not exist yet
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mediaPlayer stays null until playVideo runs, so a back press during the delay ends up in
        // the catch.
        try{
            if(mediaPlayer.isPlaying())
                mediaPlayer.stop();
        }catch(NullPointerException e){
// if it was not playing nothing else to do here.
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playVideo(){
        // A failure during setup is only logged. One while preparing ends through the completion
        // listener, which closes the screen.
        try
        {
// Get holder for our surface.
            final SurfaceHolder surfHolder = surfaceView.getHolder();

// Create mediaplayer, in place of the one of an earlier surface.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

// Say that we're going to use our surface holder for displaying
// the video.
            mediaPlayer.setDisplay(surfHolder);

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.d("VIDEO", "WHAT " + what + " - " + extra);
                    // The first info event of any kind hides the spinner. Returning false marks
                    // the event as not handled.
                    progress.setVisibility(View.GONE);

                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The screen closes when the video ends.
                    finish();
                }
            });

            // Keeps the screen on while this surface is shown.
            surfHolder.setKeepScreenOn(true);

// Specify the datasource for the media (can be local file or
// network url)
            mediaPlayer.setDataSource( videoURL );

// Prepare the media player away from the UI thread, since this
// may take awhile depending on the datasource, then start!
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepareAsync();
        }
        catch (IllegalArgumentException e) { e.printStackTrace(); }
        catch (SecurityException e) { e.printStackTrace();}
        catch (IllegalStateException e) { e.printStackTrace();}
        catch (IOException e) { e.printStackTrace();}
        catch (Exception e) {
            Log.e("VIDEO", "Excepcion " + e);
        }
    }
}
