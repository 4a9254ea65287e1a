// Stand-in for the Anko library: the view and context helpers the app's Kotlin code imports.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

fun AdapterView<*>.onItemClick(l: (parent: AdapterView<*>?, view: View?, position: Int, id: Long) -> Unit) {
    setOnItemClickListener { parent, view, position, id -> l(parent, view, position, id) }
}

fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.image: Drawable?
    get() = drawable
    set(value) = setImageDrawable(value)

/** Write-only: an ImageView keeps no resource id to read back. */
var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource can only be set")
    set(value) = setImageResource(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
