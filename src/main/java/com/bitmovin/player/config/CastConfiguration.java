/*
 * Deprecated configuration that holds one optional receiver stylesheet URL. Gson serialises it
 * under "receiverStylesheetUrl", and the methods below write it to a Parcel and read it back.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CastConfiguration extends Configuration {

    @SerializedName("receiverStylesheetUrl")
    private String receiverStylesheetUrl = null;

    public CastConfiguration() {
    }

    public String getReceiverStylesheetUrl() {
        return receiverStylesheetUrl;
    }

    public void setReceiverStylesheetUrl(String receiverStylesheetUrl) {
        this.receiverStylesheetUrl = receiverStylesheetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the URL as a single string; a null URL is written as null and read back as null.
        dest.writeString(this.receiverStylesheetUrl);
    }

    private CastConfiguration(Parcel in) {
        super(in);
        this.receiverStylesheetUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an array of
     * the given size filled with nulls.
     */
    public static final Parcelable.Creator<CastConfiguration> CREATOR = new Parcelable.Creator<CastConfiguration>() {
        @Override
        public CastConfiguration createFromParcel(Parcel source) {
            return new CastConfiguration(source);
        }

        @Override
        public CastConfiguration[] newArray(int size) {
            return new CastConfiguration[size];
        }
    };
}
