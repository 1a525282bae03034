// Stand-in for dmcbig MediaPicker's com.dmcbig.mediapicker.entity.Media (not served by Maven
// Central), in the form the app uses: a picked (or taken) file, plus the url it has on the server
// once uploaded. Parcelable, as the picker hands lists of it through intents.
package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {

    /** Local file path. */
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String mimeType;
    public long duration;
    /** Address on the server; set for media that are already uploaded. */
    private String url;

    public Media() {
    }

    public Media(String path, String name, long time, int mediaType, long size, int id, String mimeType,
            long duration) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        id = in.readInt();
        mimeType = in.readString();
        duration = in.readLong();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
