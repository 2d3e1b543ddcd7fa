/*
 * Stores one row of the dt_offline table for an offline ebook or MP3. A row holds the online id,
 * title, URLs, monk details, a local path, a creation time, a download id and its type. The
 * online_id, download_id and type columns are indexed for lookups. type holds an OfflineType value
 * rather than the enum itself.
 */
package com.elberio.dhammathitsar.model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "dt_offline")
public class DTOffline extends Model {

    /**
     * The explicit value, 1 for EBOOK and 2 for MP3, is what goes into the type column. Reordering
     * the constants therefore does not change stored data.
     */
    public enum OfflineType {EBOOK(1), MP3(2);
        private final int value;
        private OfflineType(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }

    @Column(index = true, name = "online_id")
    public long onlineId;

    @Column(name = "title")
    public String title;

    @Column(name = "url")
    public String url;

    @Column(name = "thumbnail")
    public String thumbnail;

    @Column(name = "monk_name")
    public String monkName;

    @Column(name = "monk_image")
    public String monkImage;

    @Column(name = "path")
    public String path;

    @Column(name = "created")
    public Date created;

    @Column(index = true, name = "download_id")
    public long downloadId;

    @Column(index = true, name = "type")
    public int type;

    /**
     * ActiveAndroid needs a no-argument constructor to create instances for rows it loads. created
     * defaults to the current time.
     */
    public DTOffline() {
        super();
        created = new Date();
        Log.e("OfflineMp3Fragment", "DTOffline empty");
    }

    /**
     * path and downloadId stay at null and 0 here and must be set separately before saving if they
     * are needed.
     */
    public DTOffline(long onlineId, String title, String url, String thumbnail, String monkName, String monkImage, int type) {
        super();
        this.onlineId = onlineId;
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
        this.monkName = monkName;
        this.monkImage = monkImage;
        this.type = type;
        created = new Date();
        Log.e("OfflineMp3Fragment", "DTOffline : " + title);
    }
}
