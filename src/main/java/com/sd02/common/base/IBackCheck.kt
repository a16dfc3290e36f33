/*
 * Hook to veto back navigation; allowBack defaults to true, which permits going back.
 */
package com.sd02.common.base

interface IBackCheck {

    fun allowBack(): Boolean = true
}
