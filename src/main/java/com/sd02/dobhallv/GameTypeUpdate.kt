/*
 * Replaces every stored game type with the given list by deleting all rows, then inserting the new
 * ones.
 */
package com.sd02.dobhallv

import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.room.DatabaseManager

suspend fun updateGameTypes(list: List<GamesconctrlTypesinfoBean>){
    DatabaseManager.db.gameTypeDao().deleteAll()
    DatabaseManager.db.gameTypeDao().insert(list)
}
