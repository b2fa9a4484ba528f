/*
 * A RecyclerView adapter that renders a list of answer options as cards, reports taps by row
 * position, and colours each card from whether its option id is in the selected list, the correct
 * list, or neither. The owner sets the option list, both id lists and the check-mode flag directly
 * on the adapter. Check mode switches the colours from showing only the selection to showing right
 * and wrong answers.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.custom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionOptionViewEntity

class QuizCustomQuestionAnswersAdapter : RecyclerView.Adapter<QuizCustomQuestionAnswersAdapter.ViewHolder>() {
    /**
     * The adapter never calls notify itself, so whoever assigns these fields must refresh the list
     * afterwards for the rows to change.
     */
    var options: List<CustomQuestionOptionViewEntity>? = null
    /**
     * Receives the tapped row's adapter position, not the option id; mapping it back to an option
     * is left to the listener.
     */
    var onItemSelected: ((Int) -> Unit)? = null
    /**
     * Rows are matched by option id, so a null list here or in correctItemsIds means no row counts
     * as selected or correct.
     */
    var selectedItemsIds: List<Int>? = null
    var correctItemsIds: List<Int>? = null
    var isCheckMode = false

    override fun getItemCount(): Int {
        return options?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cell_quiz_custom_question_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // A position outside the options list leaves the holder as it was instead of throwing.
        val value = options?.getOrNull(position) ?: return
        val isSelected = selectedItemsIds?.contains(value.id) ?: false
        val isCorrect = correctItemsIds?.contains(value.id) ?: false
        vh.bind(value, isSelected, isCheckMode, isCorrect)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                onItemSelected?.invoke(adapterPosition)
            }
        }

        lateinit var cardView: CardView
        lateinit var titleTextView: TextView

        /**
         * Init blocks run in declaration order, so the click listener is set before the views are
         * looked up; the `!!` makes a layout lacking either id fail when the holder is created.
         */
        init {
            cardView = view.findViewById(R.id.card_view)!!
            titleTextView = view.findViewById(R.id.title_text_view)!!
        }

        fun bind(
            option: CustomQuestionOptionViewEntity,
            isSelected: Boolean,
            isCheckMode: Boolean,
            isCorrect: Boolean
        ) {
            // In check mode only selected rows get white text, whether the pick was right or
            // wrong; every other row, and every row outside check mode, uses the dark text colour.
            val textColor =
                if (isCheckMode) {
                    if (isCorrect) {
                        ContextCompat.getColor(
                            itemView.context,
                            if (isSelected) R.color.tm_white else R.color.tmDarkText
                        )
                    } else {
                        if (!isCorrect && isSelected) {
                            ContextCompat.getColor(itemView.context, R.color.tm_white)
                        } else {
                            ContextCompat.getColor(itemView.context, R.color.tmDarkText)
                        }
                    }
                } else {
                    ContextCompat.getColor(itemView.context, R.color.tmDarkText)
                }

            titleTextView.text = option.name
            titleTextView.setTextColor(textColor)

            // In check mode a selected correct option is green, a correct option the user missed
            // is tmGreenLeader, and a selected wrong option is red. Outside check mode, only the
            // selection is shown, with gray for selected rows and light gray for the rest.
            val color =
                if (isCheckMode) {
                    if (isCorrect) {
                        ContextCompat.getColor(
                            itemView.context,
                            if (isSelected) R.color.tmGreen else R.color.tmGreenLeader
                        )
                    } else if (!isCorrect && isSelected) {
                        ContextCompat.getColor(itemView.context, R.color.tmRed)
                    } else {
                        ContextCompat.getColor(
                            itemView.context,
                            if (!isSelected) R.color.tmGrayLight else R.color.tmGray
                        )
                    }
                } else {
                    ContextCompat.getColor(
                        itemView.context,
                        if (!isSelected) R.color.tmGrayLight else R.color.tmGray
                    )
                }
            cardView.setCardBackgroundColor(color)
        }
    }
}
