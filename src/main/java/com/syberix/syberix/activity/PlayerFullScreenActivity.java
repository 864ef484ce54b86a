/*
 * Plays the video named by the "movie_source" extra in a VideoView with a MediaController
 * attached. Once the player is prepared, playback starts and the progress bar is hidden. The
 * activity closes itself right away if the screen is in portrait orientation.
 */
package com.syberix.syberix.activity;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.syberix.syberix.R;

public class PlayerFullScreenActivity extends AppCompatActivity  {

    VideoView play_full_video;
    MediaController mediaController;
    /**
     * Resume position in milliseconds, used in onPrepared; nothing in this class changes it from
     * 0, so playback starts from the beginning.
     */
    private int position = 0;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_full_screen);

        //get the intent value passed
        Bundle extras = getIntent().getExtras();
        String movie_source = extras.getString("movie_source");

        progressBar = findViewById(R.id.progressBar);

        mediaController = new MediaController(PlayerFullScreenActivity.this);

        play_full_video = findViewById(R.id.play_full_video);
        play_full_video.setMediaController(mediaController);
        Uri video = Uri.parse(movie_source);
        play_full_video.setVideoURI(video);
        mediaController.setAnchorView(play_full_video);
        play_full_video.setMediaController(mediaController);

        play_full_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                play_full_video.seekTo(position);
                // With position 0 the video starts and the loader is hidden; a nonzero position
                // would only seek, leaving playback paused and the bar visible.
                if (position == 0) {
                    play_full_video.start();
                    progressBar.setVisibility(View.GONE);

                }
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchoring after the video size changes keeps the controller placed
                        // against the view's new layout.
                        mediaController.setAnchorView(play_full_video);
                    }
                });
            }
        });

        //Check the screen orientation here........
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // finish runs after the video has already been set up, so in portrait the activity is
            // torn down instead of staying open.
            finish();

        }
    }
}
