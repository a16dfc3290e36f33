/*
 * Describes one game-info record kept as a row of a Room table and usable as HolderData. Only
 * autoId, is_collect, maid and cid are var, so only they can be reassigned after construction. All
 * other fields are fixed once built, and most string fields and bottom_color are nullable.
 */
package com.sd02.dobhallv.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.sd02.common.adapter.HolderData

/**
 * Room replaces the default autoId of 0 with a generated key on insert. The id field is a plain
 * column with no unique constraint, so rows sharing an id can coexist.
 */
@Entity(tableName = "gamesconctrlGamesinfoNew")
data class GamesconctrlGamesinfoNewItem(
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false, deserialize = false)
    var autoId: Int = 0,
    val a_icon: String?,
    val a_icon_desc: String?,
    val al_icon: String?,
    val animation_style: String?,
    val app_corner_icon: String?,
    val bottom_color: Int?,
    val desc: String?,
    val gc: String?,
    val gn_icon: String?,
    val gt: String?,
    val gtn: String?,
    val icon_s: Int,
    val id: Int,
    var is_collect: Int,
    val is_d: Int,
    val is_o: Int,
    var maid: Int,
    val p_code: String?,
    val p_icon: String?,
    val p_icon_desc: String?,
    val pc_corner_icon: String?,
    val pl_icon: String?,
    val screen: Int,
    val w_icon: String?,
    val w_icon_desc: String?,
    val wap_corner_icon: String?,
    val wl_icon: String?,
    val star_level:Int,
    var cid: Int
) : HolderData
