/*
 * Holds one monk entry from the service: its id, name and image. It can be passed as a Parcel. The
 * nested List is the concrete response type used by MonkListRequest.
 */
package com.elberio.dhammathitsar.model.ai;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Monk implements Parcelable {

    public long id;
    public String name;
    public String image;

    /**
     * The read order must match writeToParcel's order of id, name, image.
     */
    protected Monk(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    public static final Creator<Monk> CREATOR = new Creator<Monk>() {
        @Override
        public Monk createFromParcel(Parcel in) {
            return new Monk(in);
        }

        @Override
        public Monk[] newArray(int size) {
            return new Monk[size];
        }
    };

    public static class List extends ArrayList<Monk> {
    }

}
