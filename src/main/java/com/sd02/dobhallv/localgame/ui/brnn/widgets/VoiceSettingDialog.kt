/*
 * Shows a full-window dialog for setting two volume levels, music and sound, each with a seek bar
 * and an on/off switch. initView loads four values from the default MMKV store, sets the switch
 * look, and in a posted block measures the bar width and pushes the stored levels into the seek
 * bars. Each seek bar listener keeps the level and on flag in step with the bar, redraws its
 * switch, sends both bar values to MediaPlayerHelper.setVolumes and resizes a fill image through
 * setRate. Switch taps move the bar to 50 or 0, which runs the same listener when the value
 * changes. The fields are written back to MMKV whenever the dialog is dismissed or cancelled.
 */
package com.sd02.dobhallv.localgame.ui.brnn.widgets

import android.content.DialogInterface
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.tencent.mmkv.MMKV

class VoiceSettingDialog : BaseDialogFragment() {
    /**
     * Volume levels on a 0–100 scale; the default of 100 matches the default used when the MMKV
     * key is missing.
     */
    private var musicVoice = 100
    private var soundVoice = 100

    override fun onStart() {
        super.onStart()
        //设置DialogFragment全屏展示
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            // With dimAmount 0 and FLAG_DIM_BEHIND set, the window behind is not darkened even
            // though the dialog covers the whole screen.
            window.attributes = window.attributes.apply {
                dimAmount = 0.0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
    }

    private var musicVoiceOn = true
    private var soundVoiceOn = true
    /**
     * Stays 0 until the posted block in initView measures ivMusicBg, so setRate gives a 1 px fill
     * for any change made before then.
     */
    private var totalSeekbarWidth = 0
    override fun initView() {
        super.initView()
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }

        // These four keys must match the ones in saveVoiceSetting, or saved settings will not be
        // read back.
        musicVoice = MMKV.defaultMMKV().getInt("music_voice", 100)
        soundVoice = MMKV.defaultMMKV().getInt("sound_voice", 100)
        musicVoiceOn = MMKV.defaultMMKV().getBoolean("MUSIC_VOICE_ON", true)
        soundVoiceOn = MMKV.defaultMMKV().getBoolean("SOUND_VOICE_ON", true)

        App.post(100) {
            // The posted block may run after the fragment's view is gone, and requireView would
            // throw in that case.
            if (view == null) return@post
            // The width is read before the progress is set, so the listener calls fired by the
            // next two lines already size the fill images from a measured width.
            totalSeekbarWidth = requireView().findViewById<AppCompatImageView>(R.id.ivMusicBg).width
            // A muted channel is shown at 0 even though its stored level is kept. Setting progress
            // only calls the listener when the value differs from the bar's current one.
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) musicVoice else 0
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) soundVoice else 0
        }

        // The switch look here follows the stored level alone; the on flag only affects the bar
        // value set in the posted block.
        if (musicVoice > 0) {
            requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
            // The cursor sits inside a FrameLayout, and its gravity places it at the end for on
            // and at the start for off. The safe cast leaves p null if the parent type differs.
            val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
            p?.gravity = Gravity.END
            requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
            val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
            p?.gravity = Gravity.START
            requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
        }

        if (soundVoice > 0) {
            requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
            val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
            p?.gravity = Gravity.END
            requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
            val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
            p?.gravity = Gravity.START
            requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
        }

        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    musicVoice = progress
                    // Dragging to 0 counts as switching off, so the flag and level saved on
                    // dismiss stay consistent.
                    musicVoiceOn = progress > 0
                    if (musicVoice > 0) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                            .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
                        val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                        p?.gravity = Gravity.END
                        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                            .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
                        val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                        p?.gravity = Gravity.START
                        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
                    }
                    // Both bars' current values are sent each time, so one channel's change also
                    // sends the unchanged value of the other.
                    MediaPlayerHelper.getInstance().setVolumes(
                        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                    )
                    // The fill image width tracks the new level, for example 60 on a 400 px bar
                    // gives 240 px.
                    setRate(requireView().findViewById(R.id.ivMusicRate), musicVoice)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    soundVoice = progress
                    // Keeps the sound flag derived from the level, as the music listener does.
                    soundVoiceOn = soundVoice > 0
                    if (soundVoice > 0) {
                        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                            .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
                        val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                        p?.gravity = Gravity.END
                        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
                    } else {
                        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                            .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
                        val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                        p?.gravity = Gravity.START
                        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
                    }
                    // Sends both bars' values for the same reason as the music listener.
                    MediaPlayerHelper.getInstance().setVolumes(
                        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                    )
                    setRate(requireView().findViewById(R.id.ivSoundRate), soundVoice)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

        requireView().findViewById<FrameLayout>(R.id.flMusicSwitch).setOnClickListener {
            // The flag is flipped before the bar is moved, and the listener then sets it again
            // from the new progress. Both give the same result for 50 and 0.
            musicVoiceOn = !musicVoiceOn
            // Turning on always restores 50, not the level before muting. If the bar is already at
            // the target value, the listener does not run and the level field keeps its old value.
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) 50 else 0
            if (musicVoiceOn) {
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                    .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
                val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                p?.gravity = Gravity.END
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchBg)
                    .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
                val p = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                p?.gravity = Gravity.START
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitchCursor).layoutParams = p
            }
            // Called again after the listener's own call, so the player receives the final bar
            // values even when the listener did not run.
            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }
        requireView().findViewById<FrameLayout>(R.id.flSoundSwitch).setOnClickListener {
            soundVoiceOn = !soundVoiceOn
            // Same toggle rule as music: on gives 50, off gives 0.
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) 50 else 0
            if (soundVoiceOn) {
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                    .setImageResource(R.mipmap.bg_brnn_voice_setting_on)
                val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                p?.gravity = Gravity.END
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchBg)
                    .setImageResource(R.mipmap.bg_brnn_voice_setting_off)
                val p = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams as? FrameLayout.LayoutParams
                p?.gravity = Gravity.START
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitchCursor).layoutParams = p
            }
            // Sends both bar values even when setting the bar left the progress unchanged.
            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }
    }

    /**
     * Sizes a fill image as a share of the measured bar width, treating progress 100 as the full
     * width.
     */
    private fun setRate(rateView: AppCompatImageView, progress: Int) {
        // Multiplying before dividing keeps precision in integer math. For a width of 400 and
        // progress 37, 400 * 37 / 100 = 148, while dividing first would give 37 / 100 = 0.
        val w = totalSeekbarWidth * progress / 100
        val p = rateView.layoutParams
        // A computed 0 becomes 1, so the fill width stays a positive pixel count when muted or
        // before the bar is measured.
        p.width = if (w == 0) 1 else w
        rateView.layoutParams = p
    }

    override fun getLayoutId() = R.layout.dialog_brnn_game_voice_setting

    /**
     * The close button goes through here, so closing by tapping it also saves.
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
     * A cancel, such as a back press or a tap outside, also saves the current values.
     */
    override fun onCancel(dialog: DialogInterface) {
        saveVoiceSetting()
        super.onCancel(dialog)
    }

    /**
     * Writes the in-memory fields, not the bars' progress. These match after any listener run,
     * because each listener copies the progress into the fields.
     */
    private fun saveVoiceSetting() {
        MMKV.defaultMMKV().putInt("music_voice", musicVoice)
        MMKV.defaultMMKV().putInt("sound_voice", soundVoice)
        MMKV.defaultMMKV().putBoolean("MUSIC_VOICE_ON", musicVoiceOn)
        MMKV.defaultMMKV().putBoolean("SOUND_VOICE_ON", soundVoiceOn)
    }
}
