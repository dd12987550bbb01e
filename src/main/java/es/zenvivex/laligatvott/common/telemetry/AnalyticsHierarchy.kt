/*
 * Carries up to four analytics hierarchy levels and is Parcelable. addToBundle puts each non-empty
 * level under its own key, plus a screenName built by buildScreenName. writeToParcel and CREATOR
 * write and read the four levels in the same fixed order.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class AnalyticsHierarchy(private val level1:String = "", private  val level2:String = "", private  val level3:String = "", private  val level4:String = ""):
  Parcelable {

  fun addToBundle(bundle:Bundle):Bundle {

    if (level1.isNotEmpty())
      bundle.putString("hierarchy1", level1)

    if (level2.isNotEmpty())
      bundle.putString("hierarchy2", level2)

    if (level3.isNotEmpty())
      bundle.putString("hierarchy3", level3)

    if (level4.isNotEmpty())
      bundle.putString("hierarchy4", level4)

    // screenName is always set, as an empty string when every level is empty.
    bundle.putString("screenName",this.buildScreenName())
    return bundle
  }

  // joins the non-empty levels with underscores
  fun buildScreenName(): String {
    // Levels "home", "", "live" give "home_live"; if only level2 is set, the result starts with an
    // underscore, as in "_x".
    val result = StringBuilder()

    if (level1.isNotEmpty())
      result.append(level1)

    if (level2.isNotEmpty())
      result.append("_$level2")

    if (level3.isNotEmpty())
      result.append("_$level3")

    if (level4.isNotEmpty())
      result.append("_$level4")

    return result.toString()
  }

  override fun describeContents() = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(level1)
    parcel.writeString(level2)
    parcel.writeString(level3)
    parcel.writeString(level4)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<AnalyticsHierarchy> {
      // Reads in the order writeToParcel wrote, turning null strings into "".
      override fun createFromParcel(parcel: Parcel) = AnalyticsHierarchy(
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

      override fun newArray(size: Int) = arrayOfNulls<AnalyticsHierarchy>(size)
    }
  }
}
