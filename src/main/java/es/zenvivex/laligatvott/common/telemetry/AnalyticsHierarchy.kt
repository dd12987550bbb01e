package es.zenvivex.laligatvott.common.telemetry

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class AnalyticsHierarchy(private val level1:String = "", private  val level2:String = "", private  val level3:String = "", private  val level4:String = ""):
  Parcelable {

  /**
   * Empty levels are left out of the bundle; screenName is always put.
   */
  fun addToBundle(bundle:Bundle):Bundle {

    if (level1.isNotEmpty())
      bundle.putString("hierarchy1", level1)

    if (level2.isNotEmpty())
      bundle.putString("hierarchy2", level2)

    if (level3.isNotEmpty())
      bundle.putString("hierarchy3", level3)

    if (level4.isNotEmpty())
      bundle.putString("hierarchy4", level4)

    bundle.putString("screenName",this.buildScreenName())
    return bundle
  }

  // joins the non-empty levels with underscores
  fun buildScreenName(): String {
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
}
