/*
 * Four string keys kept in a companion object, read without an instance, paired for music and
 * sound.
 */
package com.pg.zjhbs.config

class SpConstants {
    companion object {
        const val MUSIC_VOICE_ON = "music_voice_on"
        const val MUSIC_VOICE = "music_voice"
        const val SOUND_VOICE_ON = "sound_voice_on"

        const val SOUND_VOICE = "sound_voice"
    }
}
