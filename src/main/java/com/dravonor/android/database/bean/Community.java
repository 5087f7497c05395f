/*
 * An immutable value that describes one community by resource names rather than resolved ids, with
 * its event filters, and crosses process or bundle boundaries as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order and types. The boolean travels as an int, 1 or 0, and the
 * filter list as a typed list that uses EventFilter's own parcel pair. Only the big icon is
 * resolved here, by looking its name up as a drawable at call time. Whether an external link
 * exists depends only on the destination name being non-null.
 */
package com.dravonor.android.database.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravonor.android.BuildConfig;

import java.util.List;

/**
 * The ...Res values are resource names in the BuildConfig.APPLICATION_ID package.
 */
public class Community implements Parcelable {
    private final int mPosition;
    private final String mNameRes;
    private final String mSubtitleRes;
    private final String mDescriptionRes;
    private final String mColorRes;
    private final String mBigIconRes;
    private final boolean mHasExhibitors;
    private final String mExternalLinkTitleRes;
    private final String mExternalLinkDestRes;
    /**
     * The constructor stores the given list itself, so the caller's later changes to it show
     * through.
     */
    private final List<EventFilter> mEventFilters;

    public Community(int position, String nameRes, String subtitleRes, String descriptionRes, String colorRes, String bigIconRes,
                     boolean hasExhibitors, String externalLinkTitleRes, String externalLinkDestRes, List<EventFilter> eventFilters) {
        mPosition = position;
        mNameRes = nameRes;
        mSubtitleRes = subtitleRes;
        mDescriptionRes = descriptionRes;
        mColorRes = colorRes;
        mBigIconRes = bigIconRes;
        mHasExhibitors = hasExhibitors;
        mExternalLinkTitleRes = externalLinkTitleRes;
        mExternalLinkDestRes = externalLinkDestRes;
        mEventFilters = eventFilters;
    }

    public static final Creator<Community> CREATOR = new Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel in) {
            // Reads must follow the write order exactly. Because most fields are strings, swapping
            // two readString calls would silently swap those fields rather than fail.
            return new Community(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readString(), in.readString(), in.createTypedArrayList(EventFilter.CREATOR));
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeString(mNameRes);
        dest.writeString(mSubtitleRes);
        dest.writeString(mDescriptionRes);
        dest.writeString(mColorRes);
        dest.writeString(mBigIconRes);
        dest.writeInt(mHasExhibitors ? 1 : 0);
        dest.writeString(mExternalLinkTitleRes);
        dest.writeString(mExternalLinkDestRes);
        // A null list is written as a count of -1, and createTypedArrayList then returns null, so
        // null survives the round trip.
        dest.writeTypedList(mEventFilters);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getNameRes() {
        return mNameRes;
    }

    public String getSubtitleRes() {
        return mSubtitleRes;
    }

    public String getDescriptionRes() {
        return mDescriptionRes;
    }

    public String getColorRes() {
        return mColorRes;
    }

    public Drawable getBigIcon(Context context) {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return context.getDrawable(context.getResources().getIdentifier(mBigIconRes, "drawable", BuildConfig.APPLICATION_ID));
    }

    public boolean isHasExhibitors() {
        return mHasExhibitors;
    }

    public boolean isHasExternalLink() {
        // A link title without a destination counts as no link.
        return mExternalLinkDestRes != null;
    }

    public String getExternalLinkTitleRes() {
        return mExternalLinkTitleRes;
    }

    public String getExternalLinkDestRes() {
        return mExternalLinkDestRes;
    }

    public List<EventFilter> getEventFilters() {
        return mEventFilters;
    }

    /**
     * An event category: its name and the value that the events screen filters by.
     */
    public static class EventFilter implements Parcelable {
        private final String mNameRes;
        private final String mFilterRes;

        public EventFilter(String nameRes, String filterRes) {
            mNameRes = nameRes;
            mFilterRes = filterRes;
        }

        public static final Creator<EventFilter> CREATOR = new Creator<EventFilter>() {
            @Override
            public EventFilter createFromParcel(Parcel in) {
                // Name first, then filter, matching the writes below.
                return new EventFilter(in.readString(), in.readString());
            }

            @Override
            public EventFilter[] newArray(int size) {
                return new EventFilter[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mNameRes);
            dest.writeString(mFilterRes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getNameRes() {
            return mNameRes;
        }

        public String getFilterRes() {
            return mFilterRes;
        }
    }
}
