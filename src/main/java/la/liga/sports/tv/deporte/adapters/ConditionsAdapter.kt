package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.legal.LegalDocumentType
import la.liga.sports.tv.deporte.R

/** Two rows, terms and privacy; a click asks the listener to show that document. */
class ConditionsAdapter(private val listener: ConditionsAdapterListener) :
    RecyclerView.Adapter<ConditionsAdapter.ConditionViewHolder>() {

    private val rows = listOf(
        LegalDocumentType.TERMS to R.string.tv_condiciones,
        LegalDocumentType.PRIVACY to R.string.tv_privacidad
    )

    /** The adapter calls showDialog, which hands on to showMessage unless a host overrides it. */
    interface ConditionsAdapterListener {
        fun showDialog(type: String, title: String) = showMessage(type, title)
        fun showMessage(type: String, title: String) {}
        fun onLoginStateChanged() {}
    }

    class ConditionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ConditionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.tv_item_menu, parent, false)
    )

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        val (type, titleId) = rows[position]
        val title = holder.itemView.context.getString(titleId)
        holder.text.text = title
        holder.itemView.setOnClickListener { listener.showDialog(type.toString(), title) }
    }

    override fun getItemCount(): Int = rows.size
}
