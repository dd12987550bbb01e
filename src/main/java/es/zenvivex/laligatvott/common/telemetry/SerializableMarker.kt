/*
 * An empty class that implements java.io.Serializable and has no state of its own.
 */
package es.zenvivex.laligatvott.common.telemetry

import java.io.Serializable

class SerializableMarker : Serializable
