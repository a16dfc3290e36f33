/*
 * Marker type for the options passed to ILoadable.loadData.
 */
package com.sd02.common.base.stateful.loadable

interface LoadRequest
