/*
 * Tracks connectivity across broadcasts and acts only on a change: losing the connection posts a
 * NoNetWorkEvent, regaining it resets the socket. The first broadcast only records the state,
 * because the stored value starts as null.
 */
package com.sd02.dobhallv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sd02.common.event.EventBusHelper;
import com.sd02.common.util.NetworkUtils;
import com.sd02.dobhallv.models.NoNetWorkEvent;
import com.sd02.dobhallv.net.SocketHelper;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private Boolean isNetworkConnected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        // A broadcast that repeats the last known state does nothing.
        if (this.isNetworkConnected != null && networkConnected != this.isNetworkConnected.booleanValue()) {
            if (networkConnected) {
                SocketHelper.INSTANCE.resetSocket();
            } else {
                EventBusHelper.post(new NoNetWorkEvent(), false);
            }
        }
        this.isNetworkConnected = Boolean.valueOf(networkConnected);
    }
}
