/*
 * Shows a full-screen dialog for two volume levels, music and sound, each with a seek bar, an
 * on/off icon, a switch knob and a rate image. initView reads the four stored values from MMKV.
 * Each seek bar change then updates the fields, icon, knob position and rate width, and pushes
 * both bars' progress to MediaPlayerHelper. The rate widths depend on totalSeekbarWidth, which is
 * only known once the delayed post runs. The dismiss, dismissAllowingStateLoss and cancel paths
 * each write the fields back to MMKV before closing.
 */
package com.sd02.dobhallv.localgame.ui.kpqznn.widgets

import android.content.DialogInterface
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.tencent.mmkv.MMKV

class VoiceSettingDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_kpqznn_game_voice_setting

    /**
     * Stretches the window to match the parent and sets FLAG_DIM_BEHIND with a dim amount of 0, so
     * the flag is on but nothing behind is darkened.
     */
    override fun onStart() {
        super.onStart()

        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params

        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.0f
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = layoutParams
    }

    /**
     * Pixel width of ivMusicBg, used to size both the music and the sound rate images. It stays 0
     * until the posted block in initView runs.
     */
    private var totalSeekbarWidth = 0
    /**
     * Current levels, which setRate treats as out of 100; they mirror the seek bar progress once a
     * listener has fired.
     */
    private var musicVoice = 100
    private var soundVoice = 100

    /**
     * Turn false whenever a level reaches 0 and flip when the icons are tapped; they are stored
     * separately from the levels.
     */
    private var musicVoiceOn = true
    private var soundVoiceOn = true

    override fun initView() {
        super.initView()
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }

        // Uses the same keys that saveVoiceSetting writes; a missing key gives a level of 100 and
        // a state of on.
        musicVoice = MMKV.defaultMMKV().getInt("music_voice", 100)
        soundVoice = MMKV.defaultMMKV().getInt("sound_voice", 100)
        musicVoiceOn = MMKV.defaultMMKV().getBoolean("MUSIC_VOICE_ON", true)
        soundVoiceOn = MMKV.defaultMMKV().getBoolean("SOUND_VOICE_ON", true)

        // Delayed so the background width is measured before the seek bars are set
        App.post(100) {
            // Skips the work if the view is gone before the 100 ms delay ends.
            if (view == null) return@post
            totalSeekbarWidth = requireView().findViewById<AppCompatImageView>(R.id.ivMusicBg).width
            // Setting progress runs the listeners below when the value changes, and that is what
            // sizes the rate images now that the width is known.
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) musicVoice else 0
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) soundVoice else 0
        }

        // The initial icon background comes from the stored level alone, before any seek bar
        // change.
        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSetting).setBackgroundResource(if (musicVoice > 0) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background)
        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSetting).setBackgroundResource(if (soundVoice > 0) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background)

        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Any change, whether from the user or from code, lands here. A progress of 0 counts
            // as off, and the on flag follows the value.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                musicVoice = progress
                musicVoiceOn = musicVoice > 0
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSetting).setBackgroundResource(
                    if (musicVoice > 0) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background
                )

                // Passes both bars' current progress, so the player always gets the pair, not just
                // the bar that moved.
                MediaPlayerHelper.getInstance().setVolumes(
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                )

                setRate(requireView().findViewById<AppCompatImageView>(R.id.ivMusicRate), musicVoice)
                val layoutParams = requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitch).layoutParams as? ConstraintLayout.LayoutParams
                // The knob has two positions: -6 dp when the level is 0 and 26 dp for any other
                // level.
                layoutParams?.setMarginStart(getDp(if (musicVoice == 0) -6 else 26))
                requireView().findViewById<AppCompatImageView>(R.id.ivMusicSwitch).layoutParams = layoutParams
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Follows the same steps as the music listener, using the sound views and fields.
                soundVoice = progress
                soundVoiceOn = soundVoice > 0
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSetting).setBackgroundResource(
                    if (soundVoice > 0) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background
                )

                MediaPlayerHelper.getInstance().setVolumes(
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                    requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
                )

                setRate(requireView().findViewById<AppCompatImageView>(R.id.ivSoundRate), soundVoice)

                val layoutParams = requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitch).layoutParams as? ConstraintLayout.LayoutParams
                layoutParams?.setMarginStart(getDp(if (soundVoice == 0) -6 else 26))
                requireView().findViewById<AppCompatImageView>(R.id.ivSoundSwitch).layoutParams = layoutParams
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Tapping toggles between 0 and a fixed 50, not the previous level. For example, a level
        // of 80 goes to 0 on the first tap and to 50 on the second. The progress change fires the
        // listener, which rewrites musicVoice and musicVoiceOn.
        requireView().findViewById<AppCompatImageView>(R.id.ivMusicSetting).setOnClickListener {
            musicVoiceOn = !musicVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = if (musicVoiceOn) 50 else 0
            requireView().findViewById<AppCompatImageView>(R.id.ivMusicSetting).setBackgroundResource(
                if (musicVoiceOn) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background
            )

            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }

        // Works like the music toggle: the sound level goes to 0 or to a fixed 50.
        requireView().findViewById<AppCompatImageView>(R.id.ivSoundSetting).setOnClickListener {
            soundVoiceOn = !soundVoiceOn
            requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = if (soundVoiceOn) 50 else 0
            requireView().findViewById<AppCompatImageView>(R.id.ivSoundSetting).setBackgroundResource(
                if (soundVoiceOn) R.drawable.bg_kpqznn_voice_setting_rate else R.drawable.bg_kpqznn_voice_setting_rate_background
            )

            MediaPlayerHelper.getInstance().setVolumes(
                requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress,
                requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress
            )
        }
    }

    /**
     * Scales the rate image to the level, e.g. a width of 300 px at progress 40 gives 300 * 40 /
     * 100 = 120 px. Integer division rounds down. A result of 0 becomes 1 px, which avoids a zero
     * width (in a ConstraintLayout that would mean match constraints). Before totalSeekbarWidth is
     * set, every level gives 1 px.
     */
    private fun setRate(rateView: AppCompatImageView, progress: Int) {
        val maxProgress = 100
        val width = totalSeekbarWidth * progress / maxProgress

        val layoutParams: ViewGroup.LayoutParams = rateView.layoutParams
        layoutParams.width = if (width == 0) 1 else width
        rateView.layoutParams = layoutParams
    }

    /**
     * Saves the settings before the dialog closes.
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
     * Cancelling through back or an outside touch takes this path, so it saves the settings here
     * too.
     */
    override fun onCancel(dialog: DialogInterface) {
        saveVoiceSetting()
        super.onCancel(dialog)
    }

    /**
     * Stores the fields, not the live seek bar values, under the same keys that initView reads.
     */
    private fun saveVoiceSetting() {
        MMKV.defaultMMKV().putInt("music_voice", musicVoice)
        MMKV.defaultMMKV().putInt("sound_voice", soundVoice)
        MMKV.defaultMMKV().putBoolean("MUSIC_VOICE_ON", musicVoiceOn)
        MMKV.defaultMMKV().putBoolean("SOUND_VOICE_ON", soundVoiceOn)
    }
}
