/*
 * Lets the UI load the legal policy metadata and record the accepted policy version. Both go
 * through a PolicyRepository that the open initRepository sets during init.
 */
package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.models.legalconditions.FullPolicyMetadata
import es.zenvivex.laligatvott.common.repository.PolicyRepository
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi

open class LegalConditionsViewModel(application: Application,
                                    dspApi : DSPApi
) : AndroidViewModel(application) {

    private var policyRepository : PolicyRepository? = null

    init {
        initRepository(application, dspApi)
    }

    fun getPolicyMetadata(): LiveData<ApiResult<FullPolicyMetadata>> {
        // The !! throws NullPointerException if an initRepository override leaves policyRepository
        // null.
        return policyRepository!!.loadPolicy()
    }

    fun setPolicyVersion(major: String?, minor : String?) {
        // Major and minor version strings are forwarded unchanged, including nulls.
        policyRepository!!.acceptPolicy(major, minor)
    }

    protected open fun initRepository(application: Application, dspApi: DSPApi) {
        policyRepository = PolicyRepository(application, dspApi)
    }
}
