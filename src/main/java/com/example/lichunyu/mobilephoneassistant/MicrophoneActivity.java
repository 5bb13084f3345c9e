/*
 * Records microphone audio to a single 3GP file on external storage and plays it back. onCreate
 * asks for the recording and storage permissions through EasyPermissions. A denial closes the
 * screen, and a permanent denial also offers the app settings dialog; returning from it through
 * onActivityResult with request code 1 closes the screen. startRecordingClick toggles a
 * MediaRecorder and playClick toggles a MediaPlayer, with readyToRecord and readyToPlay holding
 * each one's idle state. Recording first stops any playback, and the play button stays disabled
 * until a recording has been stopped.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MicrophoneActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{


    /**
     * Every recording writes to this same path, so playback plays the latest take.
     */
    private String filePath=null;
    private ImageView startButton;
    private ImageView playButton;
    /**
     * True when nothing is playing; the play button then starts playback, otherwise it stops it.
     */
    private boolean readyToPlay;
    /**
     * True when not recording; the record button then starts a take, otherwise it stops and saves
     * it.
     */
    private boolean readyToRecord;
    private MediaRecorder mediaRecorder=null;
    private MediaPlayer mediaPlayer=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microphone);

        WindowManager mWindowManager = getWindowManager();
        ImageView imageView = (ImageView)findViewById(R.id.microphone_BgImage);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        // The background image is half the display height.
        imageParams.height = mWindowManager.getDefaultDisplay().getHeight()/2;
        imageView.setLayoutParams(imageParams);

        readyToRecord = true;
        readyToPlay = true;
        playButton = (ImageView) findViewById(R.id.play_btn);
        // Play stays disabled until startRecordingClick finishes a recording.
        playButton.setEnabled(false);

        filePath= Environment.getExternalStorageDirectory().getAbsolutePath();
        filePath = filePath+ "/audiorecordtest.3gp";

        startButton= (ImageView) findViewById(R.id.start_btn);

        String[] perms = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 1 is shared with the settings dialog in onPermissionsDenied and with
            // onActivityResult.
            EasyPermissions.requestPermissions(this, getString(R.string.easy_file), 1, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial closes the screen; a permanently denied permission also gets a dialog leading
        // to the app settings.
        finish();
        if (requestCode==1 && EasyPermissions.somePermissionPermanentlyDenied(this,perms)) {
            new AppSettingsDialog.Builder(this,getString(R.string.easy_quanxian))
                    .setTitle(getString(R.string.easy_tishi))
                    .setPositiveButton(getString(R.string.easy_goSet))
                    .setNegativeButton(getString(R.string.cancle),null)
                    .setRequestCode(1)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen frees the player and a recorder that is still recording.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        super.onDestroy();
    }

    public void playClick(View v){
        if(readyToPlay){
            // The player of the last playback is released before a new one takes its place.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer= new MediaPlayer();
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Once playback reaches the end, the listener restores the idle state and the play
                // icon.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.v("player","播放完成");
                        readyToPlay=true;
                        playButton.setImageResource(R.drawable.play);
                    }
                });
            } catch (IOException e) {
                Log.e("AudioRecordTest", "播放失败");
                // Nothing plays, so the state and the play icon stay as they are.
                return;
            }
            // Reached only when start succeeded, so the button now acts as stop.
            readyToPlay=false;
            playButton.setImageResource(R.drawable.pause);
        }else{
            // Stopping pauses and rewinds; the next play click releases the player and creates a
            // new one.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
            readyToPlay=true;
            playButton.setImageResource(R.drawable.play);
        }
    }

    public void startRecordingClick(View v){

        try {
            // Any running playback is stopped before recording, since both use the same file.
            if(!readyToPlay){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                readyToPlay = true;
            }
            if(readyToRecord){
                Log.v("520shaxiao","2222222222");
                // A new recorder is made for each take; the calls follow the order MediaRecorder
                // requires: source, output format, output file, encoder, then prepare.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                try {
                    mediaRecorder.prepare();
                } catch (IOException e) {
                    Log.e("AudioRecordTest", "prepare() failed");
                    // An unprepared recorder cannot start: free it and stay ready to record.
                    mediaRecorder.release();
                    mediaRecorder = null;
                    return;
                }
                // While recording, the play button is dimmed to half opacity and disabled.
                mediaRecorder.start();
                startButton.setImageResource(R.drawable.recording);
                playButton.setAlpha(0.5f);
                playButton.setEnabled(false);

                readyToRecord=false;
            }else{
                Log.v("520shaxiao","333333333333");
                // An IllegalStateException from the recorder lands in the outer catch, which only
                // prints it and leaves both flags unchanged.
                mediaRecorder.stop();
                mediaRecorder.release();
                // Nulled so that onDestroy does not release it a second time.
                mediaRecorder = null;
                startButton.setImageResource(R.drawable.luyin);
                playButton.setImageResource(R.drawable.play);
                playButton.setEnabled(true);
                playButton.setAlpha(1f);

                readyToRecord=true;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
