/*
 * Passes one saved address between Android components as a Parcelable. writeToParcel writes id,
 * address and status as strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.dorvivex.yh.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved address of the user. status "1" marks the default address.
 */
public class AddressInfo implements Parcelable {
    public String id;
    public String address;
    public String status;

    public AddressInfo() {
    }

    /**
     * Parcel keeps values by position, not by name, so this order must match writeToParcel
     * exactly; reordering one side swaps the fields.
     */
    protected AddressInfo(Parcel in) {
        id = in.readString();
        address = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
