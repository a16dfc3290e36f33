/*
 * Marker type whose implementors are Serializable, so process can read them from a Bundle.
 */
package com.sd02.common.data

import java.io.Serializable

interface IKeepProguard : Serializable
