package com.elberio.dhammathitsar.model.ai;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album implements Parcelable {

    public long id;
    public String title;

    /**
     * Fields are read in the order writeToParcel writes them: id, title.
     */
    protected Album(Parcel in) {
        id = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Gives a concrete class so requests can pass Album.List.class as their result type.
     */
    public static class List extends ArrayList<Album> {
    }

}
