/*
 * Checks the data shipped in the CSV resources as read through getCommunities, and that a
 * Community survives a Parcel round trip. The list is loaded for each test instance from the
 * singleton, which creates the database on first use.
 */
package com.dravonor.android.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dravonor.android.database.bean.Community;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final List<Community> mCommunities = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getCommunities();

    @Test
    public void getCommunitiesReturnsShippedDataInOrderWithOwnFilters() {
        String[] names = {"makers_name", "startups_name", "food_name", "music_name"};
        // Counts by community: makers and music have two filters each; startups and food have
        // none.
        int[] filterCounts = {2, 0, 0, 2};
        assertEquals(names.length, mCommunities.size());
        for (int i = 0; i < names.length; i++) {
            // The position equals the list index because it comes from the cursor row.
            assertEquals(i, mCommunities.get(i).getPosition());
            assertEquals(names[i], mCommunities.get(i).getNameRes());
            assertEquals(filterCounts[i], mCommunities.get(i).getEventFilters().size());
        }
        // Community 0 has both features and community 1 has neither, which covers both branches of
        // each flag.
        assertTrue(mCommunities.get(0).isHasExhibitors() && mCommunities.get(0).isHasExternalLink());
        assertFalse(mCommunities.get(1).isHasExhibitors() || mCommunities.get(1).isHasExternalLink());
        assertEquals("filter_talks", mCommunities.get(0).getEventFilters().get(1).getFilterRes());
        assertEquals("filter_concerts_name", mCommunities.get(3).getEventFilters().get(0).getNameRes());
    }

    @Test
    public void communityKeepsValuesAndFiltersThroughParcel() {
        Parcel parcel = Parcel.obtain();
        // Community 3 carries a link and two filters, so every field, including the typed list, is
        // written.
        parcel.writeParcelable(mCommunities.get(3), 0);
        // Reading starts at the current position, which sits at the end after writing, so it is
        // rewound first.
        parcel.setDataPosition(0);
        Community copy = parcel.readParcelable(Community.class.getClassLoader());
        // The copy, written again, gives the same bytes only if every value was read back in its place.
        Parcel again = Parcel.obtain();
        again.writeParcelable(copy, 0);
        assertArrayEquals(parcel.marshall(), again.marshall());
        assertEquals(3, copy.getPosition());
        assertEquals("music_link_url", copy.getExternalLinkDestRes());
        // Index 1 checks that filter order survives, not only the count.
        assertEquals("filter_dj_sets", copy.getEventFilters().get(1).getFilterRes());
    }
}
