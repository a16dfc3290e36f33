/*
 * Fields of a mail-style feedback message sent to a nickname.
 */
package com.pg.zjhbs.config

data class FeedbackParams(
    val to_nickname: String,
    val mail_title: String,
    val mail_content: String,
    val mail_type: Int
)
