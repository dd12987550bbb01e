/*
 * Holds one API call's outcome: data, or an error and status, all nullable and unset by the empty
 * constructor.
 */
package es.zenvivex.laligatvott.common.result

import es.zenvivex.laligatvott.common.livedata.ApiError

class ApiResult<T> {

  var status: ApiError? = null
  var error: Throwable? = null
  var data: T? = null

  constructor() {}

  constructor(data: T) {
    this.data = data
  }
}
