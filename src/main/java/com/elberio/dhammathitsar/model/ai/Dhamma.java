/*
 * Holds one dhamma audio item from the service: its id, title and URL. It can be passed between
 * components as a Parcel. The nested List gives DhammaListRequest a concrete response type.
 */
package com.elberio.dhammathitsar.model.ai;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Dhamma implements Parcelable {

    public long id;
    public String title;
    public String url;

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one side without the
     * other corrupts the values.
     */
    protected Dhamma(Parcel in) {
        id = in.readLong();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dhamma> CREATOR = new Creator<Dhamma>() {
        @Override
        public Dhamma createFromParcel(Parcel in) {
            return new Dhamma(in);
        }

        @Override
        public Dhamma[] newArray(int size) {
            return new Dhamma[size];
        }
    };

    /**
     * A named subclass lets Dhamma.List.class describe the response type, which a generic
     * ArrayList cannot because of erasure.
     */
    public static class List extends ArrayList<Dhamma> {
    }

}
