/*
 * Parcelable creator that rebuilds VastView.SavedState from a parcel through its Parcel
 * constructor and allocates typed arrays, as Android's parcel unmarshalling needs when restoring
 * the view state.
 */
package com.ralrero.iab.vast.activity;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<VastView.SavedState> {
            @Override
            public VastView.SavedState createFromParcel(Parcel in) {
                return new VastView.SavedState(in);
            }

            @Override
            public VastView.SavedState[] newArray(int size) {
                // The array's elements start as null.
                return new VastView.SavedState[size];
            }
        }
