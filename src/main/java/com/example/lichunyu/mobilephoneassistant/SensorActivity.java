/*
 * Shows an animated hint screen and turns the screen off while the proximity sensor reports
 * something close. onCreate sizes the top image, starts the hand animation, wires its repeat
 * callback to flip the sensor picture, and creates a proximity screen-off wake lock. onResume
 * registers for proximity readings, and onPause unregisters and releases the lock, so readings and
 * the lock live only while the screen is in front. onSensorChanged acquires the lock on a reading
 * of 0 and releases it on any other value. onDestroy releases whatever is still held.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

public class SensorActivity extends BaseActivity implements SensorEventListener {
    private SensorManager sensorManager;

    private ImageView handImage, sensorImage;
    private Animation handAnimation, endAnimation;

    private PowerManager powerManager = null;  //电源管理
    private PowerManager.WakeLock wakeLock = null;  //电源锁


    /**
     * Counts hand animation repeats and picks the sensor picture by parity: an even value shows
     * one drawable and an odd value the other. It starts at 2 and runs up to 99, and the repeat
     * after that resets it to 2.
     */
    private int imageIndex = 2;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_layout);
        ImageView sensorTopImage = (ImageView) findViewById(R.id.sensorTopImage);
        Display display=getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sensorTopImage.getLayoutParams();
        // The top image takes half the display height, for example 960 px on a display 1920 px
        // tall.
        layoutParams.height = display.getHeight() / 2;
        sensorTopImage.setLayoutParams(layoutParams);
        handImage = (ImageView) findViewById(R.id.sensor_hand_image);
        sensorImage = (ImageView) findViewById(R.id.sensor_image);
        handAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_animation);
        endAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_end);
        handImage.startAnimation(handAnimation);
        handAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.v("translateAnimation", "Start");

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.v("translateAnimation", "end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.v("translateAnimation", "Repeat");
                // Trace: repeats at 2, 3, 4 show sensor_bg_no, sensor_bg, sensor_bg_no. At 99 the
                // else branch shows sensor_bg and resets the count, so the next repeat, at 2,
                // shows sensor_bg_no again and the flicker keeps alternating.
                if (imageIndex < 99) {
                    if (imageIndex % 2 == 0){
                        sensorImage.setImageResource(R.drawable.sensor_bg_no);
                    }else {
                        sensorImage.setImageResource(R.drawable.sensor_bg);
                    }
                    imageIndex++;
                } else {
                    imageIndex = 2;
                    sensorImage.setImageResource(R.drawable.sensor_bg);
                }
            }
        });
        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.v("translateAnimation", "Start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When this animation ends it starts the hand animation again, so the two can hand
                // off to each other in a loop.
                Log.v("translateAnimation", "end");
                //重新开始动画
                handImage.startAnimation(handAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.v("translateAnimation", "Repeat");
            }
        });
        //获取传感器管理对象
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //获取电源管理器对象
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        //创建一个PowerManager.WakeLock对象，该对象可以管理设备的电源状态
        wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SensorTest", "on destroy");
        if (sensorManager != null) {
            // The lock is checked before release because a reference-counted wake lock that is not
            // held throws when released.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden, the screen follows no sensor and holds no lock; onResume registers it again.
        sensorManager.unregisterListener(this);
        // Same held check as in onDestroy, since onSensorChanged may already have released the
        // lock.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register this class as a listener for the proximity sensor
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float values[] = event.values;
        // Only proximity events that carry values are handled; values[0] is the one reading used.
        if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            System.out.println("values[0]:" + values[0]);
            /*因为不同的硬件返回的数据不一样，有的只会返回0和1，而有的会返回离近离远的数值
            * 0.0表示遮挡，非0.0表述非遮挡*/
            if (values[0] == 0.0) {
                // The comparison is exact: only a reading of 0 counts as covered, and any positive
                // distance counts as uncovered.
                System.out.println("hands up");
                Log.d("SensorTest", "hands up in calling activity");
                //申请设备电源锁
                if (!wakeLock.isHeld()) {
                    Log.d("SensorTest", "\u7533\u8bf7\u8bbe\u5907\u7535\u6e90\u9501");
                    wakeLock.acquire();
                }
            } else {
                System.out.println("hands moved");
                Log.d("SensorTest", "hands moved in calling activity");
                if (wakeLock.isHeld()) {
                    // With reference counting off, this single release drops the lock however many
                    // times it was acquired.
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();//释放电源锁

                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("SensorTest", "on stop");
    }
}
