/* Stand-in for XPopup (not served by the registry here): only the members this app calls. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/** Entry point: XPopup.Builder(context).options...asCustom(popup), then popup.show(). */
public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            info.dismissOnTouchOutside = dismiss == null || dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            info.dismissOnBackPressed = dismiss == null || dismiss;
            return this;
        }

        /** Stored only; the stand-in has no drag-to-dismiss. */
        public Builder enableDrag(boolean enable) {
            info.enableDrag = enable;
            return this;
        }

        /** Maximum popup width in pixels; 0 means no limit. */
        public Builder maxWidth(int maxWidth) {
            info.maxWidth = maxWidth;
            return this;
        }

        /** Attaches the options to the popup and returns it, not yet shown. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
