/*
 * Shows a full-screen panel with two sliders and two switches that set the music and sound-effect
 * volumes. initView loads the saved levels and on/off flags from the default MMKV store, shows
 * them, and then attaches the listeners. Every slider move or switch tap updates the fields and
 * sends both slider positions to MediaPlayerHelper. The close button, dismiss and cancel all write
 * the fields back to MMKV under the same keys they were read from.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.content.DialogInterface
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.tencent.mmkv.MMKV

class VoiceSettingDialog : BaseDialogFragment() {
    /**
     * These fields hold the working state between load and save. The 100 and true here match the
     * defaults used when MMKV has no stored value.
     */
    private var musicVoice = 100
    private var soundVoice = 100
    private var musicVoiceOn = true
    private var soundVoiceOn = true
    override fun getLayoutId(): Int = R.layout.dialog_qznn_game_voice_setting

    override fun onStart() {
        super.onStart()
        // The window fills the screen. FLAG_DIM_BEHIND is kept but dimAmount is 0, so whatever is
        // behind the dialog is not darkened.
        dialog?.window?.let { window ->
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.attributes = window.attributes.apply {
                dimAmount = 0f
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND or this.flags
            }
        }
    }

    override fun initView() {
        super.initView()
        val ivClose = requireView().findViewById<AppCompatImageView>(R.id.ivClose)
        ivClose.delayClick {
            dismissAllowingStateLoss()
        }
        // On first launch nothing is stored, so both sliders start at 100 and both switches start
        // on.
        musicVoice = MMKV.defaultMMKV().getInt("music_voice", 100)
        soundVoice = MMKV.defaultMMKV().getInt("sound_voice", 100)
        musicVoiceOn = MMKV.defaultMMKV().getBoolean("MUSIC_VOICE_ON", true)
        soundVoiceOn = MMKV.defaultMMKV().getBoolean("SOUND_VOICE_ON", true)
        // The initial positions are set before the listeners are attached. Otherwise
        // onProgressChanged would fire here and overwrite the loaded level, for example replacing
        // a stored 80 with 0 when the switch is off.
        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) musicVoice else 0
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) soundVoice else 0
        // The music icon shows "on" only when the switch is on and the level is above 0. So a
        // stored level of 0 with the switch on still shows the "off" icon.
        requireView().findViewById<TextView>(R.id.tvMusicSwitch).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            if (musicVoiceOn && musicVoice > 0) R.mipmap.ic_qznn_voice_on else R.mipmap.ic_qznn_voice_off
        )
        requireView().findViewById<TextView>(R.id.tvSoundSwitch).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            if (!soundVoiceOn || soundVoice <= 0) R.mipmap.ic_qznn_voice_off else R.mipmap.ic_qznn_voice_on
        )
        // While dragging, the switch state follows the level: any value above 0 counts as on, and
        // 0 counts as off.
        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                musicVoice = progress
                musicVoiceOn = musicVoice > 0
                requireView().findViewById<TextView>(R.id.tvMusicSwitch).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    if (musicVoice > 0) R.mipmap.ic_qznn_voice_on else R.mipmap.ic_qznn_voice_off
                )
                // Both sliders are read, not just the one that moved, so the player always gets
                // the current pair of volumes.
                MediaPlayerHelper.getInstance().setVolumes(
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                soundVoice = progress
                soundVoiceOn = soundVoice > 0
                requireView().findViewById<TextView>(R.id.tvSoundSwitch)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (soundVoice > 0) R.mipmap.ic_qznn_voice_on else R.mipmap.ic_qznn_voice_off)
                MediaPlayerHelper.getInstance().setVolumes(
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Setting the slider position here also triggers onProgressChanged if the value changes,
        // and that call overwrites musicVoice and musicVoiceOn from the new position. Turning on
        // always restores 50, not the previous level, and turning off sets 0.
        requireView().findViewById<TextView>(R.id.tvMusicSwitch).setOnClickListener {
            musicVoiceOn = !musicVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) 50 else 0
            requireView().findViewById<TextView>(R.id.tvMusicSwitch).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                if (musicVoiceOn) R.mipmap.ic_qznn_voice_on else R.mipmap.ic_qznn_voice_off
            )
            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }
        // Works like the music switch, for the sound-effect slider.
        requireView().findViewById<TextView>(R.id.tvSoundSwitch).setOnClickListener {
            soundVoiceOn = !soundVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) 50 else 0
            requireView().findViewById<TextView>(R.id.tvSoundSwitch).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                if (soundVoiceOn) R.mipmap.ic_qznn_voice_on else R.mipmap.ic_qznn_voice_off
            )
            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }
    }

    /**
     * Each dismissal path saves first, so the state is written whichever way the dialog closes.
     */
    override fun dismissAllowingStateLoss() {
        saveVoiceSetting()
        super.dismissAllowingStateLoss()
    }

    override fun dismiss() {
        saveVoiceSetting()
        super.dismiss()
    }

    /**
     * onCancel covers back press and outside taps, which do not go through dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        saveVoiceSetting()
        super.onCancel(dialog)
    }

    /**
     * Writes the raw fields. The keys must stay the same as the ones read in initView, or saved
     * values will not load back.
     */
    private fun saveVoiceSetting() {
        MMKV.defaultMMKV().putInt("music_voice", musicVoice)
        MMKV.defaultMMKV().putInt("sound_voice", soundVoice)
        MMKV.defaultMMKV().putBoolean("MUSIC_VOICE_ON", musicVoiceOn)
        MMKV.defaultMMKV().putBoolean("SOUND_VOICE_ON", soundVoiceOn)
    }
}
