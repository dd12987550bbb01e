package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable

/** The "since" object of a video; stored and read back as JSON, no member is read. */
class Since : Serializable
