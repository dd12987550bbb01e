/*
 * Gson request body carrying only the email whose password should be reset.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserDspResetPasswordRequest(@field:SerializedName("Email") @field:Expose private val email: String)
