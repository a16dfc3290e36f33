/*
 * Carries a mail's recipient nickname, title, content and integer type.
 */
package com.sd02.dobhallv.models

data class WriteMailParams(
    val to_nickname: String,
    val mail_title: String,
    val mail_content: String,
    val mail_type: Int,
)
