/*
 * Extensions on EditText that limit or reformat what the user types. updateTextIfNotEquals writes
 * new text only when it differs from the current text. The two formatter functions each add a pair
 * of TextWatchers that share captured locals. The first watcher saves the caret start and the full
 * text in beforeTextChanged, which runs before any afterTextChanged for the same edit. The second
 * watcher checks the result and then either restores the saved text or rewrites the text with
 * setText, which runs both watchers again on the new text.
 */
package com.zaltador.mrtomato.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Returns true only when the receiver is non-null and its text differs from value. Skipping an
 * identical setText avoids firing the watchers and moving the caret for no change.
 */
fun EditText?.updateTextIfNotEquals(value: String?): Boolean {
    return if (this != null && text.toString() != value) {
        setText(value)
        true
    } else {
        false
    }
}

fun EditText.setCharLimitForDecimal(maxBeforePoint: Int, maxDecimals: Int) {
    // These locals hold the state before the edit and are updated by the first watcher on each
    // change. The second watcher reads them to undo the edit.
    var oldPosition = 0
    var oldText: String? = null
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            oldPosition = start
            oldText = s.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(newText: Editable?) {

            var isEdited = false
            newText?.toString()?.let { it ->
                var builder = StringBuilder()
                // A comma anywhere in the text makes the comma the separator, otherwise the period
                // is used. The checks below compare character codes against this value.
                val fractionalSeparatorCode: Int = if (it.contains(',')) 44 else 46
                // A separator at an index greater than maxBeforePoint means the integer part is
                // too long, so the edit is undone and the caret goes back to where the edit began.
                // For example, with maxBeforePoint 3, "1234.5" has its separator at index 4, so it
                // rolls back. Text with no separator gives -1 here and skips this branch.
                if (it.indexOf(fractionalSeparatorCode.toChar()) > maxBeforePoint) {
                    val pos = oldPosition
                    setText(oldText)
                    setSelection(pos)
                } else {
                    //Guarantee a leading zero before the separator
                    if (it.isNotEmpty()) {
                        // Text starting with the separator gets a "0" in front, so ".5" becomes
                        // "0.5". That result differs from the input, which forces a rewrite.
                        val correctedText = if (it[0].code == fractionalSeparatorCode) "0$it" else it

                        var dotWasTaken = false
                        var countDigitBeforePoint = 0
                        var countDigitAfterPoint = 0
                        // The loop copies characters while counting digits on each side of the
                        // separator. It stops at the first character that exceeds a limit, so
                        // everything after that character is dropped. For example, with
                        // maxDecimals 2, "1.234" copies "1.23" and breaks on the "4".
                        charLoop@ for (ch in correctedText) {
                            if (ch.code == fractionalSeparatorCode || dotWasTaken) {
                                if (ch.code == fractionalSeparatorCode) {
                                    dotWasTaken = true
                                } else {
                                    ++countDigitAfterPoint
                                    if (countDigitAfterPoint > maxDecimals) {
                                        break@charLoop
                                    }
                                }
                            } else {
                                ++countDigitBeforePoint
                                if (countDigitBeforePoint > maxBeforePoint) {
                                    isEdited = true
                                    break@charLoop
                                }
                            }

                            builder.append(ch)
                        }
                    }

                    val builderStr = builder.toString()
                    // Any difference between the rebuilt text and the typed text triggers a
                    // rewrite, whether from a leading zero or from truncation. Empty input builds
                    // "" and leaves the text unchanged.
                    isEdited = isEdited || builderStr != newText?.toString()

                    if (isEdited) {
                        setText(builderStr)
                        // The caret moves to the end because truncation leaves no matching
                        // position in the shorter text.
                        setSelection(this@setCharLimitForDecimal.text?.length ?: 0)
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.setDateFormatter() {
    var oldPosition = 0
    var oldText: String? = null
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            oldPosition = start
            oldText = s.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    this.addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(newText: Editable?) {
            newText?.toString()?.let { text ->
                var builder = StringBuilder()
                var isEdited = false
                var newPosition = 0
                // Only edits that make the text longer are checked. The character at the saved
                // caret start is the first one inserted, and deletions pass through untouched.
                if (text.isNotEmpty() && text.length > (oldText?.length).orZero()) {
                    val symbolToInsert = text[oldPosition]
                    val validChars = "0123456789/"
                    val insertedCharacterIsValid = validChars.contains(symbolToInsert)
                    if (insertedCharacterIsValid) {
                        if (text.contains('/')) {
                            // A lone "/" typed into an empty field becomes "0/", with the caret
                            // placed after the slash.
                            if (text.length == 1) {
                                if (symbolToInsert == '/') {
                                    isEdited = true
                                    builder.append(0).append('/')
                                    newPosition = 2
                                }
                            } else if (oldPosition > 0 && text.length > 1) {
                                val lastSymbolBeforeCaret = text[oldPosition - 1]

                                // A slash typed directly after another slash is undone, so "//"
                                // can never form.
                                val separatorAddition = symbolToInsert == '/' && lastSymbolBeforeCaret == '/'

                                if (separatorAddition) {
                                    isEdited = true
                                    builder.append(oldText)
                                    newPosition = oldPosition
                                }
                            }
                        }
                    } else {
                        // Any character other than a digit or "/" restores the saved text and the
                        // saved caret position.
                        isEdited = true
                        builder.append(oldText)
                        newPosition = oldPosition
                    }

                    if (isEdited) {
                        val builderStr = builder.toString()
                        // The text is written only if the result really differs, so the nested
                        // watcher pass that setText triggers makes no further change.
                        isEdited = builderStr != newText?.toString()
                        if (isEdited) {
                            setText(builderStr)
                            setSelection(newPosition)
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
