/* Stand-in for AgentWeb's AgentWebView (not served by the registry here): only the members this app calls. */
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The platform WebView under AgentWeb's name. */
public class AgentWebView extends WebView {
    public AgentWebView(Context context) {
        super(context);
    }

    public AgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
