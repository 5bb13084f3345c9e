/*
 * Fills the whole screen with one solid colour for checking a display, moving to the next colour
 * on each tap of the back view and closing after the last. onCreate first looks for a cue file in
 * the cache directory and records in cueLoaded whether it could be read. It then wires the tap
 * handler, which hides the two text views and advances colorNum through the switch.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ScreenTestingActivity extends BaseActivity {
    private int colorNum = 0;
    private Boolean cueLoaded;
    private TextView topTextView;
    private TextView centerTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the test colour fills the entire screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screen_testing);

        cueLoaded = false;
        // Only the first line is read and then discarded; cueLoaded just records that the file
        // exists, is non-empty and opened without error.
        try {
            File cueFile = new File(getCacheDir(), "/isCue.txt");
            if (cueFile.exists() && cueFile.length() > 0) {
                BufferedReader br = new BufferedReader(new FileReader(cueFile));
                br.readLine();
                br.close();
                cueLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        topTextView = (TextView) findViewById(R.id.screen_textView_top);
        centerTextView = (TextView) findViewById(R.id.screen_textView);
        findViewById(R.id.backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text views are hidden on every tap, so after the first one only the colour
                // shows.
                topTextView.setVisibility(View.GONE);
                centerTextView.setVisibility(View.GONE);
                // colorNum values 0 to 6 pick seven colours in turn, each tap moving one step; the
                // eighth tap finds 7, falls to default and closes the screen.
                switch (colorNum) {
                    case 0:
                        v.setBackgroundColor(Color.parseColor("#0B24FA"));//BLUE
                        colorNum++;
                        break;
                    case 1:
                        v.setBackgroundColor(Color.parseColor("#29FD2E"));//GREEN
                        colorNum++;
                        break;
                    case 2:
                        v.setBackgroundColor(Color.parseColor("#FFFD38"));//YELLOW
                        colorNum++;
                        break;
                    case 3:
                        v.setBackgroundColor(Color.parseColor("#FC0D1B"));//RED
                        colorNum++;
                        break;
                    case 4:
                        v.setBackgroundColor(Color.parseColor("#ffffff"));//白色
                        colorNum++;
                        break;
                    case 5:
                        v.setBackgroundColor(Color.parseColor("#7F0F7E"));//紫色
                        colorNum++;
                        break;
                    case 6:
                        v.setBackgroundColor(Color.parseColor("#80807E"));//灰色
                        colorNum++;
                        break;
                    default:
                        finish();
                        break;
                }
            }
        });

    }
}
