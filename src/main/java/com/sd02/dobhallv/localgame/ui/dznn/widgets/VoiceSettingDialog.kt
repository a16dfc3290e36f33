/*
 * A full-screen settings dialog for music and sound-effect volume. initView loads four values from
 * the default MMKV store, then wires two seek bars and two toggle labels; every change updates the
 * shared fields, sends both bars' progress to MediaPlayerHelper and resizes a rate image. Seek bar
 * progress is first set inside an App.post block, after the background image has a measured width
 * for setRate to scale against. The dismiss and cancel overrides write the same fields back under
 * the keys initView read.
 */
package com.sd02.dobhallv.localgame.ui.dznn.widgets

import android.content.DialogInterface
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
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
     * Pixel width of ivMusicBg, read inside the posted block. It is 0 before then, so any setRate
     * call that runs earlier sets the rate image to width 1.
     */
    private var totalSeekbarWidth = 0

    /**
     * Levels that setRate treats as a percentage of totalSeekbarWidth. Each defaults to 100 when
     * nothing is stored.
     */
    private var musicVoice = 100
    private var soundVoice = 100

    /**
     * On/off state for each channel. The seek bar listeners set it to false whenever progress
     * reaches 0.
     */
    private var musicVoiceOn = true
    private var soundVoiceOn = true


    override fun onStart() {
        super.onStart()
        // The window fills the screen. dimAmount 0 keeps FLAG_DIM_BEHIND set but draws no shade
        // behind the dialog.
        dialog?.window?.apply {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

            attributes = attributes.apply {
                dimAmount = 0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_dznn_game_voice_setting
    }

    override fun initView() {
        super.initView()
        val ivClose: AppCompatImageView = requireView().findViewById(R.id.ivClose)
        ivClose.delayClick {
            dismissAllowingStateLoss()
        }

        musicVoice = MMKV.defaultMMKV().getInt("music_voice", 100)
        soundVoice = MMKV.defaultMMKV().getInt("sound_voice", 100)

        musicVoiceOn = MMKV.defaultMMKV().getBoolean("MUSIC_VOICE_ON", true)
        soundVoiceOn = MMKV.defaultMMKV().getBoolean("SOUND_VOICE_ON", true)

        // The view may be gone by the time this block runs, hence the early return. Setting
        // progress here fires the listeners below, but only when the value differs from the bar's
        // current progress, and those listeners apply volumes and size the rate images.
        App.post(100) {
            if (view == null) return@post
            // 动态计算进度条宽度
            totalSeekbarWidth = requireView().findViewById<AppCompatImageView>(R.id.ivMusicBg).width
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) musicVoice else 0
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) soundVoice else 0
        }


        // The initial icon is chosen from the stored level, not from the on flag.
        requireView().findViewById<TextView>(R.id.tvMusicSwitch).apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (musicVoice > 0) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
        }

        requireView().findViewById<TextView>(R.id.tvSoundSwitch).apply {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (soundVoice > 0) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
        }

        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Any progress above 0 counts as on, and 0 counts as off, so the flag follows the
                // bar whether the change came from the user or from code.
                musicVoice = progress
                musicVoiceOn = progress > 0

                requireView().findViewById<TextView>(R.id.tvMusicSwitch).apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (musicVoice > 0) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
                }

                // Both bars are read on every change, so moving one bar also sends the other bar's
                // current level again.
                MediaPlayerHelper.getInstance().setVolumes(requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress, requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress)

                // Example: with totalSeekbarWidth 600 and progress 37, the rate image becomes 222
                // pixels wide.
                setRate(requireView().findViewById(R.id.ivMusicRate), musicVoice)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                soundVoice = progress
                soundVoiceOn = progress > 0

                requireView().findViewById<TextView>(R.id.tvSoundSwitch).apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (soundVoice > 0) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
                }
                MediaPlayerHelper.getInstance().setVolumes(requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress, requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress)

                setRate(requireView().findViewById(R.id.ivSoundRate), soundVoice)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })


        // Turning the toggle on restores a fixed level of 50, not the previous level. Setting
        // progress triggers the sbMusic listener, which also updates musicVoice and the rate
        // image.
        requireView().findViewById<TextView>(R.id.tvMusicSwitch).setOnClickListener {
            musicVoiceOn = !musicVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) 50 else 0

            requireView().findViewById<TextView>(R.id.tvMusicSwitch).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (musicVoiceOn) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
            }

            MediaPlayerHelper.getInstance().setVolumes(requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress, requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress)
        }

        // This mirrors the music toggle for the sound bar, which also restores a fixed level of
        // 50.
        requireView().findViewById<TextView>(R.id.tvSoundSwitch).setOnClickListener {
            soundVoiceOn = !soundVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) 50 else 0

            requireView().findViewById<TextView>(R.id.tvSoundSwitch).apply {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, if (soundVoiceOn) R.mipmap.ic_dznn_voice_on else R.mipmap.ic_dznn_voice_off)
            }

            MediaPlayerHelper.getInstance().setVolumes(requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress, requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress)
        }

    }

    /**
     * Integer arithmetic truncates the result, so 600 * 37 / 100 = 22200 / 100 = 222. A zero
     * result is replaced by a width of 1.
     */
    private fun setRate(rateView: AppCompatImageView, progress: Int) {
        // 动态计算进度条宽度
        val currentRate = totalSeekbarWidth * progress / 100
        rateView.layoutParams = rateView.layoutParams.apply {
            width = if (currentRate == 0) 1 else currentRate
        }
    }

    /**
     * These keys must match the ones read in initView. Every dismiss path saves the same state.
     */
    override fun dismissAllowingStateLoss() {
        // The fields are saved before super dismisses the dialog, so the write happens while the
        // fields still hold the last values.
        saveVoiceSetting()
        super.dismissAllowingStateLoss()
    }

    override fun dismiss() {
        saveVoiceSetting()
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        saveVoiceSetting()
        super.onCancel(dialog)
    }

    /**
     * This writes the fields, not the bar positions. The listeners keep the fields in step with
     * the bars, so the saved values match what was last shown. A save that runs twice writes the
     * same values again.
     */
    private fun saveVoiceSetting() {
        MMKV.defaultMMKV().putInt("music_voice", musicVoice)
        MMKV.defaultMMKV().putInt("sound_voice", soundVoice)
        MMKV.defaultMMKV().putBoolean("MUSIC_VOICE_ON", musicVoiceOn)
        MMKV.defaultMMKV().putBoolean("SOUND_VOICE_ON", soundVoiceOn)
    }
}
