/*
 * Drives a four-tab phone information screen (hardware, memory, device, battery), where each tab
 * handler shows one layout and dims the other three bottom icons. onCreate builds everything in
 * order: it schedules a background timer that recounts memory, sizes the hardware tiles, records
 * which sensors exist, computes the first memory figures, fills the device list from Build, /proc,
 * /sys, the display and the network services, and registers a battery receiver whose callback
 * rebuilds the battery list. Memory state (appMemoryKb, availableMemory, the cached strings,
 * memoryPercent) is shared by the timer thread, the clean handler and memoryClick; the first two
 * take the activity's lock while they rewrite it. The back key first shows a rating dialog, then
 * needs two presses within 2000 ms to finish.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.lixiangdong.mobilemonitor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private TextView totalMemoryText;//总内存
    private TextView usableMemoryText;//可用内存
    private TextView appMemoryText;//应用内存
    private TextView systemMemoryText;//系统内存
    /**
     * Set once in refreshMemory from MemoryInfo.totalMem, in bytes. The timer and the clean
     * handler divide by it, so refreshMemory has to have run before either computes a percentage.
     */
    private long totalMemory;//总内存long类型，方便计算
    /**
     * Free bytes from the latest MemoryInfo; rewritten by refreshMemory, the timer task and the
     * clean handler.
     */
    private long availableMemory;//可用内存
    /**
     * Formatted copies of the free and system figures, kept so memoryClick can repaint the tab
     * without querying the system again.
     */
    private String usableMemoryString;
    private String systemMemoryString;
    private CircleProgressBar circleProgress;//圆形进度条
    // 获取activityManager对象
    private ActivityManager activityManager = null;
    /**
     * Holds the latest MemoryInfo snapshot; each refresh replaces it with a new object before
     * reading availMem.
     */
    private ActivityManager.MemoryInfo memoryInfo;
    // 所有正在运行的进程，类似Windows的任务管理器
    private List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    /**
     * Names of the running processes gathered by each scan, later handed one by one to
     * killBackgroundProcesses by killAllGroupProcesses. Each scan appends to this list.
     */
    private ArrayList<String> processNames;
    /**
     * Running sum in kilobytes of dalvikPrivateDirty over the scanned processes; every display
     * multiplies by 1024 before formatBytes. Callers zero it before a rescan because the scan only
     * adds.
     */
    private long appMemoryKb = 0;
    /**
     * Used memory as a percentage from 0 to 100, fed to circleProgress; with 1 GB free of 4 GB the
     * ratio is 0.25 and the value 75.
     */
    private float memoryPercent = 0;
    /**
     * The six flags are set only by the sensor scan in onCreate and are read once when the
     * hardware rows 7 to 12 are built.
     */
    private boolean hasProximitySensor = false; //是否有接近传感器
    private boolean hasMagneticSensor = false;//是否有磁场
    private boolean hasOrientationSensor = false;//是否有方向
    private boolean hasGravitySensor = false;//是否有重力传感器
    private boolean hasPressureSensor = false;//是否有气压传感器
    private boolean hasTemperatureSensor = false;//是否有温度传感器

    /**
     * startProgress runs in cleanClick; the handler calls finishProgress, and the clean itself
     * happens in that call's onFinish callback.
     */
    ProgressButton cleanButton;
    private TextView topText;
    private LinearLayout hardwareLayout;
    private ImageView hardwareBottomImage;
    private LinearLayout memoryLayout;
    private ImageView memoryBottomImage;
    private LinearLayout deviceLayout;
    private ImageView deviceBottomImage;
    /**
     * Index order matters: the build loop in onCreate switches on position, 0 for basic info, 1
     * for hardware, 2 for network.
     */
    private String[] deviceGroupTitles;

    private CustomExpandListview deviceListView;
    private GroupChildAdapter deviceAdapter;
    /**
     * The adapter is given the group list plus two maps keyed by group title; for each title the
     * label list and the value list are filled in pairs, so position n in one matches position n
     * in the other.
     */
    private ArrayList<String> deviceGroups = new ArrayList<String>();//设备一级标签
    private Map<String, ArrayList<String>> deviceChildren = new HashMap<String, ArrayList<String>>();//设备二级列表
    private Map<String, ArrayList<String>> deviceValues = new HashMap<String, ArrayList<String>>();//设备属性值
    /**
     * 电池
     */
    private WavaBezierProgress waveProgress;
    /**
     * Receiver registered in onCreate for battery broadcasts and unregistered in onDestroy.
     */
    private BatterNotice batterNotice;
    /**
     * Starting value until the first battery broadcast reaches the listener.
     */
    private int batteryLevel = 10;
    private LinearLayout batterLayout;
    private ImageView batterBottomImage;
    /**
     * Holds a single title, so the battery list has exactly one group, index 0.
     */
    private String[] batterGroupTitles;
    private CustomExpandListview batterListView;
    private GroupChildAdapter batterAdapter;
    private ArrayList<String> batterGroups = new ArrayList<String>();//电池一级标签
    private Map<String, ArrayList<String>> batterChildren = new HashMap<String, ArrayList<String>>();//电池二级列表
    private Map<String, ArrayList<String>> batterValues = new HashMap<String, ArrayList<String>>();//电池属性值
    /**
     * Raw values copied from each battery callback; buildBatteryInfo turns temperature from tenths
     * of a degree and voltage from millivolts into display text. They keep their defaults (0 and
     * null type) until the first callback.
     */
    private int batteryPercent = 0;
    private int batteryStatus = 0;
    private int batteryTemperature = 0;
    private int batteryVoltage = 0;
    private int batteryHealth = 0;
    private String batteryType;

    /**
     * Back-key state: exitDialogShown becomes true after the rating dialog has been shown once;
     * exitPending is true only during the 2000 ms window in which another back press finishes the
     * activity.
     */
    private boolean exitPending;
    private boolean exitDialogShown = false;
    /**
     * Looked up lazily by getBannerViewContainer and cached.
     */
    private LinearLayout bannerContainer;
    /**
     * Refreshes the cached memory figures every 3 s while the screen lives.
     */
    private Timer timer;
    /**
     * long型转String型
     */
    private String formatBytes(long bytes) {
        // Binary units: each step is 1024 times the last. Example: 1536 bytes is above kilo, so it
        // gives 1.5 and "1.5 KB"; 157286400 bytes gives 150 MB, above 100, so the whole-number
        // format prints "150 MB". Exactly 1024 bytes fails the strict > kilo test and prints "1024
        // B".
        long kilo = 1024;
        long mega = kilo * kilo;
        long giga = mega * kilo;
        if (bytes >= giga) {
            return String.format("%.1f GB", (float) bytes / giga);
        } else if (bytes >= mega) {
            float value = (float) bytes / mega;
            return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        } else if (bytes > kilo) {
            float value = (float) bytes / kilo;
            return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        } else {
            return String.format("%d B", bytes);
        }
    }

    public static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent();
        String url = "market://details?id=android.browser";
        intent.setData(Uri.parse(url));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    /**
     * Uses the platform formatter with this activity as context, so the unit text follows the
     * device's locale and platform rules rather than formatBytes's fixed format.
     */
    private String formatSystemSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    /**
     * For each running app process, looks up its memory one pid at a time, adds dalvikPrivateDirty
     * (KB) to appMemoryKb and records the name. Callers must zero appMemoryKb first. Example: two
     * processes with 12000 KB and 8000 KB give 20000 KB, shown as formatBytes(20480000) = "19.5
     * MB".
     */
    private void sumProcessMemory() {
        //获取已经运行的应用程序
        runningProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            int pid = runningProcess.pid;//得到进程的PID
            String pname = runningProcess.processName;//得到的是进程的名字
            processNames.add(pname);
            // getProcessMemoryInfo takes an array of pids and returns one entry per pid, so with a
            // one-element array the result for this process is at index 0.
            int[] myMempid = new int[]{pid};
            //此MemoryInfo位于android.os.Debug.MemoryInfo包中，用来统计进程的内存信息
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
            //获取进程占内存用信息 kb单位
            int memSize = memoryInfo[0].dalvikPrivateDirty;
            appMemoryKb += memSize;
        }

    }

    /**
     * Called from onCreate only after processNames, the four memory text views and circleProgress
     * are assigned, since refreshMemory writes all of them.
     */
    private void initMemoryInfo() {
        refreshMemory();
    }

    /**
     * Builds the first memory figures. Total comes from a fresh MemoryInfo, the app sum from the
     * process scan started by initActivityManager, free memory from a second snapshot, and system
     * memory is whatever used memory the app sum does not cover. Example: 4 GB total, 1.5 GB free,
     * 0.5 GB apps gives 2 GB system and 62.5 percent used.
     */
    private void refreshMemory() {
        // These locals shadow the fields of the same names; the fields are filled later through
        // initActivityManager and the this.-qualified lines.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Log.v("手机总内存", Formatter.formatFileSize(getBaseContext(), memoryInfo.totalMem));//总内存
        totalMemoryText.setText(Formatter.formatFileSize(getBaseContext(), memoryInfo.totalMem));//总内存
        totalMemory = memoryInfo.totalMem;
        // Must run before the app figure is shown: it assigns the activityManager field used below
        // and adds every process's size into appMemoryKb.
        initActivityManager();

        Log.v("应用内存(包括系统应用的内存)", formatBytes(appMemoryKb * 1024));//应用内存
        appMemoryText.setText(formatBytes(appMemoryKb * 1024));//应用内存
        this.memoryInfo = new ActivityManager.MemoryInfo();
        this.activityManager.getMemoryInfo(this.memoryInfo);
        availableMemory = this.memoryInfo.availMem;
        usableMemoryString = formatSystemSize(availableMemory);
        usableMemoryText.setText(usableMemoryString);//可用内存
        // Used memory minus the app sum; appMemoryKb is in KB, so it is scaled to bytes before
        // subtracting.
        long sysMemory = (memoryInfo.totalMem - availableMemory) - appMemoryKb * 1024;
        systemMemoryString = Formatter.formatFileSize(getBaseContext(), sysMemory);
        systemMemoryText.setText(systemMemoryString);//系统占用内存
        // Free ratio first, then converted to percent used: 1.5 GB of 4 GB gives 0.375, and (1 -
        // 0.375) * 100 = 62.5.
        memoryPercent = (float) availableMemory / (float) totalMemory;
        Log.v("%%%%%%%", memoryPercent + " ");
        memoryPercent = (1 - memoryPercent) * 100;
        circleProgress.setmCurPercent(memoryPercent);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Its only messages
     * come from cleanClick, 1500 ms after the button's progress starts; handling one asks the
     * button to finish, and the clean and recount run when the finish completes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cleanButton.finishProgress(new ProgressButton.ProgressButtonListener() {
                @Override
                public void onFinish() {
                    // appMemoryKb must be reset before sumProcessMemory, which adds each process's
                    // size to it. Without the reset, totals from earlier runs would pile up. The
                    // lock keeps the timer's recount out meanwhile.
                    synchronized (MainActivity.this) {
                        appMemoryKb = 0;
                        // Processes are killed before the rescan so the new sum reflects what
                        // remains running.
                        killAllGroupProcesses();
                        sumProcessMemory();
                        appMemoryText.setText(formatBytes(appMemoryKb * 1024));
                        memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        availableMemory = memoryInfo.availMem;
                        usableMemoryString = formatSystemSize(availableMemory);
                        usableMemoryText.setText(usableMemoryString);//可用内存
                        // Uses the cached totalMemory rather than a new total, which refreshMemory
                        // read once in onCreate.
                        long sysMemory = (totalMemory - availableMemory) - appMemoryKb * 1024;
                        systemMemoryString = Formatter.formatFileSize(getBaseContext(), sysMemory);
                        systemMemoryText.setText(systemMemoryString);//系统占用内存
                        memoryPercent = (float) availableMemory / (float) totalMemory;
                        memoryPercent = (1 - memoryPercent) * 100;
                        circleProgress.setmCurPercent(memoryPercent);
                    }
                }
            });
        }


    };

    /**
     * Fetches the ActivityManager into the field that sumProcessMemory, the timer task and the
     * clean handler later use, then runs the first process scan.
     */
    private void initActivityManager() {
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        loadRunningProcesses();
    }

    /**
     * Same scan as sumProcessMemory with each process name also logged; it adds into appMemoryKb
     * without zeroing, relying on the field's initial 0 for the first run in refreshMemory.
     */
    private void loadRunningProcesses() {
        //获取已经运行的应用程序
        runningProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            int pid = runningProcess.pid;//得到进程的PID
            String pname = runningProcess.processName;//得到的是进程的名字
            processNames.add(pname);
            Log.v("mName", pname);
            int[] myMempid = new int[]{pid};
            //此MemoryInfo位于android.os.Debug.MemoryInfo包中，用来统计进程的内存信息
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
            //获取进程占内存用信息 kb单位
            int memSize = memoryInfo[0].dalvikPrivateDirty;
            appMemoryKb += memSize;
        }
    }

    /**
     * Each gathered process name is passed as a package name to killBackgroundProcesses; the
     * platform decides which of that package's processes count as background and may be ended.
     */
    private void killAllGroupProcesses() {
        //关闭所有进程
        for (int i = 0; i < processNames.size(); i++) {
            String packageName = processNames.get(i);
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            am.killBackgroundProcesses(packageName);
        }
    }

    // 获取cpu核心数
    private int getCpuCoreCount() {
        // Stays 1 when the directory cannot be listed: listFiles then returns null, reading its
        // length throws, and the catch leaves the default. With entries cpu0 to cpu7 the result is
        // 8.
        int cores = 1;
        try {
            // The regex must match the whole file name, so entries such as cpufreq and cpuidle are
            // skipped, and cpu10 and above count as well.
            class CpuCoreFileFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuCoreFileFilter());
            cores = files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cores;
    }

    /**
     * 只返回第一个非回环的IPV4地址。
     */
    private static String getLocalIpv4Address() {
        // Walks interfaces and their addresses in the order the platform enumerates them and
        // returns the first IPv4 address that is not loopback. Returns null when there is none or
        // when listing interfaces throws SocketException. getIpAddress uses it for the mobile-data
        // case.
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String formatIpAddress(int address) {
        return (address & 0xFF) + "." +
                ((address >> 8) & 0xFF) + "." +
                ((address >> 16) & 0xFF) + "." +
                (address >> 24 & 0xFF);
    }

    //检测设备是否有后置摄像头
    public static boolean hasBackCamera() {
        return hasCamera(CameraInfo.CAMERA_FACING_BACK);
    }

    //检测设备是否有前置摄像头
    public static boolean hasFrontCamera() {
        return hasCamera(CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Compares the facing of every camera the platform reports with the requested one and stops at
     * the first match. Below GINGERBREAD the camera-count API is absent, so the answer there is
     * false.
     */
    private static boolean hasCamera(int whichCamera) {
        boolean hasFound = false;
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD)//在8及以下版本中无此API
        {
            hasFound = false;
        } else {
            int numberOfCameras = Camera.getNumberOfCameras();
            CameraInfo cameraInfo = new CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (whichCamera == cameraInfo.facing) {
                    hasFound = true;
                    break;
                }
            }
        }
        return hasFound;
    }

    //获取sdk版本
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    //CPU型号
    public static String readCpuModel() {
        // Reads /proc/cpuinfo until a model line is found. The split limit of 2 keeps any later
        // colon inside the value, and String.matches requires the whole field name to equal one of
        // the three names. onCreate adds the returned value, null included, as the CPU row.
        FileReader fstream = null;
        try {
            fstream = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fstream);
            // The model is the value of the first line named Processor (older ARM), model name
            // (x86) or Hardware (ARM64), so a line such as "Processor : X" yields "X". The
            // lower-case processor lines only number the cores. null when there is none.
            String model = null;
            String line;
            while (model == null && (line = localBufferedReader.readLine()) != null) {
                String infoArray[] = line.split("\\s*:\\s*", 2);
                if (infoArray.length == 2 && infoArray[0].matches("Processor|model name|Hardware")) {
                    model = infoArray[1];
                }
            }
            localBufferedReader.close();
            return model;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //CPU频率
    public static String readCurrentCpuFreq() {
        FileReader fstream = null;
        String freq = "N/A";
        try {
            fstream = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader localBufferedReader = new BufferedReader(fstream);
            String line = localBufferedReader.readLine();
            localBufferedReader.close();
            freq = line.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return freq;
    }

    //CPU最高频率
    public static String readMaxCpuFreq() {
        // Runs cat as a child process and reads its output in 24-byte chunks, turning the whole
        // buffer into a string each time. The trailing trim removes the newline and the unused
        // zero bytes of a short read, so "2016000" remains, which onCreate shows as "2.02 GHz".
        // When nothing reaches stdout, the result is empty, parsing fails and the row shows N/A.
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        // 去空格
        return result.trim();
    }

    /**
     * Code 1 is the camera request from getPhotoClick, so a grant goes straight on to launch the
     * capture that was blocked. Code 2 from deviceClick has no follow-up here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        if (requestCode == 1) {
            // Request code 1 comes back to onActivityResult, which only forwards it to the
            // superclass.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1);
        }
    }

    public void adsClick(View view) {
        openAds();
    }

    /**
     * Acts only on the camera request, and only when some permission is permanently denied, by
     * offering a dialog that leads to the app's settings; a plain denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (requestCode == 1) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this, getString(R.string.easy_quanxian))
                        .setTitle(getString(R.string.easy_tishi))
                        .setPositiveButton(getString(R.string.easy_goSet))
                        .setNegativeButton(getString(R.string.cancle), null /* click listener */)
                        .setRequestCode(1)
                        .build()
                        .show();
            }
        }
    }

    /**
     * All four tab handlers follow one pattern: set the top title, make exactly one of the four
     * layouts visible, give its bottom icon full alpha and the others 0.5, then call
     * onTabSwitched.
     */
    public void batterClick(View view) {
        topText.setText(this.getString(R.string.batter_topText));
        hardwareLayout.setVisibility(View.GONE);
        memoryLayout.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.GONE);
        batterLayout.setVisibility(View.VISIBLE);

        hardwareBottomImage.setAlpha((float) 0.5);
        memoryBottomImage.setAlpha((float) 0.5);
        deviceBottomImage.setAlpha((float) 0.5);
        batterBottomImage.setAlpha((float) 1);

        onTabSwitched();
    }

    /**
     * Starts the button animation and queues one message to the handler 1500 ms later. Each tap
     * queues its own message, so each tap leads to its own kill-and-recount pass.
     */
    public void cleanClick(View view) {
        cleanButton.startProgress();
        Message message = handler.obtainMessage();
        handler.sendMessageDelayed(message, 1500);
    }

    /**
     * Requests the two permissions with code 2 when any is missing, but switches to the device tab
     * either way without waiting for the answer.
     */
    public void deviceClick(View view) {
        String[] perms = {Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {

        } else {

            EasyPermissions.requestPermissions(this, "Request permission",
                    2, perms);
        }
        topText.setText(this.getString(R.string.device_topText));
        hardwareLayout.setVisibility(View.GONE);
        memoryLayout.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.VISIBLE);
        batterLayout.setVisibility(View.GONE);

        hardwareBottomImage.setAlpha((float) 0.5);
        memoryBottomImage.setAlpha((float) 0.5);
        deviceBottomImage.setAlpha((float) 1);
        batterBottomImage.setAlpha((float) 0.5);

        onTabSwitched();
    }

    public void flashLightClick(View view) {
        startActivity(new Intent(this, FlashLightActivity.class));
    }

    /**
     * With the camera permission the capture intent starts at once. Otherwise the request uses
     * code 1, and onPermissionsGranted starts the same intent once the user grants it.
     */
    public void getPhotoClick(View view) {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1);
        } else {

            EasyPermissions.requestPermissions(this, getString(R.string.photo),
                    1, perms);
        }
    }

    public void hardwareClick(View view) {
        topText.setText(this.getString(R.string.hard_topText));
        hardwareLayout.setVisibility(View.VISIBLE);
        memoryLayout.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.GONE);
        batterLayout.setVisibility(View.GONE);

        hardwareBottomImage.setAlpha((float) 1);
        memoryBottomImage.setAlpha((float) 0.5);
        deviceBottomImage.setAlpha((float) 0.5);
        batterBottomImage.setAlpha((float) 0.5);

        onTabSwitched();
    }

    /**
     * Shown on the first back press and from setClick. The positive button opens this app's store
     * page when isMarketAvailable finds a handler, or else shows a toast; the negative button only
     * closes the dialog.
     */
    public void showScoreDialog() {
        // 自定义对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        /* 设置Builder对话框标题 */
        builder.setTitle("☺☺☺☺☺");
        /* 设置Builder对话框显示信息 */
        builder.setMessage(getString(R.string.score_app));
        /* 给Builder对话框添加确定按钮 */
        builder.setPositiveButton(getString(R.string.hard_top_finish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isMarketAvailable(MainActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Adds FLAG_ACTIVITY_NEW_TASK so the store page opens in its own task.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(localIntent);
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.toast), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /* 给Builder对话框添加取消按钮 */
        builder.setNegativeButton(getString(R.string.hard_top_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        /* 将Builder对话框显示出来 */
        builder.show();
    }


    @Override
    protected boolean shouldShowBannerView() {
        return super.shouldShowBannerView();
    }

    /**
     * Shows the cached figures most recently written by the timer or the clean handler instead of
     * querying again. The posted Runnable runs after layout, when getWidth is known, and sets the
     * ring's height to half its width: 800 px wide gives 400 px tall.
     */
    public void memoryClick(View view) {
        topText.setText(this.getString(R.string.memory_topText));
        hardwareLayout.setVisibility(View.GONE);
        memoryLayout.setVisibility(View.VISIBLE);
        deviceLayout.setVisibility(View.GONE);
        batterLayout.setVisibility(View.GONE);

        hardwareBottomImage.setAlpha((float) 0.5);
        memoryBottomImage.setAlpha((float) 1);
        deviceBottomImage.setAlpha((float) 0.5);
        batterBottomImage.setAlpha((float) 0.5);

        circleProgress.post(new Runnable() {
            @Override
            public void run() {

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) circleProgress.getLayoutParams();
                params.height = circleProgress.getWidth() / 2;
                circleProgress.setLayoutParams(params);//刷新界面
            }
        });

        circleProgress.setmCurPercent(memoryPercent);

        usableMemoryText.setText(usableMemoryString);
        systemMemoryText.setText(systemMemoryString);
        appMemoryText.setText(formatBytes(appMemoryKb * 1024));

        onTabSwitched();
    }

    public void microphoneClick(View view) {
        startActivity(new Intent(this, MicrophoneActivity.class));
    }

    /**
     * 电池
     */
    public void buildBatteryInfo() {
        for (int i = 0; i < batterGroups.size(); i++) {
            String s = batterGroups.get(i);
            ArrayList<String> batterChild = new ArrayList<String>();
            ArrayList<String> batterVaule = new ArrayList<String>();
            switch (i)//二级列表
            {
                case 0://基本信息
                    for (int j = 0; j < 6; j++) {
                        switch (j) {
                            case 0:
                                batterChild.add(getString(R.string.batter_elec));//电量
                                batterVaule.add(batteryPercent + "%");
                                break;
                            case 1:
                                batterChild.add(getString(R.string.batter_charge_state));//充电状态
                                // Any status code not listed falls to the default, which shows the
                                // not-charging text.
                                switch (batteryStatus) {
                                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                                        batterVaule.add(getString(R.string.batter_charge_unknown));
                                        break;
                                    case BatteryManager.BATTERY_STATUS_CHARGING:
                                        batterVaule.add(getString(R.string.batter_charge));//正在充电
                                        break;
                                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                                        batterVaule.add(getString(R.string.batter_charge_discharg));//放电中
                                        break;
                                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                                        batterVaule.add(getString(R.string.batter_charge_no));//未充电
                                        break;
                                    case BatteryManager.BATTERY_STATUS_FULL:
                                        batterVaule.add(getString(R.string.batter_charge_fully));//充满
                                        break;
                                    default:
                                        batterVaule.add(getString(R.string.batter_charge_no));
                                        break;

                                }
                                break;
                            case 2:
                                batterChild.add(getString(R.string.batter_temper));//电池温度
                                // Dividing by 10.0 yields a double, so 285 tenths prints "28.5 ℃".
                                batterVaule.add(batteryTemperature / 10.0 + " ℃");
                                break;
                            case 3:
                                batterChild.add(getString(R.string.batter_voltage));//电池电压
                                // Millivolts to volts with two decimals: 3850 gives 3.85 and "3.85
                                // V". The pattern "#.00" prints no leading zero, so the default 0
                                // before any broadcast shows ".00 V".
                                double curBatVol = batteryVoltage;
                                curBatVol = curBatVol / 1000;
                                DecimalFormat df = new DecimalFormat("#.00");
                                String string = df.format(curBatVol);
                                batterVaule.add(string + " V");
                                break;
                            case 4:
                                batterChild.add(getString(R.string.batter_state));//电池健康
                                switch (batteryHealth) {
                                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                                        batterVaule.add(getString(R.string.batter_charge_unknown));
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_DEAD:
                                        batterVaule.add(getString(R.string.batter_charge_few));
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_GOOD:
                                        batterVaule.add(getString(R.string.batter_charge_good));
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                                        batterVaule.add(getString(R.string.batter_charge_tall_T));
                                        break;
                                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                                        batterVaule.add(getString(R.string.batter_charge_tall_V));
                                        break;
                                    default:
                                        // Every row needs a value: other health codes show "unknown".
                                        batterVaule.add(getString(R.string.batter_charge_unknown));
                                        break;
                                }
                                break;
                            case 5:
                                batterChild.add(getString(R.string.batter_type));//电池类型
                                batterVaule.add(batteryType);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
            batterChildren.put(s, batterChild);
            batterValues.put(s, batterVaule);
        }
    }

    /**
     * No request is handled here beyond the superclass, including the camera capture started with
     * code 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);


    }

    /**
     * Builds the whole screen in one pass. The timer task reads activityManager and processNames,
     * which initMemoryInfo sets further down; its first run comes 2000 ms after scheduling and
     * later runs every 3000 ms.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This timer task runs on a background thread every 3000 ms, starting 2000 ms
                // after onCreate, until onDestroy cancels it. It only updates fields and never
                // touches views or processes. The cached strings and memoryPercent are shown later
                // by memoryClick on the UI thread. appMemoryKb is zeroed first because
                // sumProcessMemory adds to it; the lock keeps the clean recount out meanwhile.
                synchronized (MainActivity.this) {
                    appMemoryKb = 0;
                    sumProcessMemory();
                    memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    availableMemory = memoryInfo.availMem;
                    usableMemoryString = formatSystemSize(availableMemory);
                    long sysMemory = (totalMemory - availableMemory) - appMemoryKb * 1024;
                    systemMemoryString = Formatter.formatFileSize(getBaseContext(), sysMemory);
                    memoryPercent = (float) availableMemory / (float) totalMemory;
                    memoryPercent = (1 - memoryPercent) * 100;
                }
            }
        }, 2000, 3000);
        //--进度条
        cleanButton = (ProgressButton) findViewById(R.id.pb_btn);

        cleanButton.setBgColor(Color.GRAY);
        cleanButton.setTextColor(Color.WHITE);
        cleanButton.setProColor(Color.WHITE);
        cleanButton.setButtonText(getString(R.string.memory_clean));

        //设置标题
        deviceGroupTitles = new String[]{getString(R.string.device_basic), getString(R.string.device_hardware), getString(R.string.device_network)};
        batterGroupTitles = new String[]{getString(R.string.batter_topText)};
        topText = (TextView) findViewById(R.id.textView_top);
        //硬件
        hardwareLayout = (LinearLayout) findViewById(R.id.hardware_view);
        hardwareBottomImage = (ImageView) findViewById(R.id.hardware_bottom_image);

        TextView modelText;
        // Brand and model joined by a space, shown on the hardware tab.
        String model = Build.BRAND + " " + Build.MODEL;
        Log.v("520it", model);
        modelText = (TextView) findViewById(R.id.model_text);
        modelText.setText(model);

        //屏幕测试
        //按钮大小
        final RelativeLayout relativeLayout;
        final Button screenBtn;
        relativeLayout = (RelativeLayout) findViewById(R.id.screen_btn);
        screenBtn = (Button) findViewById(R.id.screen_top_btn);

        // Posted so it runs after layout, when the tile's width is known. It makes the tile square
        // and sizes the icon to 5/12 of the width, dividing first: 250 px gives 250/12 = 20, times
        // 5 = 100 px.
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.screen_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.screen_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        // Dims the icon to half alpha on press and restores it on release. Returning false leaves
        // the event unconsumed, so the button still receives its normal click handling.
        screenBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.screen_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });

        //拍照.调用系统相机
        final RelativeLayout cameraLayout;
        final Button cameraBtn;
        // The camera, flashlight, microphone, vibration, speaker and sensor tiles repeat the same
        // square sizing and press dimming; each Runnable finds its views again by id.
        cameraLayout = (RelativeLayout) findViewById(R.id.photo_btn);
        cameraBtn = (Button) findViewById(R.id.photo_top_btn);
        //大小
        cameraLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.photo_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.photo_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        cameraBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.photo_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });
        //闪光
        final RelativeLayout flashLayout;
        final Button flashBtn;
        flashLayout = (RelativeLayout) findViewById(R.id.flashLight_btn);
        flashBtn = (Button) findViewById(R.id.flashlight_top_btn);
        flashLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.flashLight_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.flashlight_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        flashBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.flashlight_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });
        //麦克风
        final RelativeLayout microPhoneLayout;
        final Button microPhoneBtn;
        microPhoneLayout = (RelativeLayout) findViewById(R.id.microphone_btn);
        microPhoneBtn = (Button) findViewById(R.id.microphone_top_btn);
        microPhoneLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.microphone_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.microphone_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        microPhoneBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.microphone_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });

        //震动
        final RelativeLayout shockLayout;
        final Button shockBtn;
        shockLayout = (RelativeLayout) findViewById(R.id.shock_btn);
        shockBtn = (Button) findViewById(R.id.shock_top_btn);
        shockLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.shock_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.shock_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        shockBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.shock_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });
        //扬声器
        final RelativeLayout speakerLayout;
        final Button speakerBtn;
        speakerLayout = (RelativeLayout) findViewById(R.id.speaker_btn);
        speakerBtn = (Button) findViewById(R.id.speaker_top_btn);
        shockLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.speaker_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.speaker_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        speakerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.speaker_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });
        //传感器
        final RelativeLayout sensorLayout;
        final Button sensorBtn;
        sensorLayout = (RelativeLayout) findViewById(R.id.sensor_btn);
        sensorBtn = (Button) findViewById(R.id.sensor_top_btn);
        shockLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.sensor_btn);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
                params.height = rl.getWidth();
                rl.setLayoutParams(params);//刷新界面

                ImageView im = (ImageView) findViewById(R.id.sensor_top_image);
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) im.getLayoutParams();
                imageParams.width = rl.getWidth() / 12 * 5;
                imageParams.height = rl.getWidth() / 12 * 5;
                im.setLayoutParams(imageParams);
            }
        });

        sensorBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView im = (ImageView) findViewById(R.id.sensor_top_image);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //change ImageView alpha
                    im.setAlpha((float) 0.5);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //change ImageView alpha
                    im.setAlpha((float) 1);
                }
                return false;
            }
        });

        // Any sensor in the full list whose type matches one of the six switch cases sets the
        // matching flag; flags are only ever set to true, and other types are ignored.
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < sensors.size(); i++) {
            Sensor sensor = sensors.get(i);
            int k = sensor.getType();
            switch (k) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    hasMagneticSensor = true;
                    break;
                case Sensor.TYPE_ORIENTATION:
                    hasOrientationSensor = true;
                    break;
                case Sensor.TYPE_GRAVITY:
                    hasGravitySensor = true;
                    break;
                case Sensor.TYPE_PRESSURE:
                    hasPressureSensor = true;
                    break;
                case Sensor.TYPE_TEMPERATURE:
                    hasTemperatureSensor = true;
                    break;
                case Sensor.TYPE_PROXIMITY:
                    hasProximitySensor = true;
                    break;
                default:
                    break;
            }
        }

        //-----------系统内存
        processNames = new ArrayList<String>();
        memoryLayout = (LinearLayout) findViewById(R.id.memoryLayout);
        memoryBottomImage = (ImageView) findViewById(R.id.memory_bottom_image);
        totalMemoryText = (TextView) findViewById(R.id.totalMemoryText);
        usableMemoryText = (TextView) findViewById(R.id.usableMemoryText);
        appMemoryText = (TextView) findViewById(R.id.appMemoryText);
        systemMemoryText = (TextView) findViewById(R.id.systemMemoryText);//系统内存
        circleProgress = (CircleProgressBar) findViewById(R.id.circlePercentView);
        // Needs processNames, the four text views and circleProgress, all assigned just above,
        // because refreshMemory writes to each.
        initMemoryInfo();

        //-----------设备
        deviceLayout = (LinearLayout) findViewById(R.id.deviceLayout);
        deviceBottomImage = (ImageView) findViewById(R.id.device_bottom_image);

        deviceListView = (CustomExpandListview) findViewById(R.id.listView);
        // A null indicator removes the default expand arrow from the group rows.
        deviceListView.setGroupIndicator(null);
        for (int i = 0; i < deviceGroupTitles.length; i++) {
            deviceGroups.add(deviceGroupTitles[i]);
        }
        //初始化数据
        for (int i = 0; i < deviceGroups.size(); i++) {
            String s = deviceGroups.get(i);
            ArrayList<String> deviceChild = new ArrayList<String>();
            ArrayList<String> deviceVaule = new ArrayList<String>();
            switch (i)//二级列表
            {
                case 0://基本信息
                    for (int j = 0; j < 3; j++) {
                        switch (j) {
                            case 0:
                                deviceChild.add(getString(R.string.device_basic_model));
                                deviceVaule.add(Build.BRAND);
                                break;
                            case 1:
                                deviceChild.add(getString(R.string.device_basic_version));
                                deviceVaule.add(Build.VERSION.RELEASE);
                                break;
                            case 2:
                                deviceChild.add(getString(R.string.device_basic_start_time));
                                // Reads a stored timestamp in milliseconds; when nothing is
                                // stored, the default 0 formats as the epoch instant in the
                                // device's time zone.
                                long bootUpTime = getSharedPreferences("BootUpTime", MODE_PRIVATE).getLong("timekey", 0);
                                Date date = new Date(bootUpTime);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                deviceVaule.add(simpleDateFormat.format(date) + "");
                            default:
                                break;
                        }
                    }
                    break;
                case 1://硬件参数
                    // Fifteen rows: CPU model, core count, current and maximum frequency,
                    // resolution, density, diagonal size, six sensor flags and two camera checks.
                    for (int j = 0; j < 15; j++) {
                        switch (j) {
                            case 0:
                                deviceChild.add("CPU");
                                deviceVaule.add(readCpuModel());
                                break;
                            case 1:
                                deviceChild.add(getString(R.string.device_hardware_cores));
                                deviceVaule.add(getCpuCoreCount() + "");
                                break;
                            case 2:
                                deviceChild.add(getString(R.string.device_hardware_frequency));
                                try {
                                    // The sysfs value is in kHz, so dividing by 1,000,000 gives
                                    // GHz: 1804800 becomes "1.80 GHz". An unparsable reading is
                                    // caught and shown as N/A.
                                    double curFreq = Integer.parseInt(readCurrentCpuFreq());
                                    curFreq = curFreq / 1000000;
                                    DecimalFormat df = new DecimalFormat("#.00");
                                    String string = df.format(curFreq);
                                    deviceVaule.add(string + " GHz");
                                } catch (NumberFormatException e) {
                                    // 频率不可读时显示N/A
                                    deviceVaule.add("N/A");
                                }
                                break;
                            case 3:
                                deviceChild.add(getString(R.string.device_hardware_MaxFrequency));
                                try {
                                    double curMaxFreq = Integer.parseInt(readMaxCpuFreq());
                                    curMaxFreq = curMaxFreq / 1000000;
                                    DecimalFormat maxDf = new DecimalFormat("#.00");
                                    String maxFreqString = maxDf.format(curMaxFreq);
                                    deviceVaule.add(maxFreqString + " GHz");
                                } catch (NumberFormatException e) {
                                    // 频率不可读时显示N/A
                                    deviceVaule.add("N/A");
                                }
                                break;
                            case 4:
                                deviceChild.add(getString(R.string.device_hardware_RP));//分辨率
                                // Resolution comes from getMetrics, while the size row uses
                                // getRealSize, so the two can differ when system bars take up part
                                // of the screen.
                                deviceVaule.add(getScreenResolution());
                                break;
                            case 5:
                                deviceChild.add(getString(R.string.device_hardware_pixelDensity));//像素密度
                                DisplayMetrics d = this.getResources().getDisplayMetrics();
                                deviceVaule.add(d.densityDpi + " DPI");
                                break;
                            case 6:
                                deviceChild.add(getString(R.string.device_hardware_size));//尺寸
                                Point point = new Point();
                                getWindowManager().getDefaultDisplay().getRealSize(point);
                                DisplayMetrics dm = getResources().getDisplayMetrics();
                                // The int pixel count divided by a float dpi gives inches per
                                // side. Example: 1080 x 1920 at 400 dpi gives 2.7 and 4.8,
                                // sqrt(7.29 + 23.04) = 5.507, printed as 5.51".
                                double x = Math.pow(point.x / dm.xdpi, 2);
                                double y = Math.pow(point.y / dm.ydpi, 2);
                                double screenInches = Math.sqrt(x + y);//屏幕尺寸
                                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                                String screenSize = decimalFormat.format(screenInches);
                                deviceVaule.add(screenSize + "\"");
                                break;
                            case 7:
                                deviceChild.add(getString(R.string.device_hardware_near));//接近传感器
                                if (hasProximitySensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 8:
                                deviceChild.add(getString(R.string.device_hardware_magnetic));//磁力传感器
                                if (hasMagneticSensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 9:
                                deviceChild.add(getString(R.string.device_hardware_direction));//方向传感器
                                if (hasOrientationSensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 10:
                                deviceChild.add(getString(R.string.device_hardware_gravity));//重力传感器
                                if (hasGravitySensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 11:
                                deviceChild.add(getString(R.string.device_hardware_pressure));//气压传感器
                                if (hasPressureSensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 12:
                                deviceChild.add(getString(R.string.device_hardware_temperature));//温度传感器
                                if (hasTemperatureSensor) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 13:
                                deviceChild.add(getString(R.string.device_hardware_front));//前置摄像头
                                if (hasFrontCamera()) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            case 14:
                                deviceChild.add(getString(R.string.device_hardware_after));//后置摄
                                if (hasBackCamera()) {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory));//suppory
                                } else {
                                    deviceVaule.add(getString(R.string.device_hardware_suppory_no));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2://网络
                    // Five network rows: operator name, Wi-Fi state, mobile data state, IP address
                    // and subnet mask.
                    for (int j = 0; j < 5; j++) {
                        switch (j) {
                            case 0:
                                deviceChild.add(getString(R.string.device_network_operator));//运营商
                                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                deviceVaule.add(telephonyManager.getNetworkOperatorName());
                                break;
                            case 1:
                                deviceChild.add(getString(R.string.device_network_wifi));//wifi
                                // getNetworkType returns the active network's type constant, or -1
                                // when there is none, so with no connection both the Wi-Fi and
                                // data rows show not connected.
                                if (this.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                    deviceVaule.add(getString(R.string.device_network_connect));//已连接
                                } else {
                                    deviceVaule.add(getString(R.string.device_network_connect_no));
                                }
                                break;
                            case 2:
                                deviceChild.add(getString(R.string.device_network_data));//数据
                                Log.v("wwwwww", this.getNetworkType() + "");
                                if (this.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
                                    deviceVaule.add(getString(R.string.device_network_connect));//已连接
                                } else {
                                    deviceVaule.add(getString(R.string.device_network_connect_no));
                                }
                                break;
                            case 3:
                                deviceChild.add(getString(R.string.device_network_IP));//IP
                                // getIpAddress can return null when neither mobile nor Wi-Fi is
                                // connected or connecting.
                                deviceVaule.add(this.getIpAddress());
                                Log.v("电池电量改变:", "this.getIp()");
                                break;
                            case 4:
                                deviceChild.add(getString(R.string.device_network_mask));//子网掩码
                                // The mask is read from Wi-Fi DHCP info only; for example,
                                // 0x00FFFFFF formats as 255.255.255.0. Any other network shows the
                                // not-connected text.
                                if (this.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                                    DhcpInfo info = wifiManager.getDhcpInfo();
                                    String netMask = formatIpAddress(info.netmask);
                                    deviceVaule.add(netMask + "");
                                } else {
                                    deviceVaule.add(getString(R.string.device_network_connect_no));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
            deviceChildren.put(s, deviceChild);
            deviceValues.put(s, deviceVaule);
        }
        deviceListView.setFocusable(false);
        // The adapter receives the same list and map objects filled above, so the rows it shows
        // are these lists.
        deviceAdapter = new GroupChildAdapter(this, deviceGroups, deviceChildren, deviceValues, deviceListView);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setHeaderView(getLayoutInflater().inflate(
                R.layout.indictor_layout, deviceListView, false));
        //默认展开所有group
        for (int i = 0; i < deviceGroups.size(); i++) {
            deviceListView.expandGroup(i);
        }
        waveProgress = (WavaBezierProgress) findViewById(R.id.wavaBezierProgress);
        batterNotice = new BatterNotice();
        Log.v("电池电量改变:", "aaaaaa");
        // Each callback copies the new values into the battery fields, moves the wave to the new
        // level, rebuilds the list data, and collapses and re-expands every group so the list
        // shows the replaced child lists. batterListView and batterGroups are assigned further
        // down in onCreate, and the callback reads them whenever it runs.
        batterNotice.setBatteryChangeListener(new BatterNotice.BatteryChangeListener() {//通过监听电池电量是否发生变化

            @Override
            public void onBatteryChanged(int level, int status, int temperature, int voltage, int health, String type) {
                Log.v("电池电量改变:", level + "%");
                batteryLevel = level;
                waveProgress.setProgress(batteryLevel);
                batteryPercent = level;
                batteryStatus = status;
                batteryTemperature = temperature;
                batteryVoltage = voltage;
                batteryHealth = health;
                batteryType = type;
                buildBatteryInfo();
                for (int i = 0; i < batterGroups.size(); i++) {
                    batterListView.collapseGroup(i);
                    batterListView.expandGroup(i);
                }
            }
        });

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state is delivered
        // soon after registration as well as on each later change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batterNotice, filter);
        //---------电池
        batterLayout = (LinearLayout) findViewById(R.id.batterLayout);
        batterBottomImage = (ImageView) findViewById(R.id.batter_bottom_image);
        batterListView = (CustomExpandListview) findViewById(R.id.list_batterView);
        batterListView.setGroupIndicator(null);
        for (int i = 0; i < batterGroupTitles.length; i++) {
            batterGroups.add(batterGroupTitles[i]);
        }
        // The first build uses the field defaults (0 percent, status 0, a null type), which the
        // first battery callback replaces.
        buildBatteryInfo();//创建

        batterAdapter = new GroupChildAdapter(this, batterGroups, batterChildren, batterValues, batterListView);
        batterListView.setAdapter(batterAdapter);
        batterListView.setHeaderView(getLayoutInflater().inflate(
                R.layout.indictor_layout, batterListView, false));
        //默认展开所有group
        for (int i = 0; i < batterGroups.size(); i++) {
            batterListView.expandGroup(i);
        }
    }

    /**
     * Back handling by state. First press: show the rating dialog. Next press: show the exit toast
     * and arm exitPending for 2000 ms. A press inside that window finishes the activity; once the
     * window closes, the toast step repeats. Returning true keeps the default back handling from
     * closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                finish();
            } else {
                if (!this.exitDialogShown) {
                    showScoreDialog();
                    exitDialogShown = true;
                } else {
                    Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    exitPending = true;

                    // A Handler made here on the main thread clears the flag 2000 ms later, which
                    // closes the exit window.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every request code is forwarded to the EasyPermissions callbacks: 1 from the camera
        // request, 2 from deviceClick.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    /**
     * No work beyond the superclass on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The memory timer and the battery receiver hold this screen: both end with it.
        timer.cancel();
        unregisterReceiver(batterNotice);
        super.onDestroy();
    }

    /**
     * 获取手机分辩率
     */
    public String getScreenResolution() {
        // Width and height in pixels in the current orientation, as "1080x1920" for a portrait
        // screen of that size.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        return width + "x" + height;
    }

    /**
     * 获取网络类型
     *
     * @return -1：没有网络  否则为网络类型（1：WIFI网络 0：移动网络）
     */
    public int getNetworkType() {
        // Returns the active network's type when it exists and is available:
        // ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, or another type constant. Otherwise it
        // returns -1.
        int netType = -1;
        if (this != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                netType = networkInfo.getType();
            }
        }
        return netType;
    }


    public void screenTestingClick(View view) {
        startActivity(new Intent(this, ScreenTestingActivity.class));
    }

    public void sensorClick(View view) {
        startActivity(new Intent(this, SensorActivity.class));
    }

    public void setClick(View view) {
        showScoreDialog();
    }

    public void shockClick(View view) {
        Vibrator vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);//获取系统震动服务//震动
        long[] pattern = {100, 200, 100, 200};   // 停止 开启 停止 开启
        // A repeat index of -1 plays the off/on pattern once instead of looping.
        vibrate.vibrate(pattern, -1);
    }

    public void speakerClick(View view) {
        startActivity(new Intent(this, SpeakerActivity.class));
    }

    /**
     * 是否为大屏设备
     */
    public static boolean isLargeScreen(Context context) {
        // Masks the screen-size bits of the configuration and compares them with LARGE, so large
        // and extra-large screens both count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    /**
     * Phones (screens below LARGE) on connected or connecting mobile data first take the first
     * non-loopback IPv4 address from the interfaces. Then a connected or connecting Wi-Fi network
     * overrides that with the Wi-Fi address. With neither, the result stays null.
     */
    public String getIpAddress() {
        String ipAddress = null;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!isLargeScreen(this)) {
            NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                ipAddress = getLocalIpv4Address();
            }
        }
        NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if ((state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
            // Turns Wi-Fi on when the manager reports it disabled, before reading the connection
            // info.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int i = wifiInfo.getIpAddress();
            ipAddress = (i & 0xFF) + "." +
                    ((i >> 8) & 0xFF) + "." +
                    ((i >> 16) & 0xFF) + "." +
                    (i >> 24 & 0xFF);
        }
        return ipAddress;

    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looks the container up on the first call only and returns the cached view afterwards.
        if (bannerContainer == null) {
            bannerContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerContainer;
    }
}
