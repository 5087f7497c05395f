/*
 * Shows communities as a swipeable pager, one page per community loaded from DatabaseManager,
 * opening on the index passed under KEY_COMMUNITY. Each page is a SingleCommunityIconFragment
 * built from a Bundle that holds the community and two arrow-visibility flags. The page's arrow
 * buttons post private events on the default EventBus; the outer fragment receives them while
 * started and moves the pager by one page. The exhibitors button and the event category entries
 * post MainActivity transaction events on the same bus, and the external link button opens a URL
 * with an ACTION_VIEW intent. Titles, colors, texts and links are stored as resource names and
 * resolved at run time with getIdentifier against the application id.
 */
package com.dravonor.android.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravonor.android.BuildConfig;
import com.dravonor.android.CustomActionBarFragment;
import com.dravonor.android.MainActivity;
import com.dravonor.android.R;
import com.dravonor.android.database.DatabaseManager;
import com.dravonor.android.database.bean.Community;
import com.dravonor.android.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommunityDetailFragment extends CustomActionBarFragment {
    private static final String TAG = CommunityDetailFragment.class.getSimpleName();
    /**
     * Argument key for the starting page index. It is read with getInt, so a missing key gives 0,
     * the first page.
     */
    public static final String KEY_COMMUNITY = "key_community";

    private ViewPager mViewPager;

    public CommunityDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_details_pager, container, false);

        // The pager's pages follow the order of this list, so any index passed under KEY_COMMUNITY
        // refers to a position in it.
        List<Community> communityList = DatabaseManager.getInstance(getContext()).getCommunities();

        mViewPager = rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new CommunityDetailPagerAdapter(getChildFragmentManager(), communityList));

        return rootView;
    }

    /**
     * Runs after onCreateView, so mViewPager already holds its adapter when the starting page is
     * selected here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            int position = getArguments().getInt(KEY_COMMUNITY);
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * The fragment is registered only between onStart and onStop. Arrow events posted while it is
     * stopped reach no pager. EventBus delivers each event to the public onEvent method whose
     * parameter type matches it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FragmentStatePagerAdapter creates each page through getItem when it is needed and keeps only
     * the saved state of pages that are off screen.
     */
    private static class CommunityDetailPagerAdapter extends FragmentStatePagerAdapter {

        private List<Community> mCommunityList;

        public CommunityDetailPagerAdapter(FragmentManager fm,
                                           List<Community> communityList) {
            super(fm);
            mCommunityList = communityList;
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putParcelable(SingleCommunityIconFragment.COMMUNITY_KEY, mCommunityList.get(position));
            // Arrow flags hide the left arrow on the first page and the right arrow on the last.
            // For example, with 3 communities page 0 shows only the right arrow, page 1 shows both
            // and page 2 shows only the left. With a single community both arrows are hidden.
            bundle.putBoolean(SingleCommunityIconFragment.LEFT_ARROW_KEY, position != 0);
            bundle.putBoolean(SingleCommunityIconFragment.RIGHT_ARROW_KEY, position != mCommunityList.size() - 1);

            SingleCommunityIconFragment singleCommunityIconFragment = new SingleCommunityIconFragment();
            singleCommunityIconFragment.setArguments(bundle);
            return singleCommunityIconFragment;
        }

        @Override
        public int getCount() {
            return mCommunityList.size();
        }
    }

    /**
     * Public and static so the framework can recreate it after a configuration change, using its
     * no-argument constructor and the saved arguments.
     */
    public static class SingleCommunityIconFragment extends Fragment {
        public static final String COMMUNITY_KEY = "community_key";
        public static final String LEFT_ARROW_KEY = "LEFT_ARROW_KEY";
        public static final String RIGHT_ARROW_KEY = "RIGHT_ARROW_KEY";

        private View mLeftArrow;

        private ImageView mIconDrawable;
        private TextView mCommTitle;
        private TextView mCommSubtitle;

        private View mRightArrow;

        private TextView mText;
        private Button mExternalLinkButton;

        private View mEventCategoriesHeader;
        private View mEventCategoriesDivider;
        private LinearLayout mEventCategoriesLayout;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_single_community, container, false);

            // Arguments are always set by the pager adapter. A page created any other way would
            // have null arguments, and this line would throw.
            final Community community = getArguments().getParcelable(COMMUNITY_KEY);

            mLeftArrow = root.findViewById(R.id.left_arrow);
            mLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new OnMoveLeftEvent());
                }
            });

            mIconDrawable = root.findViewById(R.id.community_drawable);
            mCommTitle = root.findViewById(R.id.community_title);
            mCommSubtitle = root.findViewById(R.id.commuinty_subtitle);

            mRightArrow = root.findViewById(R.id.right_arrow);
            mRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new OnMoveRightEvent());
                }
            });

            mText = root.findViewById(R.id.commuinty_text);

            Button exhibitorsButton = root.findViewById(R.id.exhibitors_of_this_community);
            // Hidden when the community has no exhibitors. On click it posts
            // EventTransactToExhibitorsFragment with a null first argument and this community.
            exhibitorsButton.setVisibility(community.isHasExhibitors() ? View.VISIBLE : View.GONE);
            exhibitorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MainActivity.EventTransactToExhibitorsFragment(null, community));
                }
            });

            mExternalLinkButton = root.findViewById(R.id.external_link_button);

            mEventCategoriesDivider = root.findViewById(R.id.event_categories_divider);
            mEventCategoriesHeader = root.findViewById(R.id.event_categories_header);
            mEventCategoriesLayout = root.findViewById(R.id.event_categories_layout);

            return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            final Community community = getArguments().getParcelable(COMMUNITY_KEY);

            // INVISIBLE rather than GONE keeps the arrow's space, so the header layout stays the
            // same on the first and last pages.
            mLeftArrow.setVisibility(getArguments().getBoolean(LEFT_ARROW_KEY) ? View.VISIBLE : View.INVISIBLE);
            mRightArrow.setVisibility(getArguments().getBoolean(RIGHT_ARROW_KEY) ? View.VISIBLE : View.INVISIBLE);

            // A resource name that does not exist in the APPLICATION_ID package makes
            // getIdentifier return 0, and setText(0) then throws Resources.NotFoundException.
            mCommTitle.setText(getResources().getIdentifier(community.getNameRes(), "string", BuildConfig.APPLICATION_ID));
            mCommTitle.setTextColor(getResources().getColor(getResources().getIdentifier(community.getColorRes(), "color", BuildConfig.APPLICATION_ID)));

            // A per-build boolean resource decides whether the subtitle is shown. Both branches
            // set visibility explicitly.
            if (getResources().getBoolean(R.bool.section_community_detail_show_subtitle)) {
                mCommSubtitle.setText(getResources().getIdentifier(community.getSubtitleRes(), "string", BuildConfig.APPLICATION_ID));
                mCommSubtitle.setVisibility(View.VISIBLE);
            } else {
                mCommSubtitle.setVisibility(View.GONE);
            }

            mIconDrawable.setImageDrawable(community.getBigIcon(getContext()));

            mText.setText(getResources().getIdentifier(community.getDescriptionRes(), "string", BuildConfig.APPLICATION_ID));

            if (community.isHasExternalLink()) {
                mExternalLinkButton.setVisibility(View.VISIBLE);
                mExternalLinkButton.setText(getResources().getIdentifier(community.getExternalLinkTitleRes(), "string", BuildConfig.APPLICATION_ID));

                // The URL is resolved once, when the page is set up, and the click handler
                // captures it.
                final String externalLinkUrl = getResources().getString(getResources().getIdentifier(community.getExternalLinkDestRes(), "string", BuildConfig.APPLICATION_ID));
                mExternalLinkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calling startActivity on a fragment that is not attached throws
                        // IllegalStateException, so clicks that arrive after detach are ignored.
                        if (!isAdded()) {
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(externalLinkUrl));
                        startActivity(intent);
                    }
                });
            } else {
                mExternalLinkButton.setVisibility(View.GONE);
            }

            // A null or empty filter list hides the divider, the header and the container
            // together, so no empty section remains on screen.
            if (community.getEventFilters() == null || community.getEventFilters().size() <= 0) {
                mEventCategoriesDivider.setVisibility(View.GONE);
                mEventCategoriesHeader.setVisibility(View.GONE);
                mEventCategoriesLayout.setVisibility(View.GONE);
            } else {
                // Each filter becomes a centered 14sp TextView with 16dp top and bottom margins.
                // The filter object is stored as the view's tag so that the one shared listener
                // can read it back.
                for (Community.EventFilter eventFilter : community.getEventFilters()) {
                    TextView textView = new TextView(getContext());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, (int) ViewUtils.dpToPx(getContext(), 16), 0, (int) ViewUtils.dpToPx(getContext(), 16));
                    layoutParams.gravity = Gravity.CENTER;

                    textView.setLayoutParams(layoutParams);
                    textView.setText(getResources().getIdentifier(eventFilter.getNameRes(), "string", BuildConfig.APPLICATION_ID));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(14);
                    textView.setTag(eventFilter);

                    mEventCategoriesLayout.addView(textView);

                    textView.setOnClickListener(eventFilterClickListener);
                }
            }
        }

        /**
         * Initialized as a field, so it is already non-null when onActivityCreated attaches it. It
         * resolves the filter's string resource and posts EventTransactToEventsFragment with that
         * text.
         */
        private View.OnClickListener eventFilterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Community.EventFilter eventFilter = (Community.EventFilter) view.getTag();

                String cal = getString(getResources().getIdentifier(eventFilter.getFilterRes(), "string", BuildConfig.APPLICATION_ID));
                EventBus.getDefault().post(new MainActivity.EventTransactToEventsFragment(cal));
            }
        };
    }

    /**
     * Both event classes carry no data: the class alone selects which onEvent handler runs.
     */
    private static class OnMoveLeftEvent {
    }

    private static class OnMoveRightEvent {
    }

    /**
     * Moves one page back. ViewPager clamps indices to the valid range, and the arrows are hidden
     * at the ends in any case.
     */
    public void onEvent(OnMoveLeftEvent event) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    public void onEvent(OnMoveRightEvent event) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.community);
    }
}
