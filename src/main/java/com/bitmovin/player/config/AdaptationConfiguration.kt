package com.bitmovin.player.config

import android.os.Parcel
import android.os.Parcelable

/**
 * How the player adapts: whether it preloads before play and the bitrate it starts with
 * (null: the bandwidth estimate decides).
 */
class AdaptationConfiguration(
    var preload: Boolean = DEFAULT_PRELOAD,
    var startupBitrate: Int? = null,
) : Configuration() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (preload) 1 else 0)
        dest.writeValue(startupBitrate)
    }

    companion object {
        val DEFAULT_PRELOAD: Boolean = true

        @JvmField
        val CREATOR: Parcelable.Creator<AdaptationConfiguration> = object : Parcelable.Creator<AdaptationConfiguration> {
            override fun createFromParcel(source: Parcel): AdaptationConfiguration =
                AdaptationConfiguration(source.readByte().toInt() == 1, source.readValue(Int::class.java.classLoader) as Int?)

            override fun newArray(size: Int): Array<AdaptationConfiguration?> = arrayOfNulls(size)
        }
    }
}
