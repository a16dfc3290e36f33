package com.sd02.dobhallv.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.sd02.common.adapter.HolderData

/**
 * <p>GAME平台实体数据</p>
 */
@Entity(tableName = "gamesconctrlPlatsinfo")
data class GamesconctrlPlatsinfoBean(@PrimaryKey(autoGenerate = true) @Expose(serialize = false, deserialize = false) var autoId: Int = 0,
                                     val a_icon: String?, val a_icon_desc: String?, val al_icon: String?,
                                     val animation_style: String?, val bottom_color: Int, var cid: Int,
                                     val desc: String?, val gn_icon: String?, val is_d: Int, val is_g: Int,
                                     val is_o: Int, var maid: Int, val p_code: String?, val p_icon: String?,
                                     val p_icon_desc: String?, val p_name: String?, val pl_icon: String?,
                                     val w_icon: String?, val w_icon_desc: String?, val wl_icon: String?
) : HolderData {
    //本地数据选中
    @Ignore
    @Expose(serialize = false, deserialize = false)
    var select: Boolean = false
}
