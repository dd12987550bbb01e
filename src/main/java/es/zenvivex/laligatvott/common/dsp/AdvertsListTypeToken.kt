/*
 * Gives Gson the full List<AdvertsConfiguration> type, which type erasure would otherwise hide at
 * runtime.
 */
package es.zenvivex.laligatvott.common.dsp

import com.google.gson.reflect.TypeToken

internal class AdvertsListTypeToken : TypeToken<List<AdvertsConfiguration>>()
