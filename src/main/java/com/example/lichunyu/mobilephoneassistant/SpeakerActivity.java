package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

/**
 * Plays a bundled demo sound with the speakerphone on, in call mode, at full voice-call volume.
 */
public class SpeakerActivity extends BaseActivity {
    private ImageView playButton;
    private int saveVolume = 0;
    private AudioManager am;
    /**
     * True means nothing is playing, so the next click starts a new player. False means a player
     * exists and is playing, so the next click pauses it.
     */
    private boolean isReady;
    private MediaPlayer mp = null;

    private void enableSpeaker() {
        // Any failure while switching audio routing is printed and ignored, and the activity
        // continues.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // The voice-call volume is saved before it is raised to the maximum, so disableSpeaker
            // can restore it.
            saveVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disableSpeaker() {
        // The music stream is dropped to 1, and the change is shown and sounded, before the call
        // settings and the normal audio mode are restored.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The saved call volume is restored only if the speakerphone is still on. If it
                // was already off, the volume stays as it is.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, saveVolume, 0);
                }
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_layout);
        playButton = (ImageView) findViewById(R.id.speaker_play);
        WindowManager wm=this.getWindowManager();
        ImageView imageView = (ImageView) findViewById(R.id.speaker_BgImage);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = wm.getDefaultDisplay().getHeight()/2;
        imageView.setLayoutParams(layoutParams);
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        enableSpeaker();
        isReady = true;
    }

    @Override
    protected void onDestroy() {
        // A false value means a player was started, so it is paused before the audio settings are
        // reset. Any player is released with the screen.
        if (!isReady) {
            mp.pause();
        }
        if (mp != null) {
            mp.release();
        }
        disableSpeaker();
        super.onDestroy();
    }

    public void playClick(View v) {
        playButton.setImageResource(R.drawable.pause);
        if (isReady) {

            // The player of the last playback is released before a new one takes its place.
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(getBaseContext(), R.raw.demo);
            mp.start();
            // When playback finishes, the state resets so that the next click creates a fresh
            // player.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.v("player", "\u64ad\u653e\u5b8c\u6210");
                    isReady = true;
                    playButton.setImageResource(R.drawable.play);

                }
            });
            isReady = false;

        } else {
            // A paused player is not resumed later. The next click releases it and builds a new one
            // from the start of the sound.
            mp.pause();
            isReady = true;
            playButton.setImageResource(R.drawable.play);
        }


    }


}
