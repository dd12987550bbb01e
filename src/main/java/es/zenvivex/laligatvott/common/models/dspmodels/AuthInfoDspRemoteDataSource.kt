/*
 * Keeps a nullable DSP OAuth API reference, null at creation, and a private id_token constant.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import es.zenvivex.laligatvott.common.retrofit.apis.DSPOauthApi

class AuthInfoDspRemoteDataSource {

    companion object {
        private const val RESPONSE_TYPE_ID_TOKEN = "id_token"
    }

    private var dspOauthApi: DSPOauthApi? = null

}
