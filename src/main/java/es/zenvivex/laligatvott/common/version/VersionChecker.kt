/*
 * Decides whether the app must update by comparing dotted version strings numerically.
 * isUpdateRequired returns true when currentVersion is below the given version, or when "1.0.0" is
 * below DspSettings.minimalApiVersion. isOlderVersion compares major, then minor, then
 * maintenance.
 */
package es.zenvivex.laligatvott.common.version

import androidx.annotation.VisibleForTesting
import es.zenvivex.laligatvott.common.dsp.DspSettings
import timber.log.Timber

class VersionChecker(
    @VisibleForTesting private val currentVersion: String
) {

    // True when currentVersion is lower than newVersion; missing parts of newVersion count as -1
    private fun isOlderVersion(currentVersion: String, newVersion: String?): Boolean {
        return try {
            val currentVersionNumbers = currentVersion.split("\\.".toRegex()).toTypedArray()
            // A null newVersion, a non-numeric part or a currentVersion with fewer than three
            // parts ends in the catch and yields false.
            val newVersionNumbers = newVersion!!.split("\\.".toRegex()).toTypedArray()

            val currentVersionMajor = currentVersionNumbers[0].toInt()
            val currentVersionMinor = currentVersionNumbers[1].toInt()
            val currentVersionMaintenance = currentVersionNumbers[2].toInt()

            val newVersionMajor = newVersionNumbers[0].toInt()
            // Example: newVersion "2" against current "2.0.0" gives minor 0 < -1, which is false,
            // so the app does not count as older.
            val newVersionMinor = if (newVersionNumbers.size > 1) newVersionNumbers[1].toInt() else -1
            val newVersionMaintenance = if (newVersionNumbers.size > 2) newVersionNumbers[2].toInt() else -1

            when {
                currentVersionMajor < newVersionMajor -> true
                currentVersionMajor == newVersionMajor -> {
                    when {
                        currentVersionMinor < newVersionMinor -> true
                        currentVersionMinor == newVersionMinor && currentVersionMaintenance < newVersionMaintenance -> true
                        else -> false
                    }
                }
                else -> false
            }
        } catch (e: Throwable) {
            Timber.e(e)
            false
        }
    }

    fun isUpdateRequired(newVersion: String?): Boolean {
        // A null or empty newVersion returns false before the minimum-version check ever runs.
        if (newVersion.isNullOrEmpty()) return false

        val isAppUpdateRequired = isOlderVersion(currentVersion, newVersion)
        // Example: minimalApiVersion "1.2" gives major 1 == 1 and minor 0 < 2, so an update is
        // required whatever newVersion is. A null minimalApiVersion yields false through the
        // catch.
        val isMinimumVersionUpdateRequired = isOlderVersion("1.0.0", DspSettings.minimalApiVersion)

        return isAppUpdateRequired || isMinimumVersionUpdateRequired
    }
}
