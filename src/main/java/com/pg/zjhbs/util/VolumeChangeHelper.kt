package com.pg.zjhbs.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Watches the media (music) stream volume: turning it down to 0 calls onVolumeDownToMin, turning it
 * up calls onVolumeUp.
 */
class VolumeChangeHelper(private val context: Context) {

    interface VolumeChangeListener {
        fun onVolumeDownToMin()
        fun onVolumeUp()
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    private var listener: VolumeChangeListener? = null
    private var receiver: BroadcastReceiver? = null
    private var lastVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

    fun registerVolumeChangeListener(listener: VolumeChangeListener) {
        this.listener = listener
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action != VOLUME_CHANGED_ACTION) return
                if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) return
                val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: return
                if (volume == 0) {
                    this@VolumeChangeHelper.listener?.onVolumeDownToMin()
                } else if (volume > lastVolume) {
                    this@VolumeChangeHelper.listener?.onVolumeUp()
                }
                lastVolume = volume
            }
        }
        context.registerReceiver(receiver, IntentFilter(VOLUME_CHANGED_ACTION))
    }

    fun unregisterReceiver() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
        listener = null
    }

    companion object {
        private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
