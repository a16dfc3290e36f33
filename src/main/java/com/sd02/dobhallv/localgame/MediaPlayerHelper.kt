/*
 * Plays local game audio from assets/audios: a MediaPlayer loops the music and a SoundPool plays
 * effects. init() must run first, because both players are made there and the other calls do
 * nothing while they are null; after destroy(), init() builds them again. Each effect is loaded on
 * every play and started by the load-complete listener, which finds the pending request in
 * soundList. Music and effects are skipped while the device music stream is at 0.
 */
package com.sd02.dobhallv.localgame

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import com.sd02.common.app.App
import com.tencent.mmkv.MMKV

/**
 * One process-wide player for the local games: a looping MediaPlayer for the background music and
 * a SoundPool for effects. Files come from assets/audios/. Levels are 0..100 as the voice dialogs
 * store them (MMKV music_voice / sound_voice, MUSIC_VOICE_ON / SOUND_VOICE_ON).
 */
@SuppressLint("StaticFieldLeak")
class MediaPlayerHelper private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so all callers share one instance.
         */
        val instance: MediaPlayerHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MediaPlayerHelper()
        }

        /**
         * Java sees getInstanceFn(), which avoids a clash with the getInstance() getter of
         * instance.
         */
        @JvmName("getInstanceFn")
        fun getInstance() = instance
    }

    private var mediaPlayer: MediaPlayer? = null
    private var isPrepared = false
    /**
     * A prepare that finishes while this is set does not start the music.
     */
    private var isPaused = false
    /**
     * Both volumes are fractions, e.g. level 40 is 0.4.
     */
    private var musicVoice = 1f
    private var soundVoice = 1f

    private var soundPool: SoundPool? = null
    private val soundList = mutableListOf<Sound>()
    /**
     * Only the last started effect's stream is kept, so stopSoundVoice stops just that one.
     */
    private var streamId: Int? = null

    fun init() {
        // A second call keeps the existing players and volumes. After destroy() or a player error,
        // mediaPlayer is null and everything is built again.
        if (mediaPlayer != null) return
        val mmkv = MMKV.defaultMMKV()
        // A switched-off channel gets 0 whatever its level; switched on at level 60 it gets 0.6.
        musicVoice = if (mmkv.getBoolean("MUSIC_VOICE_ON", true)) mmkv.getInt("music_voice", 100) / 100f else 0f
        soundVoice = if (mmkv.getBoolean("SOUND_VOICE_ON", true)) mmkv.getInt("sound_voice", 100) / 100f else 0f

        mediaPlayer = MediaPlayer()
        // On error the player is dropped; effects keep working, music stays off until init() again.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            mediaPlayer?.release()
            mediaPlayer = null
            isPrepared = false
            true
        }
        // Music requested before preparing ends starts here, unless paused or the device volume is
        // 0.
        mediaPlayer?.setOnPreparedListener {
            isPrepared = true
            if (!isPaused && streamVolume() > 0) mediaPlayer?.start()
        }

        // Releasing the old pool drops its pending loads, and the list is cleared with it.
        soundPool?.release()
        soundList.clear()
        // Plays up to 16 effects at once.
        soundPool = SoundPool.Builder()
            .setMaxStreams(16)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            ).build()
        // A sample is played once its loading has finished.
        soundPool?.setOnLoadCompleteListener { pool, sampleId, _ ->
            val sound = soundList.firstOrNull { it.id == sampleId } ?: return@setOnLoadCompleteListener
            // Plays once at soundVoice on both channels, with priority 1, no loop and normal rate.
            // The request then leaves the pending list, but the sample stays loaded in the pool.
            streamId = pool.play(sound.id, soundVoice, soundVoice, 1, 0, 1f)
            soundList.remove(sound)
        }
    }

    /**
     * music and sound are slider levels 0..100.
     */
    fun setVolumes(music: Int, sound: Int) {
        // Does not read the MMKV switches. A sound level of 0 stops new effects, and the running
        // music takes the new level at once.
        musicVoice = music / 100f
        soundVoice = sound / 100f
        mediaPlayer?.setVolume(musicVoice, musicVoice)
    }

    fun playSoundVoice(fileName: String) {
        if (soundVoice <= 0f || streamVolume() == 0) return
        try {
            // The descriptor is closed as soon as load returns, even if load throws.
            val fd = App.instance.assets.openFd("audios/$fileName")
            // With no pool, load gives null and nothing is queued.
            val id = try { soundPool?.load(fd, 1) } finally { fd.close() } ?: return
            soundList.add(Sound(id, fileName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopSoundVoice() {
        streamId?.let { soundPool?.stop(it) }
    }

    fun playMusicVoice(fileName: String) {
        // Until the new file is prepared, pause and resume only set the flag.
        isPrepared = false
        try {
            val afd = App.instance.assets.openFd("audios/$fileName")
            // Resetting lets a new file replace the one playing.
            mediaPlayer?.reset()
            mediaPlayer?.isLooping = true
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            try { mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) } finally { afd.close() }
            mediaPlayer?.setVolume(musicVoice, musicVoice)
            // Playback starts in the prepared listener.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        isPaused = true
        // An unprepared player is left alone; isPaused decides when preparing ends.
        if (isPrepared && mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    fun resume() {
        isPaused = false
        if (isPrepared && mediaPlayer?.isPlaying == false && streamVolume() > 0) mediaPlayer?.start()
    }

    fun destroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        soundPool?.release()
        soundPool = null
        soundList.clear()
        streamId = null
        isPrepared = false
    }

    private fun streamVolume(): Int {
        // Reads the device music stream level, which is 0 when the audio service is missing.
        val audio = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audio?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    private data class Sound(val id: Int, val fileName: String)
}
