/*
 * Lists the communities from DatabaseManager in a grid whose column count comes from an integer
 * resource, and logs a screen view to both Google Analytics and Firebase once the activity is
 * created. The adapter binds each community's icon plus an optional name and subtitle, each
 * toggled by a boolean resource. Row clicks go through a ClickableViewHolderV2.SimpleClickListener
 * to the adapter, which forwards them to this fragment. The fragment then posts
 * EventTransactToCommunityDetailFragment on the EventBus. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView.
 */
package com.dravonor.android.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.omnys.recyclerview.utils.ClickableViewHolderV2;
import com.dravonor.android.BuildConfig;
import com.dravonor.android.CustomActionBarFragment;
import com.dravonor.android.MainActivity;
import com.dravonor.android.R;
import com.dravonor.android.ViOroApplication;
import com.dravonor.android.database.DatabaseManager;
import com.dravonor.android.database.bean.Community;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommunityFragment extends CustomActionBarFragment implements ClickableViewHolderV2.SimpleClickViewHolderInterface<Community> {
    private static final String TAG = CommunityFragment.class.getSimpleName();

    /**
     * Handle returned by ButterKnife.bind. Calling unbind in onDestroyView clears the bound view
     * fields so they do not outlive the view.
     */
    Unbinder unbinder;
    @BindView(R.id.community_list)
    RecyclerView mCommunityList;

    public CommunityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Must run after ButterKnife.bind, because initUi uses mCommunityList.
        initUi();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Send analytic
        final Tracker defaultTracker = ((ViOroApplication) getActivity().getApplication()).getDefaultTracker();
        defaultTracker.send(new HitBuilders.EventBuilder("Info", "Community").build());
        // [FIREBASE]
        Bundle selectEvents = new Bundle();
        selectEvents.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Info / Community");
        final FirebaseAnalytics firebase = ((ViOroApplication) getActivity().getApplication()).getFirebaseTracker();
        firebase.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectEvents);
    }

    private void initUi() {
        // For example, a value of 2 gives a two-column grid.
        int numCols = getResources().getInteger(R.integer.community_list_columns);

        mCommunityList.setLayoutManager(new GridLayoutManager(getContext(), numCols));
        mCommunityList.setAdapter(new CommunityListAdapter(DatabaseManager.getInstance(getContext()).getCommunities(), this));

    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.community);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onItemClick(Community data) {
        // Sends the community's stored position, not its adapter position, as the index carried by
        // the transaction event.
        EventBus.getDefault().post(new MainActivity.EventTransactToCommunityDetailFragment(data.getPosition()));
    }

    /**
     * A non-static inner class, so binding can call the fragment's getResources and getContext.
     */
    protected class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.ViewHolder> implements ClickableViewHolderV2.SimpleClickViewHolderInterface<Community> {

        private List<Community> mCommunityList;
        private ClickableViewHolderV2.SimpleClickViewHolderInterface<Community> mClickListener;

        public CommunityListAdapter(List<Community> communityList, ClickableViewHolderV2.SimpleClickViewHolderInterface<Community> clickListener) {
            mCommunityList = communityList;
            mClickListener = clickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_community_list, parent, false);

            // Each holder gets its own SimpleClickListener wrapping this adapter, so clicks come
            // back through this adapter's onItemClick.
            return new ViewHolder(view, new ClickableViewHolderV2.SimpleClickListener<Community>(this));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Community community = mCommunityList.get(position);
            holder.bind(community);

            holder.mCommunityIcon.setImageDrawable(community.getBigIcon(getContext()));

            // Visibility is set in both branches on every bind, so a recycled holder never keeps a
            // stale visible or hidden state.
            if (getResources().getBoolean(R.bool.section_community_list_show_name)) {
                holder.mCommunityName.setText(getResources().getIdentifier(community.getNameRes(), "string", BuildConfig.APPLICATION_ID));
                holder.mCommunityName.setVisibility(View.VISIBLE);
            } else {
                holder.mCommunityName.setVisibility(View.GONE);
            }

            if (getResources().getBoolean(R.bool.section_community_list_show_subtitle)) {
                holder.mCommunitySubtitle.setText(getResources().getIdentifier(community.getSubtitleRes(), "string", BuildConfig.APPLICATION_ID));
                holder.mCommunitySubtitle.setVisibility(View.VISIBLE);
            } else {
                holder.mCommunitySubtitle.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mCommunityList.size();
        }

        @Override
        public void onItemClick(Community data) {
            mClickListener.onItemClick(data);
        }

        protected class ViewHolder extends ClickableViewHolderV2<Community> {

            @BindView(R.id.community_icon)
            ImageView mCommunityIcon;
            @BindView(R.id.community_name)
            TextView mCommunityName;
            @BindView(R.id.community_subtitle)
            TextView mCommunitySubtitle;

            /**
             * ButterKnife fills the annotated fields here, before onBindViewHolder reads them.
             */
            public ViewHolder(View itemView, ClickViewHolderInterface<Community> listener) {
                super(itemView, listener);
                ButterKnife.bind(this, itemView);
            }


        }
    }
}
