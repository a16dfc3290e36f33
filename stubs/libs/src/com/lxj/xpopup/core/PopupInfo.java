/* Stand-in for XPopup's PopupInfo (not served by the registry here): the options XPopup.Builder sets. */
package com.lxj.xpopup.core;

/** Options a popup is shown with; XPopup.Builder fills them in. */
public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    /** Pixels; 0 means no limit. */
    public int maxWidth;
}
