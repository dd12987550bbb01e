/*
 * Process-wide mutable holder for the subscription configuration, starting from defaults.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription.configuration

object SubscriptionConfigurationProvider {
    var subscriptionConfiguration = SubscriptionConfiguration()
}
