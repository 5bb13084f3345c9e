/*
 * Robolectric tests for the app's custom views, each run on a plain Activity that is built and
 * brought up for that test. The list helper builds a CustomExpandListview whose GroupChildAdapter
 * is fed two groups, gives it a pinned header and makes it the activity's content. The first three
 * tests use that list to check header states, group clicks and a tap on the header. The last two
 * inflate activity_main and read WavaBezierProgress fields by name through MainActivityTest.field.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lixiangdong.mobilemonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.example.lichunyu.mobilephoneassistant.MainActivityTest.field;
import static com.example.lichunyu.mobilephoneassistant.MainActivityTest.idle;
import static com.example.lichunyu.mobilephoneassistant.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new ViewsTest for each test, so every test gets its own activity, already
     * taken through setup() to the resumed state.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Group "Two" with the given rows and group "None" with none, as MainActivity builds its lists. */
    private CustomExpandListview list(int count) {
        ArrayList<String> groups = new ArrayList<String>(Arrays.asList("Two", "None"));
        Map<String, ArrayList<String>> rows = new HashMap<String, ArrayList<String>>();
        rows.put("Two", new ArrayList<String>());
        rows.put("None", new ArrayList<String>());
        for (int i = 0; i < count; i++) {
            rows.get("Two").add("row " + i);
        }
        CustomExpandListview list = new CustomExpandListview(activity);
        list.setAdapter(new GroupChildAdapter(activity, groups, rows, rows, list));
        // Passing the list as parent with attachToRoot false gives the header list-style layout
        // params without adding it as a child.
        list.setHeaderView(activity.getLayoutInflater().inflate(R.layout.indictor_layout, list, false));
        // Attaching the list to the window lets it be measured and laid out, which the scrolling
        // test needs.
        activity.setContentView(list);
        return list;
    }

    @Test
    public void headerStatesFollowTheGroupRows() {
        CustomExpandListview list = list(2);
        GroupChildAdapter adapter = (GroupChildAdapter) list.getExpandableListAdapter();
        // While group 0 is collapsed, the test expects no pinned header.
        assertEquals(CustomExpandListview.HeaderAdapter.PINNED_HEADER_GONE, adapter.getHeaderState(0, -1));
        list.expandGroup(0);
        assertEquals(CustomExpandListview.HeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getHeaderState(0, -1));
        assertEquals(CustomExpandListview.HeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getHeaderState(0, 0));
        // Child 1 is the last of the two rows, so the next group's row follows it and the header
        // is expected to be pushed up. Group 1 has no rows, so its own row is expected to give the
        // same state.
        assertEquals(CustomExpandListview.HeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getHeaderState(0, 1));
        assertEquals(CustomExpandListview.HeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getHeaderState(1, -1));

        View header = activity.getLayoutInflater().inflate(R.layout.indictor_layout, list, false);
        adapter.configureHeader(header, 1, -1, 255);
        assertEquals("None", text(header, R.id.tv_indictor));
        // A group position of -1 must leave the text from the previous call in place.
        adapter.configureHeader(header, -1, -1, 255);
        assertEquals("None", text(header, R.id.tv_indictor));
    }

    @Test
    public void aGroupClickOnlyExpands() {
        CustomExpandListview list = list(2);
        // Flat position 0 is group 0's row. The second click on the already expanded group must
        // keep it open rather than collapse it.
        assertTrue(list.performItemClick(null, 0, 0));
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.performItemClick(null, 0, 0));
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void aTapOnThePinnedHeaderSelectsItsGroup() {
        // Forty rows make the list longer than the screen, so it can scroll to position 10. That
        // position is a child of group 0, because position 0 is the group row.
        CustomExpandListview list = list(40);
        list.expandGroup(0);
        list.setSelection(10);
        idle(0);
        assertEquals(10, list.getFirstVisiblePosition());
        // A down and an up at (5, 5) make a tap inside the pinned header drawn at the top of the
        // list.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
        // The tap must scroll back to group 0's own row.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void waveBaselineFollowsTheProgressClampedToTheView() throws Exception {
        activity.setContentView(R.layout.activity_main);
        WavaBezierProgress wave = activity.findViewById(R.id.wavaBezierProgress);
        wave.setProgress(30);
        wave.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        // The expected values fit a baseline that runs from 200 at progress 0 to 0 at progress 100
        // for this 250-pixel height: 200 - 200 * 30 / 100 = 140.
        assertEquals(140, field(wave, "waveBaseY"));
        // Progress outside 0..100 is clamped, and setProgress after measuring must update the
        // baseline without another measure.
        wave.setProgress(130);
        assertEquals(0, field(wave, "waveBaseY"));
        wave.setProgress(-20);
        assertEquals(200, field(wave, "waveBaseY"));
        assertEquals(0xFF4CAF50, ((android.graphics.Paint) field(wave, "wavePaint")).getColor());
        assertEquals(0xFF212121, ((android.graphics.Paint) field(wave, "textPaint")).getColor());
    }

    @Test
    public void theWaveMovesOnlyWhileAttached() throws Exception {
        activity.setContentView(R.layout.activity_main);
        WavaBezierProgress wave = activity.findViewById(R.id.wavaBezierProgress);
        ValueAnimator animator = (ValueAnimator) field(wave, "valueAnimator");
        // The animator is expected to be running as soon as the resumed activity attaches the
        // view.
        assertTrue(animator.isRunning());
        ViewGroup parent = (ViewGroup) wave.getParent();
        // Removing the view detaches it, which must stop the animator; adding it back must restart
        // it.
        parent.removeView(wave);
        assertFalse(animator.isRunning());
        parent.addView(wave);
        assertTrue(animator.isRunning());
    }
}
