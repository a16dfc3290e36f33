/*
 * Holds one Memberinfo; ComeEvent carries it inside a BaseBean.
 */
package com.sd02.dobhallv.localgame.models

data class ComeBean(
    val memberinfo: Memberinfo
)
