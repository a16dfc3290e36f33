/*
 * Class-level annotation carrying an integer layout id.
 */
package com.sd02.common.adapter

@Target(AnnotationTarget.CLASS)
annotation class LayoutId(val id: Int)
