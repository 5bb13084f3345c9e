/*
 * Robolectric tests for the tool screens started from the main screen's hardware tab. Each test
 * opens its screen as a user would, through open, which checks the intent the button fires and
 * builds the screen from it. Each then fakes the hardware involved (camera torch, media files,
 * sensors, power and audio) and checks what the screen does to it, including cleanup on pause or
 * destroy. The field and idle helpers come from the main-screen tests.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;

import com.lixiangdong.mobilemonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import static com.example.lichunyu.mobilephoneassistant.MainActivityTest.field;
import static com.example.lichunyu.mobilephoneassistant.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the hardware-tab button on the main screen and starts the screen it asks for. */
    private static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
        // Uses a fresh main screen per call. The click only queues an intent, so the screen is
        // started from that intent by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen with the fired intent, so any extras reach it as they would in a real
        // start.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static int image(Activity activity, int id) {
        // Identifies the drawable by the resource it was loaded from, so button images compare as
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private CameraManager cameraWithTorch() {
        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" with default characteristics gives the torch something to switch.
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cm;
    }

    @Test
    public void flashlightTogglesTheTorchAndItsText() {
        CameraManager cm = cameraWithTorch();
        FlashLightActivity flash = open(R.id.flashlight_top_btn, FlashLightActivity.class).get();
        Button button = flash.findViewById(R.id.switch_btn);
        assertEquals("Turn On", button.getText().toString());
        button.performClick();
        // Each tap flips the torch on camera "0" and the label with it.
        assertTrue(shadowOf(cm).getTorchMode("0"));
        assertEquals("Turn Off", button.getText().toString());
        button.performClick();
        assertFalse(shadowOf(cm).getTorchMode("0"));
        assertEquals("Turn On", button.getText().toString());
    }

    @Test
    public void leavingTheFlashlightWithTheLightOnTurnsItOff() {
        CameraManager cm = cameraWithTorch();
        ActivityController<FlashLightActivity> controller = open(R.id.flashlight_top_btn, FlashLightActivity.class);
        controller.get().findViewById(R.id.switch_btn).performClick();
        // Destroying the screen with the torch on must leave it off.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(cm).getTorchMode("0"));
    }

    @Test
    public void microphoneRecordsThenPlaysBack() throws Exception {
        // Both permissions are granted up front, so the screen makes no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MicrophoneActivity> controller = open(R.id.microphone_top_btn, MicrophoneActivity.class);
        MicrophoneActivity mic = controller.get();
        assertNull(shadowOf(mic).getLastRequestedPermission());
        View play = mic.findViewById(R.id.play_btn);
        // Play stays disabled until a recording has been stopped.
        assertFalse(play.isEnabled());
        mic.findViewById(R.id.start_btn).performClick();
        assertEquals(R.drawable.recording, image(mic, R.id.start_btn));
        assertFalse(play.isEnabled());
        mic.findViewById(R.id.start_btn).performClick();
        assertEquals(R.drawable.luyin, image(mic, R.id.start_btn));
        assertTrue(play.isEnabled());

        // Registers a 1000 ms media entry for the recording path so the shadow player can prepare
        // that file.
        String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audiorecordtest.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        assertEquals(R.drawable.pause, image(mic, R.id.play_btn));
        // Kept so the test can check later that this player gets released.
        MediaPlayer first = (MediaPlayer) field(mic, "mediaPlayer");
        play.performClick();
        assertEquals(R.drawable.play, image(mic, R.id.play_btn));
        play.performClick();
        // The third tap releases the first player and starts a second one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = (MediaPlayer) field(mic, "mediaPlayer");
        // Starts a new recording so the destroy below has both a player and a recorder to release.
        mic.findViewById(R.id.start_btn).performClick();
        MediaRecorder recorder = (MediaRecorder) field(mic, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void microphoneDenialClosesTheScreenAndOnlyAPermanentOneOffersSettings() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Rationale flags are on for both permissions, so the screen first shows an explanation
        // dialog.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], true);
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        MicrophoneActivity mic = open(R.id.microphone_top_btn, MicrophoneActivity.class).get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mic.getString(R.string.easy_file), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, shadowOf(mic).getLastRequestedPermission().requestCode);
        // A denial while a rationale is still possible closes the screen without a second dialog.
        mic.onRequestPermissionsResult(1, perms, denied);
        assertTrue(mic.isFinishing());
        // The latest dialog is still the rationale, so no new one was shown.
        assertEquals(rationale, ShadowAlertDialog.getLatestAlertDialog());

        // With the first permission's flag off, the same denial counts as permanent and brings up
        // the settings dialog.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(perms[0], false);
        MicrophoneActivity again = open(R.id.microphone_top_btn, MicrophoneActivity.class).get();
        again.onRequestPermissionsResult(1, perms, denied);
        assertTrue(again.isFinishing());
        assertEquals("Permission needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void speakerPlaysTheDemoLoudAndRestoresTheVolume() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Voice-call volume is set to 2 before the screen opens, so its restore can be checked.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        // Registers the raw demo track, 500 ms long, under the resource URI the player is expected
        // to use.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://" + context.getPackageName() + "/" + R.raw.demo),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<SpeakerActivity> controller = open(R.id.speaker_top_btn, SpeakerActivity.class);
        SpeakerActivity speaker = controller.get();
        // Opening the screen switches the speaker on, raises the voice-call stream to its maximum
        // and sets in-call mode.
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        speaker.findViewById(R.id.speaker_play).performClick();
        assertEquals(R.drawable.pause, image(speaker, R.id.speaker_play));
        MediaPlayer first = (MediaPlayer) field(speaker, "mp");
        speaker.findViewById(R.id.speaker_play).performClick();
        assertEquals(R.drawable.play, image(speaker, R.id.speaker_play));
        // The third tap releases the first player and starts a new one.
        speaker.findViewById(R.id.speaker_play).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = (MediaPlayer) field(speaker, "mp");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        // Leaving turns the speaker off, puts volume 2 and normal mode back, and releases the
        // current player.
        controller.pause().stop().destroy();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void screenTestShowsSevenColoursAndClosesOnTheEighthTap() {
        ScreenTestingActivity screen = open(R.id.screen_top_btn, ScreenTestingActivity.class).get();
        View back = screen.findViewById(R.id.backView);
        // One ARGB colour per tap, in this order. An eighth tap closes the screen.
        int[] colours = {0xFF0B24FA, 0xFF29FD2E, 0xFFFFFD38, 0xFFFC0D1B, 0xFFFFFFFF, 0xFF7F0F7E, 0xFF80807E};
        for (int colour : colours) {
            back.performClick();
            assertEquals(colour, ((ColorDrawable) back.getBackground()).getColor());
            assertFalse(screen.isFinishing());
        }
        // After seven taps both hint texts are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.screen_textView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.screen_textView_top).getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coveringTheProximitySensorHoldsTheScreenOffLock() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sm).addSensor(proximity);
        ActivityController<SensorActivity> controller = open(R.id.sensor_top_btn, SensorActivity.class);
        SensorActivity activity = controller.get();
        // The display's frames, which Robolectric does not draw: each one asks the hand animation
        // for its state, and every repeat switches the sensor image.
        Animation hand = activity.findViewById(R.id.sensor_hand_image).getAnimation();
        assertEquals(Animation.INFINITE, hand.getRepeatCount());
        int changes = 0;
        int shown = image(activity, R.id.sensor_image);
        long time = SystemClock.uptimeMillis();
        // Runs 45 frames 100 ms apart, 4.5 s of animation time.
        for (int frame = 0; frame < 45; frame++, time += 100) {
            hand.getTransformation(time, new Transformation());
            int now = image(activity, R.id.sensor_image);
            assertTrue(now == R.drawable.sensor_bg || now == R.drawable.sensor_bg_no);
            changes += now != shown ? 1 : 0;
            shown = now;
        }
        // The sensor image must switch at least three times over those frames.
        assertTrue(changes >= 3);

        // A reading of 0 counts as covered, so a wake lock is taken and held.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // A reading of 5 releases the same lock.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertFalse(lock.isHeld());

        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        // Pausing while covered releases the lock and unregisters the listener, and resuming
        // registers it again.
        controller.pause();
        assertFalse("hidden, the screen holds no lock", lock.isHeld());
        assertFalse(shadowOf(sm).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sm).hasListener(activity));
    }
}
