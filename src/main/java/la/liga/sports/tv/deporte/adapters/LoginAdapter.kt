/*
 * Lays out a login form as four fixed RecyclerView rows: email field, password field, login button
 * and recovery button. Text watchers on the two fields copy every edit into the adapter's email
 * and password properties. The button clicks read those stored values and pass them to the
 * LoginActionsListener, so the latest typed text is what gets submitted. Each row's view type
 * equals its position, which ties getItemViewType, onCreateViewHolder and onBindViewHolder
 * together.
 */
package la.liga.sports.tv.deporte.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R

class LoginAdapter(private val listener: LoginActionsListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Latest email text, replaced on every change in the email field and read when either button
     * is clicked; it stays empty until the user types.
     */
    private var email = ""

    /**
     * Latest password text, read only by the login button.
     */
    private var password = ""

    /**
     * Callbacks fired from the two button rows; recovery receives only the email.
     */
    interface LoginActionsListener {
        fun onLoginRequested(email: String, password: String)
        fun onRecoveryRequested(email: String)
    }

    class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val emailField: EditText = itemView.findViewById(R.id.login_email_et)
    }


    class PasswordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val passwordField: EditText = itemView.findViewById(R.id.login_password_et)
    }

    class LoginButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val loginButton: TextView = itemView.findViewById(R.id.login_login_button)
    }

    class RecoveryButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val recoveryButton: TextView = itemView.findViewById(R.id.login_recovery_button)

    }

    /**
     * Dispatches on the holder class rather than the position, so each row is wired according to
     * the layout onCreateViewHolder inflated for it.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is EmailViewHolder) {

            viewHolder.emailField.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(text: Editable) {
                }

                override fun beforeTextChanged(
                    text: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // onTextChanged receives the whole current text, so assigning it replaces the
                    // stored email instead of appending to it.
                    email = text.toString()
                }
            })

        } else if (viewHolder is PasswordViewHolder) {

            viewHolder.passwordField.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(text: Editable) {
                }

                override fun beforeTextChanged(
                    text: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    password = text.toString()
                }
            })

        } else if (viewHolder is LoginButtonViewHolder) {

            viewHolder.loginButton.setOnClickListener {
                // The values are read when the click happens, not when the row is bound, so edits
                // made after binding are included.
                listener.onLoginRequested(email, password)
            }

        } else if (viewHolder is RecoveryButtonViewHolder) {

            viewHolder.recoveryButton.setOnClickListener {
                // Recovery sends whatever email is stored at click time, which is empty if nothing
                // was typed.
                listener.onRecoveryRequested(email)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Types 0, 1 and 2 map to the email, password and login button rows; type 3 and any other
        // value fall through to the recovery button.
        return when (viewType) {
            0 -> {
                val emailView = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.tv_item_login_email,
                        viewGroup, false
                    )
                EmailViewHolder(emailView)
            }
            1 -> {
                val passwordView = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.tv_item_login_password,
                        viewGroup, false
                    )
                PasswordViewHolder(passwordView)
            }
            2 -> {
                val loginButtonView = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.tv_item_login_button,
                        viewGroup, false
                    )
                LoginButtonViewHolder(loginButtonView)
            }
            else -> {
                val recoveryButtonView = LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.tv_item_recovery_button,
                        viewGroup, false
                    )
                RecoveryButtonViewHolder(recoveryButtonView)
            }
        }
    }

    /**
     * Ids are simply the positions, which match the rows because the four rows never move.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = 4

    override fun getItemViewType(position: Int): Int {

        // Positions 0 to 2 keep their own number as type; position 3, the only other position
        // given a count of 4, maps to type 3.
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
    }
}
