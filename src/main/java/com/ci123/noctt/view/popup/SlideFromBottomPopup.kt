/*
 * Popup with a download and a cancel action; its overridden getters give BasePopupWindow the
 * layout, animated view, tap-to-dismiss area and show animation. Download posts a "download_pic"
 * event on the default EventBus, then closes.
 */
package com.ci123.noctt.view.popup

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.ci123.noctt.R
import org.jetbrains.anko.onClick
import org.simple.eventbus.EventBus

class SlideFromBottomPopup(context: Activity) : BasePopupWindow(context){

    var downloadTxt: TextView? = null
    var cancelTxt: TextView? = null

    /**
     * Runs after the BasePopupWindow constructor, so mPopupView must already be set by then.
     */
    init {
        initialView()
    }

    fun initialView() {
        // The non-null cast throws if the view or mPopupView is missing.
        this.downloadTxt = mPopupView?.findViewById(R.id.download_txt) as TextView
        this.cancelTxt = mPopupView?.findViewById(R.id.cancel_txt) as TextView

        downloadTxt?.onClick {
            EventBus.getDefault().post(Unit, "download_pic")
            dismiss()
        }

        cancelTxt?.onClick {
            dismiss()
        }
    }

    override fun getShowAnimation(): Animation {
        return getTranslateAnimation(500, 0, 300)
    }

    override fun getClickToDismissView(): View {
        // Throws rather than returning null when the id is absent.
        return mPopupView?.findViewById(R.id.click_to_dismiss) ?: throw NullPointerException()
    }

    override fun getPopupView(): View {
        return getPopupViewById(R.layout.popup_slide_from_bottom) ?: throw NullPointerException()
    }

    override fun getAnimView(): View {
        return mPopupView?.findViewById(R.id.popup_anima) ?: throw NullPointerException()
    }

}
