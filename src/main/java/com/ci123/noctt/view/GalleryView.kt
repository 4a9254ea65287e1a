/*
 * Limits a Gallery to moving one item per fling, whatever the fling's speed.
 */
package com.ci123.noctt.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Gallery

class GalleryView : Gallery {

    constructor(paramContext: Context) : super(paramContext) {}

    constructor(paramContext: Context, paramAttributeSet: AttributeSet) : super(paramContext, paramAttributeSet) {}

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float,
                         velocityY: Float): Boolean {
        // A negative difference means the finger moved right, which maps to a left key press and
        // shows the previous item. A move from x=300 to x=100 gives 200, so it maps to a right
        // press. A purely vertical fling gives 0 and also counts as right.
        if (e1.x - e2.x < 0) {
            this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null)
        } else {
            this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null)
        }

        // Returning true marks the fling as handled.
        return true
    }

}
