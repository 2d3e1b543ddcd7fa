/*
 * Holds one selected audio track: its id, title, monk, playback URL, monk image and online URL. It
 * carries the track between components in two forms. One is a Parcel. The other is JSON keyed by
 * the DTConstants SELECTED_* names. getJSONObject and toString produce the same JSON the String
 * constructor reads, so a track can be saved as a string and rebuilt later.
 */
package com.elberio.dhammathitsar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elberio.dhammathitsar.utils.DTConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class DTMP3 implements Parcelable {

    public long onlineId;
    public String dhamma;
    public String monk;
    public String url;
    public String monkImage;
    public String onlineUrl;

    public DTMP3(long onlineId, String dhamma, String monk, String url, String monkImage, String onlineUrl) {
        this.onlineId = onlineId;
        this.dhamma = dhamma;
        this.monk = monk;
        this.url = url;
        this.monkImage = monkImage;
        this.onlineUrl = onlineUrl;
    }

    /**
     * Either every field comes from the JSON or every field takes the default. If a key is missing
     * partway through, the catch block overwrites the fields already read.
     */
    public DTMP3(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            onlineId = jsonObject.getLong(DTConstants.SELECTED_ID);
            dhamma = jsonObject.getString(DTConstants.SELECTED_DHAMMA);
            monk = jsonObject.getString(DTConstants.SELECTED_MONK);
            url = jsonObject.getString(DTConstants.SELECTED_URL);
            monkImage = jsonObject.getString(DTConstants.SELECTED_MONK_IMAGE);
            onlineUrl = jsonObject.getString(DTConstants.SELECTED_ONLINE_URL);
        } catch (JSONException e) {
            // fall back to a default track when the JSON cannot be parsed
            onlineId = 1;
            dhamma = "\u1015\u101b\u102d\u1010\u1039\u1080\u1000\u102e\u1038(\u1041\u1041)\u101e\u102f\u1010\u1039 -\u1031\u1010\u102c\u1004\u1039\u1010\u1014\u1039\u1038\u101e\u102c\u101e\u1014\u102c\u103b\u1015\u1033\u1006\u101b\u102c\u1031\u1010\u102c\u1039\u1018\u102f\u101b\u102c\u1038\u1080\u1000\u102e\u1038";
            monk = "\u1015\u101b\u102d\u1010\u1039\u104a \u1015\u1092\u102c\u1014\u1039\u1038\u104a \u1013\u1019\u107c\u1005\u107e\u1000\u102c";
            url = "http://media.dhammaaudio.example/mp3/TaungTanTharThaNarPyu-SayadawGyi-UOttamasara/payategyi%2011.mp3";
            monkImage = "https://www.dhammaaudio.example/dhamma-thitsar/images/1.png";
            // The default track plays from its online address, so both URLs are the same.
            onlineUrl = url;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format and must match the read order in DTMP3(Parcel)
        // exactly.
        dest.writeLong(this.onlineId);
        dest.writeString(this.dhamma);
        dest.writeString(this.monk);
        dest.writeString(this.url);
        dest.writeString(this.monkImage);
        dest.writeString(this.onlineUrl);
    }

    protected DTMP3(Parcel in) {
        this.onlineId = in.readLong();
        this.dhamma = in.readString();
        this.monk = in.readString();
        this.url = in.readString();
        this.monkImage = in.readString();
        this.onlineUrl = in.readString();
    }

    /**
     * Android uses this to rebuild DTMP3 instances from a Parcel and to size typed arrays for
     * parcelled lists.
     */
    public static final Creator<DTMP3> CREATOR = new Creator<DTMP3>() {
        @Override
        public DTMP3 createFromParcel(Parcel source) {
            return new DTMP3(source);
        }

        @Override
        public DTMP3[] newArray(int size) {
            return new DTMP3[size];
        }
    };

    /**
     * JSONObject.put with a null value removes the key. A null field therefore disappears here,
     * and parsing the result with the String constructor falls into the default-track branch.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(DTConstants.SELECTED_ID, onlineId);
        jsonObject.put(DTConstants.SELECTED_DHAMMA, dhamma);
        jsonObject.put(DTConstants.SELECTED_MONK, monk);
        jsonObject.put(DTConstants.SELECTED_URL, url);
        jsonObject.put(DTConstants.SELECTED_MONK_IMAGE, monkImage);
        jsonObject.put(DTConstants.SELECTED_ONLINE_URL, onlineUrl);
        return jsonObject;
    }

    @Override
    public String toString() {
        // Callers always get a string: an empty one if the JSON could not be built.
        try {
            return getJSONObject().toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
