/*
 * Centered notice popup whose only action is the tvKnow button, which closes it.
 */
package com.sd02.dobhallv.xj.fb.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.XSingleClickListener

class SportSeriesRecOddsPopup(mContext: Context) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.xpop_sport_series_rec_odds
    }


    override fun onCreate() {
        super.onCreate()
        // Tapping tvKnow dismisses the popup; no result is passed back to the caller.
        findViewById<TextView>(R.id.tvKnow).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View?) {
                dismiss()
            }

        })
    }
}
