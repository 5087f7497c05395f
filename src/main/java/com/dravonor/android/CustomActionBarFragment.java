package com.dravonor.android;

import androidx.fragment.app.Fragment;

/**
 * A screen whose title becomes the activity's action bar title while it is shown.
 */
public abstract class CustomActionBarFragment extends Fragment {

    public abstract String getActionBarTitle();

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getActionBarTitle());
    }
}
