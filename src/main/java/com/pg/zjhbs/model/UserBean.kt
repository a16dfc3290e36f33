/*
 * Holds account credentials and profile fields, most of them mutable so they can be edited in
 * place.
 */
package com.pg.zjhbs.model

data class UserBean(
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
    val id:String?,
    var isLogin:Int = 1,
)
