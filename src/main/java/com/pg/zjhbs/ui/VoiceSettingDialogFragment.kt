/*
 * Shows a full-screen dialog with two seek bars that change the music and sound-effect volume
 * while they are dragged. When the view is built, the stored MMKV floats are scaled by 100 into
 * bar progress. Each bar change sends both bars' current values, divided by 100, to
 * MediaPlayerHelper. The two fields keep the latest progress so that either dismiss path can write
 * it back to MMKV as a float.
 */
package com.pg.zjhbs.ui

import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.util.MediaPlayerHelper
import com.sd02.common.base.BaseDialogFragment
import com.tencent.mmkv.MMKV

//音量设置弹框
class VoiceSettingDialogFragment : BaseDialogFragment() {

    /**
     * Latest music bar progress. The 50 only lasts until initView reads the stored value, and the
     * field is saved on dismiss.
     */
    private var musicVoice = 50
    private var soundVoice = 50

    /**
     * Widens the dialog window to match the parent in both directions. With no dialog or window,
     * the null-safe calls leave everything unchanged.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.MATCH_PARENT
        params?.width = width
        params?.height = height
        window?.attributes = params
    }

    override fun getLayoutId(): Int {
        return R.layout.zjhbs_dialog_voice_setting
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).clickWithSound {
            dismissAllowingStateLoss()
        }


        // A missing key falls back to 0.5f, which gives progress 50; a stored 0.25f gives 25.
        // toInt truncates rather than rounds.
        musicVoice = (MMKV.defaultMMKV().getFloat("music_voice", 0.5f) * 100).toInt()
        soundVoice = (MMKV.defaultMMKV().getFloat("sound_voice", 0.5f) * 100).toInt()
        // Progress is set before the listeners are attached, so these initial values do not
        // trigger setVolumes.
        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress = musicVoice
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress = soundVoice

        requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Runs for programmatic changes as well as drags, since fromUser is ignored. Both
                // bars are read again so the helper always gets the pair; music 80 with sound 30
                // gives setVolumes(0.8f, 0.3f).
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    musicVoice = progress
                    var musicVolume = requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress / 100f
                    var soundVolume = requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress / 100f;
                    MediaPlayerHelper.getInstance().setVolumes(musicVolume,soundVolume)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSound)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Same as the music listener, except that it records the sound bar's progress.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    soundVoice = progress
                    var musicVolume = requireView().findViewById<AppCompatSeekBar>(R.id.sbMusic).progress / 100f
                    var soundVolume = requireView().findViewById<AppCompatSeekBar>(R.id.sbSound).progress / 100f;
                    MediaPlayerHelper.getInstance().setVolumes(musicVolume,soundVolume)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
    }

    /**
     * Saves before calling super, so closing through ivClose keeps the values; progress 73 is
     * stored as 0.73f.
     */
    override fun dismissAllowingStateLoss() {
        MMKV.defaultMMKV().putFloat("music_voice", musicVoice / 100f)
        MMKV.defaultMMKV().putFloat("sound_voice", soundVoice / 100f)
        super.dismissAllowingStateLoss()
    }

    /**
     * Saves the same values on the plain dismiss path.
     */
    override fun dismiss() {
        MMKV.defaultMMKV().putFloat("music_voice", musicVoice / 100f)
        MMKV.defaultMMKV().putFloat("sound_voice", soundVoice / 100f)
        super.dismiss()
    }
}
