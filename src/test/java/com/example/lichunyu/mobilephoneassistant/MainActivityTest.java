/*
 * Robolectric tests for the main screen, run against a faked device. Every test starts from 4 GB
 * of memory with 1 GB free and two running processes of 1024 and 2048 KB. Helpers read view texts,
 * expandable-list rows and private fields by reflection. Tests drive the screen with clicks,
 * broadcasts, permission results and key events, then advance the main looper with idle so that
 * posted and delayed work runs before the checks.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.example.lichunyu.mobilephoneassistant.device.ShadowProcessMemoryActivityManager;
import com.lixiangdong.mobilemonitor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One gibibyte, 2^30 bytes, the unit for the faked memory totals.
     */
    private static final long GB = 1L << 30;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void device() {
        // Runs before each test, so a test that changes memory or process sizes always starts
        // again from these figures.
        setMemory(4 * GB, GB);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.a", 11, null),
                new ActivityManager.RunningAppProcessInfo("com.b", 12, null)));
        setProcessKb(11, 1024);
        setProcessKb(12, 2048);
    }

    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(am).setMemoryInfo(info);
    }

    private static void setProcessKb(int pid, int kb) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        info.dalvikPrivateDirty = kb;
        // The per-process figure is keyed by pid, so pids 11 and 12 match the two process entries
        // set above.
        ShadowProcessMemoryActivityManager.setProcessMemoryInfo(pid, info);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and can be clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField only sees fields declared on the object's own runtime class, not inherited
     * ones, so the name must belong to that exact class.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The value column of one row, as GroupChildAdapter draws it. */
    static String row(CustomExpandListview list, int group, int child) {
        // With no convertView the adapter builds a fresh row, so the text read back is the one for
        // this group and child.
        View view = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return text(view, R.id.tv_item2);
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due,
        // delayed ones included. idle(0) runs only what is already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String size(long bytes) {
        // Formats with the same platform helper and locale as the screen, so expected strings
        // match however the sizes are rounded.
        return Formatter.formatFileSize(RuntimeEnvironment.getApplication(), bytes);
    }

    @Test
    public void startShowsHardwareTabModelAndBanner() {
        MainActivity activity = start();
        assertEquals(Build.BRAND + " " + Build.MODEL, text(activity.getWindow().getDecorView(), R.id.model_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hardware_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.memoryLayout).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner_view_container)).getChildCount());
    }

    @Test
    public void tabsShowOneLayoutAndMarkTheirIcon() {
        MainActivity activity = start();
        int[] icons = {R.id.memory_bottom_image, R.id.device_bottom_image, R.id.batter_bottom_image, R.id.hardware_bottom_image};
        int[] layouts = {R.id.memoryLayout, R.id.deviceLayout, R.id.batterLayout, R.id.hardware_view};
        String[] titles = {"Memory", "Device", "Battery", "Hardware"};
        for (int tab = 0; tab < 4; tab++) {
            activity.findViewById(icons[tab]).performClick();
            assertEquals(titles[tab], text(activity.getWindow().getDecorView(), R.id.textView_top));
            for (int other = 0; other < 4; other++) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, activity.findViewById(layouts[other]).getVisibility());
                assertEquals(other == tab ? 1f : 0.5f, activity.findViewById(icons[other]).getAlpha(), 0f);
            }
        }
    }

    @Test
    public void memoryTabShowsDeviceFiguresAndTheTimerRefreshesThem() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.memory_bottom_image).performClick();
        View root = activity.getWindow().getDecorView();
        assertEquals(size(4 * GB), text(root, R.id.totalMemoryText));
        assertEquals(size(GB), text(root, R.id.usableMemoryText));
        // The two processes summed: 1024 + 2048 KB = 3072 KB, shown as 3.0 MB.
        assertEquals("3.0 MB", text(root, R.id.appMemoryText));
        // Total less free less the app figure: 4 GB - 1 GB - 3072 KB, all in bytes.
        assertEquals(size(3 * GB - 3072 * 1024), text(root, R.id.systemMemoryText));
        // Used share of the total: (4 GB - 1 GB) / 4 GB = 75 percent.
        assertEquals(75f, (float) field(activity.findViewById(R.id.circlePercentView), "mCurPercent"), 0.01f);

        setMemory(4 * GB, 2 * GB);
        // Polls in 200 ms steps for up to ten seconds of wall-clock time until the free figure
        // changes, clicking the memory tab again on each pass. If it never changes, the asserts
        // below fail with the last value seen.
        long end = System.currentTimeMillis() + 10000;
        while (!size(2 * GB).equals(text(root, R.id.usableMemoryText)) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            activity.findViewById(R.id.memory_bottom_image).performClick();
        }
        assertEquals(size(2 * GB), text(root, R.id.usableMemoryText));
        // With 2 GB free of 4 GB, the ring falls to 50 percent.
        assertEquals(50f, (float) field(activity.findViewById(R.id.circlePercentView), "mCurPercent"), 0.01f);
        // The periodic refresh only reads figures, so no background process kill has been
        // requested.
        assertNull("only a clean kills processes", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void destroyingTheMainScreenEndsItsTimerAndBatteryReceiver() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Read before destroy, because the same Timer object is used afterwards to check that it
        // was cancelled.
        Timer timer = (Timer) field(controller.get(), "timer");
        Intent batteryChanged = new Intent(Intent.ACTION_BATTERY_CHANGED);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(batteryChanged));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(batteryChanged));
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching fail
        // means the timer is still live.
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no task
        }
    }

    @Test
    public void cleanRecountsOnceTheProgressHasFinished() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // Process 11 drops from 1024 to 512 KB and free memory doubles, so a recount changes three
        // figures.
        setProcessKb(11, 512);
        setMemory(4 * GB, 2 * GB);
        activity.findViewById(R.id.pb_btn).performClick();
        // Right after the click the old 3.0 MB still shows, because the recount waits for the
        // progress to end.
        assertEquals("3.0 MB", text(root, R.id.appMemoryText));
        idle(2000);
        // After two seconds of looper time the app figure is 512 + 2048 = 2560 KB, shown as 2.5
        // MB.
        assertEquals("2.5 MB", text(root, R.id.appMemoryText));
        assertEquals(size(2 * GB), text(root, R.id.usableMemoryText));
        assertEquals(50f, (float) field(root.findViewById(R.id.circlePercentView), "mCurPercent"), 0.01f);
    }

    @Test
    public void deviceTabListsThreeExpandedGroupsFromTheDevice() throws Exception {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds proximity and gravity sensors and one back-facing camera, which the feature rows
        // report on.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity activity = start();
        activity.findViewById(R.id.device_bottom_image).performClick();
        idle(100);

        // Opening the device tab asks for a permission with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        CustomExpandListview list = activity.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // Children per group, in group order.
        int[] rows = {3, 15, 5};
        for (int g = 0; g < 3; g++) {
            assertTrue(list.isGroupExpanded(g));
            assertEquals(rows[g], adapter.getChildrenCount(g));
        }
        assertEquals(Build.BRAND, row(list, 0, 0));
        assertEquals(Build.VERSION.RELEASE, row(list, 0, 1));
        assertEquals("N/A", row(list, 1, 3));
        assertFalse("the CPU row names the model, not a core index", row(list, 1, 0).matches("\\d+"));
        // Eight feature rows starting at child 7 of the second group. Each failure message names
        // the child, so a mismatch shows which feature failed.
        String[] support = {"Supported", "Not supported", "Not supported", "Supported", "Not supported", "Not supported",
                "Not supported", "Supported"};
        for (int i = 0; i < support.length; i++) {
            assertEquals(adapter.getChild(1, 7 + i).toString(), support[i], row(list, 1, 7 + i));
        }
        // The list's private header view, read by reflection.
        View header = (View) field(list, "headerView");
        assertEquals("Basic information", text(header, R.id.tv_indictor));
    }

    @Test
    public void bootReceiverStoresTheBootTimeThatTheStartRowShows() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        long stored = context.getSharedPreferences("BootUpTime", 0).getLong("timekey", 0);
        // Both sides take the current time minus elapsed realtime at slightly different moments,
        // so a one-second tolerance absorbs the gap.
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), stored, 1000);
        CustomExpandListview list = start().findViewById(R.id.listView);
        // Applies the same pattern and the default time zone to the stored value.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(stored)), row(list, 0, 2));
    }

    /**
     * Temperature 325 and voltage 3850 are fixed. The rows show them as 32.5 ℃ and 3.85 V, since
     * the extras are in tenths of a degree and in millivolts.
     */
    private static Intent battery(int level, int scale, int status, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 325).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    @Test
    public void batteryBroadcastFeedsTheWaveAndSixRows() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.batter_bottom_image).performClick();
        context.sendBroadcast(battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));
        // Delivers the broadcast to the registered receiver before the checks.
        idle(0);
        // The wave level is the complement of the charge: 100 - 45 = 55.
        assertEquals(55, field(activity.findViewById(R.id.wavaBezierProgress), "waveLevel"));
        CustomExpandListview list = activity.findViewById(R.id.list_batterView);
        String[] rows = {"45%", "Charging", "32.5 ℃", "3.85 V", "Good", "Li-ion"};
        for (int i = 0; i < 6; i++) {
            assertEquals(rows[i], row(list, 0, i));
        }
    }

    @Test
    public void batteryRowsForLevelScaleStatusAndHealthCodes() {
        MainActivity activity = start();
        CustomExpandListview list = activity.findViewById(R.id.list_batterView);
        // No battery broadcast has been sent yet, so the health row reads Unknown.
        assertEquals("Unknown", row(list, 0, 4));
        // Level 3 on scale 5 becomes 3 * 100 / 5 = 60 percent. Status 99, outside the defined
        // codes, shows Not charging, and cold health shows Unknown.
        int[][] cases = {
                {3, 5, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_OVERHEAT},
                {10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_DEAD},
                {10, 100, 99, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE},
                {10, 100, BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_HEALTH_COLD}};
        String[][] expected = {{"60%", "Full", "Overheated"}, {"10%", "Discharging", "Dead"},
                {"10%", "Not charging", "Over voltage"}, {"10%", "Unknown", "Unknown"}};
        for (int i = 0; i < cases.length; i++) {
            context.sendBroadcast(battery(cases[i][0], cases[i][1], cases[i][2], cases[i][3]));
            idle(0);
            assertEquals(expected[i][0], row(list, 0, 0));
            assertEquals(expected[i][1], row(list, 0, 1));
            assertEquals(expected[i][2], row(list, 0, 4));
        }
    }

    @Test
    public void photoWithCameraGrantedStartsTheCapture() {
        // With the permission granted before start, the click needs no request and goes straight
        // to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = start();
        activity.findViewById(R.id.photo_top_btn).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    }

    @Test
    public void photoAsksForTheCameraAndStartsTheCaptureOnTheGrant() {
        MainActivity activity = start();
        activity.findViewById(R.id.photo_top_btn).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it off the queue here lets the next check see the capture intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void permanentCameraDenialOffersTheAppSettings() {
        MainActivity activity = start();
        // No rationale flag is set, so this denial counts as permanent and leads to the settings
        // dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission needed", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI points the settings screen at this app's own details page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void vibratePlaysThePatternOnce() {
        MainActivity activity = start();
        activity.findViewById(R.id.shock_top_btn).performClick();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 200, 100, 200}, shadowOf(vibrator).getPattern());
        // -1 means the pattern plays once with no repeat.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    private static void rateNow(MainActivity activity) {
        // Calls the click handler with no view, which the next lines expect to show the rating
        // dialog. Its positive button then tries to open the store.
        activity.setClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void rateOpensTheStorePageOrSaysThereIsNoStore() {
        MainActivity activity = start();
        rateNow(activity);
        // With no activity for market: links, the screen shows this toast.
        assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());

        // Registers an activity whose filter accepts VIEW intents on the market scheme, so the
        // second try resolves.
        android.content.ComponentName store = new android.content.ComponentName("com.store", "com.store.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, filter);
        rateNow(activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.lixiangdong.mobilemonitor", open.getDataString());
    }

    @Test
    public void backKeyRatesThenWarnsThenFinishesWithinTwoSeconds() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press shows the rating dialog and consumes the key, with no toast yet.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(ShadowToast.getLatestToast());
        // The second press gives the exit warning toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 s passes, more than the 2 s window, so the next press only warns again, making two
        // toasts.
        idle(2100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A fourth press within 2 s of that warning finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
