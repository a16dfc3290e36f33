/*
 * Plays one looping background track through a MediaPlayer and short sound effects through a
 * SoundPool for the whole app, through a lazily created singleton. init() must run before the
 * rest: it reads saved volume levels and on/off flags from MMKV, builds both players and registers
 * a volume listener. playMusicVoice prepares a track asynchronously, and the prepared listener,
 * pause(), resume() and the isPaused/isPrepared flags together decide when start() is called.
 * playSoundVoice queues effects in soundList, and the load-complete listener plays them. destroy()
 * releases both players.
 */
package com.pg.zjhbs.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import com.sd02.common.app.App
import com.sd02.common.util.AppUtil
import com.tencent.mmkv.MMKV

@SuppressLint("StaticFieldLeak")
class MediaPlayerHelper private constructor(){
    companion object {
        /**
         * Renames the JVM getter of the delegated property so it does not clash with the
         * getInstance() function below.
         */
        @get:JvmName("lazyInstance")
        private val instance: MediaPlayerHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MediaPlayerHelper()
        }

        fun getInstance() = instance
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * True from onPrepared until the next playMusicVoice or destroy; pause() and resume() act only
     * while it is set.
     */
    private var isPrepared = false
    /**
     * Set by pause() and cleared by resume(), so a prepare that finishes while paused does not
     * start playback.
     */
    private var isPaused = false
    /**
     * Volume in the 0..1 range passed to setVolume; it stays 1 until init() loads the saved value.
     */
    private var musicVoice = 1f
    private var soundVoice = 1f
    private var musicVoiceOn = true
    private var soundVoiceOn = true

    private var soundPool: SoundPool? = null
    /**
     * Samples whose load has been requested but has not completed yet; each entry is removed once
     * it is played.
     */
    private val soundList = mutableListOf<Sound>()
    /**
     * Holds the value last returned by SoundPool.load in playSoundVoice.
     */
    private var streamId: Int? = null

    private var volumeChangeHelper: VolumeChangeHelper? = null

    fun init(){
        // A second call does nothing while a player exists; after destroy() or the error listener
        // sets it to null, init() rebuilds everything.
        if (mediaPlayer != null) return

        run {
            musicVoice = MMKV.defaultMMKV().getFloat("music_voice", 0.5f)
            musicVoiceOn = MMKV.defaultMMKV().getBoolean("music_voice_on", true)
            // A switched-off channel keeps playing at zero volume, so a saved 0.5 with the flag
            // false gives 0f.
            if (!musicVoiceOn) musicVoice = 0f
            mediaPlayer = MediaPlayer().apply {
                setOnCompletionListener {}
            }
            // Returning true marks the error as handled, so the completion listener is not called;
            // later mediaPlayer?. calls do nothing until init() runs again.
            mediaPlayer?.setOnErrorListener { _, _, _ ->
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
                true
            }
            // Starts only if not paused and the device music stream is above zero; otherwise it
            // stays prepared until resume() or a volume-up event starts it.
            mediaPlayer?.setOnPreparedListener {
                isPrepared = true
                val audio = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                // A missing AudioManager counts as volume 0, so playback does not start.
                if (!isPaused && (audio?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0)
                    mediaPlayer?.start()
            }
        }

        run {
            soundVoice = MMKV.defaultMMKV().getFloat("sound_voice", 0.5f)
            soundVoiceOn = MMKV.defaultMMKV().getBoolean("sound_voice_on", true)
            if (!soundVoiceOn) soundVoice = 0f
            // Releases any earlier pool and drops queued entries whose sample ids belonged to it.
            soundPool?.release()
            soundList.clear()
            soundPool = SoundPool.Builder().apply {
                setMaxStreams(16)
                setAudioAttributes(
                    AudioAttributes.Builder().apply {
                        setUsage(AudioAttributes.USAGE_MEDIA)
                        setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    }.build()
                )
            }.build()
            // A queued sound is played as soon as its sample has finished loading
            soundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
                val sound = soundList.firstOrNull { it.id == sampleId } ?: return@setOnLoadCompleteListener
                // Plays at priority 1 with the queued loop count and rate, so a loopTimes of 0
                // plays the sample once.
                soundPool?.play(sound.id, soundVoice, soundVoice, 1, sound.loopTimes, sound.rate)
                soundList.remove(sound)
            }
        }

        run {
            volumeChangeHelper = VolumeChangeHelper(App.instance)
            volumeChangeHelper?.registerVolumeChangeListener(object : VolumeChangeHelper.VolumeChangeListener{
                override fun onVolumeDownToMin() {
                    // Music is paused only while the app is in the foreground and the track is
                    // actually playing.
                    if (AppUtil.isAppForeground() && isPlaying())
                        mediaPlayer?.pause()
                }

                override fun onVolumeUp() {
                    if (AppUtil.isAppForeground())
                        mediaPlayer?.start()
                }
            })
        }
    }

    /**
     * The music level takes effect at once; the effect level is used for samples whose loading
     * completes afterwards.
     */
    fun setVolumes(musicVoice: Float, soundVoice: Float){
        this.musicVoice = musicVoice
        this.soundVoice = soundVoice
        mediaPlayer?.setVolume(musicVoice, musicVoice)
    }

    fun playSoundVoice(filename: String, loopTimes: Int = 0, rate: Float = 1f){
        // Effects are dropped while an existing player is not playing; with no player at all they
        // still go through.
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) return
        val audio = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (audio?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) return
        val fd = App.instance.assets?.openFd("audios/$filename") ?: return
        try {
            // The inner finally closes the descriptor after load has read it, even if load throws;
            // the outer catch then logs the error.
            streamId = try { soundPool?.load(fd, 0) } finally { fd.close() }
            if (streamId != null) soundList.add(Sound(streamId!!, filename, loopTimes, rate))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun stopSoundVoice(){
        streamId?.apply { soundPool?.stop(streamId!!) }
    }

    fun playMusicVoice(fileName: String) {
        // Cleared first so pause() and resume() leave the track being replaced alone until
        // onPrepared sets it again.
        isPrepared = false
        try {
            val afd = App.instance.assets.openFd("audios/$fileName")
            // Returns the player to the idle state, so setDataSource is allowed after an earlier
            // track.
            mediaPlayer?.reset()
            mediaPlayer?.isLooping = true
            mediaPlayer?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            // The offset and length pick the asset's own range out of the shared file descriptor.
            try { mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length) } finally { afd.close() }
            mediaPlayer?.setVolume(musicVoice, musicVoice)
            // Returns at once; playback begins in the prepared listener.
            mediaPlayer?.prepareAsync()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pause() {
        isPaused = true
        // isPaused is set first, so a prepare that completes later will not start the music.
        if ((mediaPlayer == null || mediaPlayer!!.isPlaying) && isPrepared) mediaPlayer?.pause()
    }

    fun resume() {
        isPaused = false
        // Starts only a prepared track, and only when the device music volume is above zero.
        if (!isPlaying() && isPrepared) {
            val audio = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if ((audio?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0)
                mediaPlayer?.start()
        }
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    fun destroy() {
        // Volume callbacks are removed before the players are released.
        volumeChangeHelper?.unregisterReceiver()

        mediaPlayer?.release()
        mediaPlayer = null

        soundPool?.release()
        soundPool = null

        isPrepared = false
    }

    private data class Sound(val id: Int, val filename: String, val loopTimes: Int, val rate: Float)
}
