package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Configures stylehandling.
 */
public class StyleConfiguration extends Configuration {

    /**
     * The JSON keys ux, errors, css, supplemental_css, js and hideFirstFrame come from the
     * annotations, not from the field names.
     */
    @SerializedName("ux")
    private boolean uiEnabled = true;
    /**
     * Although deprecated, this field is still parcelled. Removing it shifts every later field in
     * the Parcel layout.
     */
    @SerializedName("errors")
    @Deprecated
    private boolean showErrors = true;
    @SerializedName("css")
    private String playerUiCss = "file:///android_asset/bitmovinplayer-ui.css";
    /**
     * Null until it is set. A null value survives parcelling, because writeString and readString
     * both carry null.
     */
    @SerializedName("supplemental_css")
    @Nullable
    private String supplementalPlayerUiCss = null;
    @SerializedName("js")
    private String playerUiJs = "file:///android_asset/bitmovinplayer-ui.js";
    @SerializedName("hideFirstFrame")
    private boolean hideFirstFrame = false;

    public StyleConfiguration() {
    }

    /**
     * Returns the css url to be loaded for rendering the player.
     *
     * @return the css url
     */
    public String getPlayerUiCss() {
        // These URLs are returned as set, with no check on their format.
        return playerUiCss;
    }

    /**
     * Returns the javascript url to be loaded for rendering the player.
     *
     * @return the javascript url
     */
    public String getPlayerUiJs() {
        return playerUiJs;
    }

    /**
     * Returns if errors are shown or not.
     *
     * @return <b>true</b> if errors are shown, <b>false</b> otherwise
     */
    @Deprecated
    public boolean getShowErrors() {
        return showErrors;
    }

    /**
     * Returns an extra css file for customizing the player ui.
     *
     * @return the url of the extra css file
     */
    @Nullable
    public String getSupplementalPlayerUiCss() {
        return supplementalPlayerUiCss;
    }

    /**
     * Returns if UI is enabled or not.
     *
     * @return <b>true</b> if UI is enabled, <b>false</b> otherwise
     * @deprecated Please use {@link #isUiEnabled()}
     */
    @Deprecated
    public boolean getUiEnabled() {
        return isUiEnabled();
    }

    /**
     * Checks if the first frame should be hidden until it has been rendered
     *
     * @return <b>true</b> if the first frame should be hidden until it has been rendered, <b>false</b> otherwise
     */
    public boolean isHideFirstFrame() {
        return hideFirstFrame;
    }

    /**
     * Returns if errors are shown or not.
     *
     * @return <b>true</b> if errors are shown, <b>false</b> otherwise
     */
    @Deprecated
    public boolean isShowErrors() {
        return showErrors;
    }

    /**
     * Returns if UI is enabled or not.
     *
     * @return <b>true</b> if UI is enabled, <b>false</b> otherwise
     */
    public boolean isUiEnabled() {
        return uiEnabled;
    }

    /**
     * Sets if the first frame should be hidden until it has been rendered.
     *
     * @param hideFirstFrame <b>true</b> to hide the first frame in playback,  <b>false</b> to show the first frame in playback
     */
    public void setHideFirstFrame(boolean hideFirstFrame) {
        this.hideFirstFrame = hideFirstFrame;
    }

    /**
     * Sets the css url to be loaded for rendering the player.
     *
     * @param playerUiCss css url to load
     */
    public void setPlayerUiCss(String playerUiCss) {
        this.playerUiCss = playerUiCss;
    }


    /**
     * Sets the javascript url to be loaded for rendering the player.
     *
     * @param playerUiJs javascript url to load
     */
    public void setPlayerUiJs(String playerUiJs) {
        this.playerUiJs = playerUiJs;
    }

    /**
     * Sets if errors are shown or not.
     *
     * @param showErrors <b>true</b> to show errors, <b>false</b> to not show errors
     */
    @Deprecated
    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    /**
     * Adds an extra css file for customizing the player ui.
     *
     * @param supplementalPlayerUiCss the url of the extra css file
     */
    public void setSupplementalPlayerUiCss(String supplementalPlayerUiCss) {
        // Accepts null, which clears any extra stylesheet.
        this.supplementalPlayerUiCss = supplementalPlayerUiCss;
    }

    /**
     * Enables or disables the UI.
     *
     * @param uiEnabled <b>true</b> to enable the UI, <b>false</b> to disable it
     */
    public void setUiEnabled(boolean uiEnabled) {
        this.uiEnabled = uiEnabled;
    }

    /**
     * The order must match the Parcel constructor: uiEnabled, showErrors, the three URL strings,
     * then hideFirstFrame.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes.
        dest.writeByte((byte) (this.uiEnabled ? 1 : 0));
        dest.writeByte((byte) (this.showErrors ? 1 : 0));
        dest.writeString(this.playerUiCss);
        dest.writeString(this.supplementalPlayerUiCss);
        dest.writeString(this.playerUiJs);
        dest.writeByte((byte) (this.hideFirstFrame ? 1 : 0));
    }

    private StyleConfiguration(Parcel in) {
        super(in);
        // Only a byte of 1 reads back as true.
        this.uiEnabled = in.readByte() == 1;
        this.showErrors = in.readByte() == 1;
        this.playerUiCss = in.readString();
        this.supplementalPlayerUiCss = in.readString();
        this.playerUiJs = in.readString();
        this.hideFirstFrame = in.readByte() == 1;
    }

    public static final Parcelable.Creator<StyleConfiguration> CREATOR = new Parcelable.Creator<StyleConfiguration>() {
        @Override
        public StyleConfiguration createFromParcel(Parcel source) {
            return new StyleConfiguration(source);
        }

        @Override
        public StyleConfiguration[] newArray(int size) {
            return new StyleConfiguration[size];
        }
    };
}
