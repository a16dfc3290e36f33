/*
 * Room data-access interface for the GamesconctrlTypesinfoBean table: suspend calls read rows
 * whose id equals a string, read all rows, count them, clear the table and insert lists.
 */
package com.sd02.dobhallv.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean

@Dao
interface GameTypeDao{
    /**
     * 根据类型查询
     */
    @Query("SELECT * from GamesconctrlTypesinfoBean where id=:ctype")
    suspend fun getByCtype(ctype: String): List<GamesconctrlTypesinfoBean>

    /**
     * count(*) yields one row, so this returns the table's total row count, 0 when empty.
     */
    @Query("SELECT count(*) from GamesconctrlTypesinfoBean limit 1")
    suspend fun getCount(): Int

    /**
     * 查询所有数据
     */
    @Query("SELECT * from GamesconctrlTypesinfoBean")
    suspend fun getAll(): List<GamesconctrlTypesinfoBean>

    /**
     * 删除所有
     */
    @Query("delete from GamesconctrlTypesinfoBean")
    suspend fun deleteAll()

    /**
     * 插入
     */
    @Insert
    suspend fun insert(gameTypes:List<GamesconctrlTypesinfoBean>)

}
