/*
 * Hosts the community grid in one container and swaps in the pager when the event bus asks for it.
 * The activity is subscribed to the default EventBus only between onStart and onStop, so a detail
 * message posted while it is stopped reaches no handler here. onCreate adds the grid only on first
 * creation, and after that the fragment manager restores what was showing. The nested classes are
 * immutable messages that carry a position, or a filter and a community.
 */
package com.dravonor.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dravonor.android.community.CommunityDetailFragment;
import com.dravonor.android.community.CommunityFragment;
import com.dravonor.android.database.bean.Community;

import de.greenrobot.event.EventBus;

/**
 * Shows the community grid, and the pager when a community is tapped. The exhibitors and events
 * screens that the other events lead to are not part of this program.
 */
public class MainActivity extends FragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager re-adds the restored fragment itself, so adding
        // here as well would stack a second grid in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CommunityFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the posting thread for each detail message. The position becomes the
     * pager's start page: tapping cell 1 opens page 1.
     */
    public void onEvent(EventTransactToCommunityDetailFragment event) {
        Bundle arguments = new Bundle();
        arguments.putInt(CommunityDetailFragment.KEY_COMMUNITY, event.mPosition);
        CommunityDetailFragment fragment = new CommunityDetailFragment();
        fragment.setArguments(arguments);
        // Replacing and then adding to the back stack lets Back pop the pager and bring the grid
        // back. Without the back-stack entry, Back would finish the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public static class EventTransactToCommunityDetailFragment {
        public final int mPosition;

        /**
         * The position is the community's index in the list that getCommunities returns.
         */
        public EventTransactToCommunityDetailFragment(int position) {
            mPosition = position;
        }
    }

    public static class EventTransactToExhibitorsFragment {
        public final String mFilter;
        public final Community mCommunity;

        /**
         * The filter may be null when only a community is meant.
         */
        public EventTransactToExhibitorsFragment(String filter, Community community) {
            mFilter = filter;
            mCommunity = community;
        }
    }

    public static class EventTransactToEventsFragment {
        public final String mFilter;

        public EventTransactToEventsFragment(String filter) {
            mFilter = filter;
        }
    }
}
