/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR returns a new empty
 * instance without reading the parcel, so each round trip gives an equal, stateless object. The
 * private constructor leaves CREATOR as the only way to get an instance from outside.
 */
package com.mivorio.dev680484.app766367;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR;

    static {
        CREATOR = new Creator<AudioItem>() {

            public final AudioItem createFromParcel( final Parcel in ) {
                return new AudioItem();
            }

            public final AudioItem[] newArray( final int size ) {
                return new AudioItem[ size ];
            }
        };
    }

    private AudioItem() {
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel( final Parcel out, final int flags ) {
    }
}
