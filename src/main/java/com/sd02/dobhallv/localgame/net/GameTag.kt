/*
 * Collects the string tags of the game socket interface, one constant per tag, inside a companion
 * object so callers read them as GameTag.login without making an instance. Each value equals its
 * constant's name except brnn_gameover. No two constants share a value, so a lookup or a when over
 * them can never match two branches.
 */
package com.sd02.dobhallv.localgame.net

/**
 * 游戏socket接口
 */
class GameTag {
    /**
     * Every member is a const val String, so each can also appear where Kotlin requires a
     * compile-time constant, such as an annotation argument.
     */
    companion object{
        const val login: String = "login"
        const val login_success: String = "login_success"
        /**
         * The sixteen entries from here through login_failed_nousemoney all begin with
         * login_failed_ and differ only in the suffix after it.
         */
        const val login_failed_auth: String = "login_failed_auth"
        const val login_failed_full: String = "login_failed_full"
        const val login_failed_timeout: String = "login_failed_timeout"
        const val login_failed_inactive: String = "login_failed_inactive"
        const val login_failed_guest: String = "login_failed_guest"
        const val login_failed_x: String = "login_failed_x"
        const val login_failed_notexist: String = "login_failed_notexist"
        const val login_failed_maxloseday: String = "login_failed_maxloseday"
        const val login_failed_closed: String = "login_failed_closed"
        const val login_failed_ip: String = "login_failed_ip"
        const val login_failed_lowlv: String = "login_failed_lowlv"
        const val login_failed_leaving: String = "login_failed_leaving"
        const val login_failed_paramwrong: String = "login_failed_paramwrong"
        const val login_failed_nomoney: String = "login_failed_nomoney"
        const val login_failed_assetsover: String = "login_failed_assetsover"
        const val login_failed_nousemoney: String = "login_failed_nousemoney"
        /**
         * From here on the tags share no prefix, and several differ by a single word, such as
         * chip, chip_in, chip_ok and chip_end, so each one has to be matched in full.
         */
        const val sit: String = "sit"
        const val ready: String = "ready"
        const val quit: String = "quit"
        const val ok: String = "ok"
        const val run: String = "run"
        const val seatinfo: String = "seatinfo"
        const val seatlist: String = "seatlist"
        const val freetime: String = "freetime"
        const val start: String = "start"
        const val notcontinue: String = "notcontinue"
        const val re_enter: String = "re_enter"
        const val start_chip: String = "start_chip"
        const val chip_in: String = "chip_in"
        const val grab_banker_info: String = "grab_banker_info"
        const val chip: String = "chip"
        const val chip_list: String = "chip_list"
        const val chip_ok: String = "chip_ok"
        const val chip_end: String = "chip_end"
        const val deal: String = "deal"
        const val bet: String = "bet"
        const val mybet: String = "mybet"
        const val commit: String = "commit"
        const val end: String = "end"
        const val re_banker: String = "re_banker"
        const val update_intomoney: String = "update_intomoney"
        const val game_over: String = "game_over"
        const val changedesk: String = "changedesk"
        const val grab_banker_result: String = "grab_banker_result"
        const val chip_deal: String = "chip_deal"
        const val chip_result: String = "chip_result"
        const val come: String = "come"
        const val waitplayerbet: String = "waitplayerbet"
        /**
         * Its value is gameover without the underscore, which keeps it distinct from game_over
         * above even though the two names look alike.
         */
        const val brnn_gameover: String = "gameover"
        const val enter: String = "enter"
        const val late: String = "late"
        const val ask_banker: String = "ask_banker"
        const val chip_late: String = "chip_late"
        const val game_active: String = "game_active"
        const val game_start: String = "game_start"
        const val extrainfo: String = "extrainfo"
        /**
         * Although it ends in failed_auth like login_failed_auth, it does not carry the
         * login_failed_ prefix.
         */
        const val room_entry_failed_auth: String = "room_entry_failed_auth"
    }
}
