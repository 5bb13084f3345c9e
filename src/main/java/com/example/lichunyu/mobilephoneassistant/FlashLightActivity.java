/*
 * Turns the camera torch on and off from a single button. On API 23 and later it toggles torch
 * mode through CameraManager. Below that, each switch-on opens a Camera and sets the torch flash
 * mode, and each switch-off releases it. lightOff holds the state the button believes the torch is
 * in; switchClick and onDestroy both branch on it, so onDestroy turns the torch off only when it
 * was left lit. onCreate must run first because it sets lightOff and, on newer versions, the
 * CameraManager.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

public class FlashLightActivity extends BaseActivity {
    /**
     * Used only below API 23; holds the Camera opened by the last switch-on.
     */
    private Camera camera;
    /**
     * True while the torch is off; as a boxed Boolean it must be set in onCreate before
     * switchClick or onDestroy unbox it.
     */
    private Boolean lightOff;
    private Button switchButton;
    private android.hardware.Camera.Parameters cameraParams;
    /**
     * Obtained only on API 23 and later.
     */
    private CameraManager cameraManager;

    private boolean isAtLeastMarshmallow(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_light);
        switchButton = (Button)findViewById(R.id.switch_btn);
        switchButton.setText("Turn On");
        ImageView flashTopImage = (ImageView)findViewById(R.id.flashTopImage);
        Display display = this.getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)flashTopImage.getLayoutParams();
        // The top image takes half the display height, e.g. 960 px on a 1920 px display.
        params.height = display.getHeight()/2;
        flashTopImage.setLayoutParams(params);

        if(isAtLeastMarshmallow()){
            cameraManager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String str : cameraManager.getCameraIdList()) {
                    Log.v("aaaaaa", "bbbbbbb");
                }
            } catch (CameraAccessException cameraAccessException) {
                Log.v("error", cameraAccessException.getMessage());
            }
        }else {
            final ImageView imageViewTorch = (ImageView) findViewById(R.id.falsh_shoudian_image);
            // Below API 23, the torch image is shrunk to a quarter of its laid-out size. Posted so
            // it runs after the first layout pass; before that, the size reads 0.
            imageViewTorch.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) imageViewTorch.getLayoutParams();
                    ll.height = imageViewTorch.getHeight() / 4;
                    ll.width = imageViewTorch.getWidth() / 4;
                    imageViewTorch.setLayoutParams(ll);
                }
            });
        }
        lightOff = true;
    }

    @Override
    protected void onDestroy() {
        // Turning the torch off on exit only applies when it was left on.
        if(!lightOff){
            if (isAtLeastMarshmallow()){
                try {
                    // The same camera id string as switchClick, so this turns off the torch
                    // switched on there.
                    cameraManager.setTorchMode("0", false);
                } catch (CameraAccessException cameraAccessException) {
                    cameraAccessException.printStackTrace();
                }
            }else {
                try{
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    // Release comes after switching the flash off, because a released Camera no
                    // longer accepts parameter changes.
                    camera.release();
                    lightOff = true;
                    switchButton.setText("Turn On");
                } catch (Exception e){
                    // The camera is freed even when switching the torch off failed.
                    if (camera != null) {
                        camera.release();
                    }
                }
            }
        }
        super.onDestroy();
    }

    public void switchClick(View v) {
        // lightOff is flipped before the attempt, and each failure path below flips it back.
        if(lightOff){
            lightOff = false;
            if (isAtLeastMarshmallow()) {
                try {
                    // A CameraAccessException here skips the label change, so the button keeps
                    // reading "Turn On".
                    cameraManager.setTorchMode("0", true);
                    switchButton.setText("Turn Off");
                } catch (CameraAccessException cameraAccessException) {
                    cameraAccessException.printStackTrace();
                    // The torch did not come on, so the switch stays off.
                    lightOff = true;
                }
            }else {
                try{
                    // Each switch-on below API 23 opens a fresh Camera. lightOff has already been
                    // flipped before this call, so a failure flips it back and frees the camera.
                    camera = Camera.open();
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    switchButton.setText("Turn Off");
                } catch (Exception e){
                    if (camera != null) {
                        camera.release();
                    }
                    lightOff = true;
                }
            }
        }else{
            lightOff = true;
            if (isAtLeastMarshmallow()){
                try {
                    cameraManager.setTorchMode("0", false);
                    switchButton.setText("Turn On");
                } catch (CameraAccessException cameraAccessException) {
                    cameraAccessException.printStackTrace();
                    // The torch did not go off, so the switch stays on.
                    lightOff = false;
                }
            }else {
            try{
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                // Every switch-off releases the camera, so the next switch-on has to open it
                // again.
                camera.release();
                switchButton.setText("Turn On");
            } catch (Exception e){
                // The camera is freed even when switching the torch off failed.
                if (camera != null) {
                    camera.release();
                }
            }
        }
    }
    }
}
