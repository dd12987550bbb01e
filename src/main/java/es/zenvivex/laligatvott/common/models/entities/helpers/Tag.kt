/*
 * Plain serializable holder of five string fields, with no accessors or Gson annotations.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable

class Tag : Serializable {

    private var code: String? = null
    private var Category: String? = null
    private var id: String? = null
    private var desc: String? = null
    private var name: String? = null
}
