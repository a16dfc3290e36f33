/*
 * Room data-access interface for the GamesconctrlGamesinfoNewItem table. Single games are found by
 * gt, and groups by cid, optionally narrowed by p_code. Reads, counts, deletes and list inserts
 * are all suspend calls. The collect column is written either for every row at once or for rows
 * picked by one gt or a list of gt values.
 */
package com.sd02.dobhallv.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem

/**
 * getByGt returns null when no row has that gt. searchGameByName wraps the name in % on both
 * sides, so it matches any name containing it; SQLite LIKE ignores ASCII case, and a % or _ inside
 * the name acts as a wildcard. randomGames returns at most 30 rows, in a new random order on each
 * call. Both updateCollect overloads return how many rows changed, 0 when no gt matches; the list
 * form expands into an IN clause. insert sets no conflict strategy, so Room's default abort
 * applies and a primary-key clash fails the whole call.
 */
@Dao
interface GamesconctrlGamesinfoNewDao {

    /**
     * 根据gt查询
     */
    @Query("select * from GamesconctrlGamesinfoNewItem where gt =:gt")
    suspend fun getByGt(gt: String): GamesconctrlGamesinfoNewItem?


    /**
     * 根据cid和p_code统计数量
     */
    @Query("select count(*) from GamesconctrlGamesinfoNewItem where cid =:cid and p_code=:p_code")
    suspend fun count(cid: Int, p_code: String): Int

    /**
     * 根据游戏名称查询
     */
    @Query("select * from GamesconctrlGamesinfoNewItem where name like '%' || :name || '%'")
    suspend fun searchGameByName(name: String): List<GamesconctrlGamesinfoNewItem>

    /**
     * 查询所有数据
     */
    @Query("select * from GamesconctrlGamesinfoNewItem")
    suspend fun getAll(): List<GamesconctrlGamesinfoNewItem>

    /**
     * 随机数据
     */
    @Query("select * from GamesconctrlGamesinfoNewItem ORDER BY RANDOM() LIMIT 30")
    suspend fun randomGames(): List<GamesconctrlGamesinfoNewItem>

    /**
     * 查询某大类下所有数据
     */
    @Query("select * from GamesconctrlGamesinfoNewItem where cid = :cid")
    suspend fun getByCid(cid: Int): List<GamesconctrlGamesinfoNewItem>

    /**
     * 查询某大类下所有数据
     */
    @Query("select * from GamesconctrlGamesinfoNewItem where cid = :cid and p_code = :p_code")
    suspend fun getByCidAndPCode(cid: Int, p_code: String): List<GamesconctrlGamesinfoNewItem>

    /**
     * 删除某大类下所有数据
     */
    @Query("delete from GamesconctrlGamesinfoNewItem where cid = :cid")
    suspend fun deleteByCid(cid: Int)

    /**
     * 删除某大类下所有数据
     */
    @Query("delete from GamesconctrlGamesinfoNewItem where cid = :cid and p_code = :p_code")
    suspend fun deleteByCidAndPCode(cid: Int, p_code: String)

    /**
     * 删除所有
     */
    @Query("delete from GamesconctrlGamesinfoNewItem")
    suspend fun deleteAll()

    /**
     * 插入
     */
    @Insert
    suspend fun insert(gameTypes: List<GamesconctrlGamesinfoNewItem>)

    /**
     * 清空所有的未收藏
     */
    @Query("update GamesconctrlGamesinfoNewItem set collect = 1")
    suspend fun seAllDataUntCollect()

    /**
     * 修改收藏状态
     * @param[collect] 收藏状态
     * @param[gt] 游戏gt
     */
    @Query("update GamesconctrlGamesinfoNewItem set collect = :collect where gt = :gt")
    suspend fun updateCollect(collect: Int, gt: String):Int

    /**
     * 修改收藏状态
     * @param[collect] 收藏状态
     * @param[gtList] 游戏gt列表
     */
    @Query("update GamesconctrlGamesinfoNewItem set collect = :collect where gt in (:gtList)")
    suspend fun updateCollect(collect: Int, gtList: List<String>):Int

}
