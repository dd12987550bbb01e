/*
 * Mutable holder for an API failure's code, message and optional response body.
 */
package es.zenvivex.laligatvott.common.livedata

import okhttp3.ResponseBody

class ApiError
{
    var code = 0
    var message: String = "unknown"
    var body: ResponseBody? = null
}
