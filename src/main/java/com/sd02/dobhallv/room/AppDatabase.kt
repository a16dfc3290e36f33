/*
 * Declares the Room database schema over four entity classes, with one abstract DAO accessor for
 * each group of data. Room generates the implementation, and DatabaseManager builds the single
 * instance.
 */
package com.sd02.dobhallv.room

import androidx.room.Database
import androidx.room.RoomDatabase

import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.models.UserBean

import com.sd02.dobhallv.room.dao.GameTypeDao
import com.sd02.dobhallv.room.dao.GamesconctrlGamesinfoNewDao
import com.sd02.dobhallv.room.dao.GamesconctrlPlatsinfoBeanDao
import com.sd02.dobhallv.room.dao.UserDao

/**
 * If version changes without a Migration, stored rows are wiped on upgrade, because
 * DatabaseManager enables destructive fallback. exportSchema = false writes no schema file.
 */
@Database(entities = [
        UserBean::class,
        GamesconctrlTypesinfoBean::class,
        GamesconctrlGamesinfoNewItem::class,
        GamesconctrlPlatsinfoBean::class], version = 18, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    abstract fun gameTypeDao(): GameTypeDao

    abstract fun gamesconctrlGamesinfoNewDao(): GamesconctrlGamesinfoNewDao

    abstract fun gamesconctrlPlatsinfoBeanDao(): GamesconctrlPlatsinfoBeanDao
}
