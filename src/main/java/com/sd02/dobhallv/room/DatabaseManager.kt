/*
 * Builds AppDatabase in a file named games-hallv on the first access to db and returns that same
 * instance afterwards. Kotlin's lazy is synchronized by default, so concurrent first calls still
 * create only one.
 */
package com.sd02.dobhallv.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.sd02.common.app.App

object DatabaseManager {

    // 定义方法为外部提供单例database对象
    val db: AppDatabase by lazy {
        Room.databaseBuilder(App.instance, AppDatabase::class.java, "games-hallv")
                .allowMainThreadQueries() // 房间不允许在UI线程上运行
                .addCallback(object : RoomDatabase.Callback() {
                    // This callback only calls super, so a new database starts with empty tables
                    // and no seed rows.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .fallbackToDestructiveMigration()
                .build()
    }
}
