/*
 * Room data-access interface for the GamesconctrlPlatsinfoBean table: suspend calls read rows by
 * cid or all rows, delete by cid or everything, and insert lists.
 */
package com.sd02.dobhallv.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean

/**
 * insert sets no conflict strategy, so Room's default abort applies and a list holding an existing
 * primary key fails; reloading a cid needs deleteByCid or deleteAll first.
 */
@Dao
interface GamesconctrlPlatsinfoBeanDao {


    /**
     * 根据cid查询
     */
    @Query("select * from GamesconctrlPlatsinfoBean where cid =:cid")
    suspend fun getByCid(cid: Int): List<GamesconctrlPlatsinfoBean>

    /**
     * 查询所有数据
     */
    @Query("select * from GamesconctrlPlatsinfoBean")
    suspend fun getAll(): List<GamesconctrlPlatsinfoBean>

    /**
     * 删除某大类下所有数据
     */
    @Query("delete from GamesconctrlPlatsinfoBean where cid = :cid")
    suspend fun deleteByCid(cid: Int)

    /**
     * 删除所有
     */
    @Query("delete from GamesconctrlPlatsinfoBean")
    suspend fun deleteAll()

    /**
     * 插入
     */
    @Insert
    suspend fun insert(gameTypes: List<GamesconctrlPlatsinfoBean>)

}
