/*
 * Room data-access interface for the users table: suspend calls save, update and delete UserBean
 * rows, look one up by username or id, list all rows and clear the table.
 */
package com.sd02.dobhallv.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sd02.dobhallv.models.UserBean

@Dao
interface UserDao {

    @Insert
    suspend fun save(vararg user: UserBean)

    /**
     * Returns null when no row has that username.
     */
    @Query("SELECT * from users where username=:username")
    suspend fun findUserByUsername(username: String):UserBean?

    @Update
    suspend fun update(vararg username: UserBean)

    @Delete
    suspend fun delete(vararg user: UserBean)

    @Query("SELECT * from users where id=:id")
    suspend fun findUserById(id: Int): UserBean?

    /**
     * 查询所有数据
     */
    @Query("SELECT * from users")
    suspend fun getAll(): List<UserBean>


    @Query("delete from users")
    suspend fun deleteAll()
}
