/*
 * Shows a 38-key on-screen keyboard in a RecyclerView and reports each pressed key to the
 * keySelected callback as a string. Positions 0 to 35 come from the keys list and use the letter
 * layout, while positions 36 and 37 use the wide icon layout. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in and wires the
 * click.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R

class KeyboardAdapter(private val keySelected: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val keys = listOf(
        "a",
        "b",
        "c",
        "d",
        "e",
        "f",
        "g",
        "h",
        "i",
        "j",
        "k",
        "l",
        "m",
        "n",
        "o",
        "p",
        "q",
        "r",
        "s",
        "t",
        "u",
        "v",
        "w",
        "x",
        "y",
        "z",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "0"
    )

    // the two positions after the letters and digits are the space and delete keys
    private val itemCount = 38
    /**
     * Last index of keys; getItemViewType treats every position above it, that is 36 and 37, as an
     * icon key.
     */
    private val longKeyStart = 35
    private val spacePosition = 36

    class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val letterText: TextView = view.findViewById(R.id.letter)

        val rootView: LinearLayout = view.findViewById(R.id.root_view)
    }

    class KeyIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootView: LinearLayout = view.findViewById(R.id.root_view)

        val keyIcon: ImageView = view.findViewById(R.id.key_icon)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is KeyIconViewHolder) {

            if (isSpacePosition(position)) {
                viewHolder.keyIcon.setImageResource(R.drawable.ic_space)
            } else {
                viewHolder.keyIcon.setImageResource(R.drawable.ic_backspace)
            }
            viewHolder.rootView.setOnClickListener {
                keySelected.invoke(if (isSpacePosition(position)) " " else "\u2421")
            }
        } else {

            // The cast holds because onCreateViewHolder returns a LetterViewHolder for every view
            // type other than 1, and those positions (0 to 35) all index into keys.
            val holder = viewHolder as LetterViewHolder
            holder.letterText.text = keys[position]

            holder.rootView.onFocusChangeListener = LetterFocusListener(holder)

            // The click uses the position captured at bind time; the key list never changes, so
            // that position keeps pointing at the same key.
            holder.rootView.setOnClickListener {
                keySelected.invoke(keys[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 1 comes from getItemViewType, only for positions 36 and 37.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.tv_item_keyboard_long,
                    parent, false
                )
            KeyIconViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.tv_item_keyboard,
                    parent, false
                )
            LetterViewHolder(view)
        }
    }

    override fun getItemCount(): Int = itemCount

    override fun getItemViewType(position: Int): Int {
        return if (position > longKeyStart) 1 else 0
    }

    private fun isSpacePosition(position: Int): Boolean = position == spacePosition
}
