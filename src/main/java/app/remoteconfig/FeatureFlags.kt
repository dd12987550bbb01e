package app.remoteconfig

/** The feature flags read from the remote configuration. */
class FeatureFlags {
    var exploreTabEnabled: Boolean = false
    var nativeRatingEnabled: Boolean = false
    var ratingAndroidEnabled: Boolean = false
    var subscriptionsDeployed: Boolean = false
    var videosForRating: Int = 0
}
