/*
 * Holds one game type record that Room stores in the gameType table and that can serve as adapter
 * holder data; only id, cid, maid and select can change after construction.
 */
package com.sd02.dobhallv.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.sd02.common.adapter.HolderData

/**
 * With autoGenerate, Room treats an id of 0 as unset and assigns a new key on insert.
 */
@Entity(tableName = "gameType")
data class GamesconctrlTypesinfoBean(
    @PrimaryKey(autoGenerate = true)
    @Expose(serialize = false, deserialize = false)
    var id: Int = 0,

    val a_icon: String?,
    val a_icon_desc: String?,
    val al_icon: String?,
    val bg_style: Int,
    var cid: Int,
    val ctype: String?,
    val desc: String?,
    val is_d: Int,
    val is_o: Int,
    val list_style: Int,
    var maid: Int,
    val name: String?,
    val p_icon: String?,
    val p_icon_desc: String?,
    val pl_icon: String?,
    val show_p: Int,
    val title_icon: String?,
    val w_icon: String?,
    val w_icon_desc: String?,
    val wl_icon: String?,

    var select: Boolean = false
) : HolderData
