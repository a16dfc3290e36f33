/*
 * Stores a user's login and profile fields as Room rows in table users. Room treats autoId's
 * default of 0 as unset and generates a key on insert. isLogin defaults to 1, while profile fields
 * stay nullable.
 */
package com.sd02.dobhallv.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity(tableName = "users")
data class UserBean(
    @PrimaryKey(autoGenerate = true)
    @Expose(deserialize = false, serialize = false)
    var autoId: Int = 0,
    var username: String,
    var password: String,
    var guest: Int,
    var nickname: String?,
    var birthday: String?,
    var realname: String?,
    var qq: String?,
    var telephone: String?,
    var wechat: String?,
    var email: String?,
    val id: String?,
    var isLogin: Int = 1
)
