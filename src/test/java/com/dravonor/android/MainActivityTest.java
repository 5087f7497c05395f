/*
 * Drives MainActivity under Robolectric through the grid, the pager and its buttons, and checks
 * screens, titles and the messages the buttons post. Each test starts a fresh activity, idles the
 * main looper so that posted fragment work runs, and then subscribes this object to the default
 * EventBus. The two onEvent handlers record the latest exhibitors or events message in mEvent.
 * page(position) reaches a page's fragment through the pager adapter, which returns the fragment
 * the pager has already made for that position.
 */
package com.dravonor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravonor.android.community.CommunityDetailFragment;
import com.dravonor.android.community.CommunityFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * The last message of either type; it stays null until a button posts one.
     */
    private Object mEvent;

    public void onEvent(MainActivity.EventTransactToExhibitorsFragment event) {
        mEvent = event;
    }

    public void onEvent(MainActivity.EventTransactToEventsFragment event) {
        mEvent = event;
    }

    @Before
    public void start() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Dry run logs hits instead of sending them, and the verbose level lets those lines reach
        // ShadowLog for the analytics test.
        analytics.setDryRun(true);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // Fragment commits run later on the main looper, so the grid is not attached until this
        // idle.
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Unsubscribing first keeps a dying activity's messages from reaching this object.
        mController.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tapCell(int position) {
        ((RecyclerView) mActivity.findViewById(R.id.community_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click commits the pager transaction asynchronously, and idling applies it.
        idle();
    }

    private Fragment shown() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View page(int position) {
        ViewPager pager = mActivity.findViewById(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void startShowsTitledGridWithOneCellPerCommunityInOrder() {
        assertTrue(shown() instanceof CommunityFragment);
        assertEquals(mActivity.getString(R.string.community), mActivity.getTitle().toString());
        RecyclerView list = mActivity.findViewById(R.id.community_list);
        int[] names = {R.string.makers_name, R.string.startups_name, R.string.food_name, R.string.music_name};
        int[] subtitles = {R.string.makers_subtitle, R.string.startups_subtitle, R.string.food_subtitle, R.string.music_subtitle};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(mActivity.getString(names[i]), text(cell, R.id.community_name));
            assertEquals(mActivity.getString(subtitles[i]), text(cell, R.id.community_subtitle));
        }
    }

    @Test
    public void openingGridSendsAnalyticsEvent() throws Exception {
        String hit = null;
        // Hits are dispatched off the main thread, so the log is polled up to 50 times at 100 ms,
        // about five seconds. The last matching line wins.
        for (int i = 0; i < 50 && hit == null; i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                hit = item.msg.contains("Would have sent hit") ? item.msg : hit;
            }
        }
        assertNotNull("no Google Analytics hit", hit);
        // The hit is the failure message, so a mismatch shows it. t, ec and ea are the Measurement
        // Protocol hit type, category and action.
        assertTrue(hit, hit.contains("t=event") && hit.contains("ec=Info") && hit.contains("ea=Community"));
    }

    @Test
    public void tapOnCellOpensPagerThereAndBackReturnsToGrid() {
        tapCell(1);
        assertTrue(shown() instanceof CommunityDetailFragment);
        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.view_pager)).getCurrentItem());
        // Opening the pager leaves the activity title unchanged.
        assertEquals(mActivity.getString(R.string.community), mActivity.getTitle().toString());
        mActivity.onBackPressed();
        idle();
        assertTrue(shown() instanceof CommunityFragment);
    }

    @Test
    public void pageShowsCommunityAndFirstHidesLeftArrow() {
        tapCell(0);
        View page = page(0);
        assertEquals(mActivity.getString(R.string.makers_name), text(page, R.id.community_title));
        assertEquals(mActivity.getColor(R.color.makers_color), ((TextView) page.findViewById(R.id.community_title)).getCurrentTextColor());
        assertEquals(mActivity.getString(R.string.makers_subtitle), text(page, R.id.commuinty_subtitle));
        assertEquals(mActivity.getString(R.string.makers_description), text(page, R.id.commuinty_text));
        assertNotNull(((ImageView) page.findViewById(R.id.community_drawable)).getDrawable());
        // INVISIBLE rather than GONE, so the arrow still takes its space on the first page.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_arrow).getVisibility());
    }

    @Test
    public void arrowsMovePagerAndLastHidesRightArrow() {
        // Starting at page 2 of four, one right move reaches the last page, 3, where the right
        // arrow hides.
        tapCell(2);
        page(2).findViewById(R.id.right_arrow).performClick();
        idle();
        assertEquals(3, ((ViewPager) mActivity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.INVISIBLE, page(3).findViewById(R.id.right_arrow).getVisibility());
        page(3).findViewById(R.id.left_arrow).performClick();
        idle();
        assertEquals(2, ((ViewPager) mActivity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void externalLinkOpensUrlAndIsHiddenWithoutOne() {
        tapCell(0);
        assertEquals(mActivity.getString(R.string.makers_link_title), text(page(0), R.id.external_link_button));
        page(0).findViewById(R.id.external_link_button).performClick();
        // Robolectric records the started intent instead of launching anything.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(mActivity.getString(R.string.makers_link_url), intent.getDataString());
        // Community 1 has no link destination, so its button is removed from layout.
        assertEquals(View.GONE, page(1).findViewById(R.id.external_link_button).getVisibility());
    }

    @Test
    public void exhibitorsButtonPostsCommunityAndIsHiddenWithoutExhibitors() {
        tapCell(0);
        page(0).findViewById(R.id.exhibitors_of_this_community).performClick();
        MainActivity.EventTransactToExhibitorsFragment event = (MainActivity.EventTransactToExhibitorsFragment) mEvent;
        // The exhibitors button posts only the community, never a filter.
        assertNull(event.mFilter);
        assertEquals(0, event.mCommunity.getPosition());
        assertEquals(View.GONE, page(1).findViewById(R.id.exhibitors_of_this_community).getVisibility());
    }

    @Test
    public void eventCategoriesListFiltersAndTapPostsItsValue() {
        tapCell(0);
        LinearLayout categories = page(0).findViewById(R.id.event_categories_layout);
        // Community 0 ships two filters. Child 1 is the second one, whose value is filter_talks.
        assertEquals(2, categories.getChildCount());
        assertEquals(mActivity.getString(R.string.filter_talks_name), ((TextView) categories.getChildAt(1)).getText().toString());
        categories.getChildAt(1).performClick();
        assertEquals(mActivity.getString(R.string.filter_talks), ((MainActivity.EventTransactToEventsFragment) mEvent).mFilter);
        // Community 1 ships no filters, so its header, divider and list are all hidden.
        for (int id : new int[]{R.id.event_categories_header, R.id.event_categories_divider, R.id.event_categories_layout}) {
            assertEquals(View.GONE, page(1).findViewById(id).getVisibility());
        }
    }
}
