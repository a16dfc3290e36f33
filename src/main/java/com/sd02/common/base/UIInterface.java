/*
 * Contract a screen implements: give its layout or content view, set up views, data and listeners,
 * open other activities, optionally with an ActivityFlag, and handle clicks.
 */
package com.sd02.common.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface UIInterface {

    int getLayoutId();

    View createContentView(LayoutInflater inflater, ViewGroup container);

    void initView();

    void initData();

    void initListener();

    void go2Next(Class<? extends Activity> next);

    void go2Next(Class<? extends Activity> next, ActivityFlag flag);

    void processClick(View v);
}
