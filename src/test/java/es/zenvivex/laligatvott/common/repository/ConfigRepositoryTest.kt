/*
 * Builds ConfigViewModel from the application's view-model factory and awaits its results against
 * Backend.server. It checks the serialize flag for android_tv, whether DspSettings is complete and
 * the URLs it then holds. The second test has the server drop KruxID from the configuration before
 * the view model asks for it.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.await

/** The startup gate: the remote configuration and the subscription screen's configuration. */
@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    /**
     * A getter, so each access reads the factory from the current application instance.
     */
    private val factory get() = LaLigaApplication.instance.ottViewModelFactory
    private lateinit var server: stubs.backend.BackendStandIn

    @Before
    fun setUp() {
        server = Backend.reset()
    }

    @Test
    fun aCompleteConfigurationOpensTheGateAndPointsTheApisAtItsUrls() {
        val config = factory.create(ConfigViewModel::class.java)
        assertTrue(config.getSerializeFlag("android_tv").await())
        assertTrue(DspSettings.isConfigComplete())
        // The DSP base URL comes from the configuration, so it points at this server's dsp/ path.
        assertEquals(server.baseUrl() + "dsp/", DspSettings.urlBaseDsp)

        val subscriptions = config.getSubscriptionConfig().await()
        // The subscription screen's product images must also be served from this server.
        assertTrue(subscriptions.baseProductImage.startsWith(server.baseUrl()))
    }

    @Test
    fun aConfigurationMissingARequiredKeyKeepsTheGateClosed() {
        server.setConfigMissingKey("KruxID")
        val config = factory.create(ConfigViewModel::class.java)
        assertFalse(config.getSerializeFlag("android_tv").await())
    }
}
