/*
 * Marker type accepted as the event by the posting helpers below.
 */
package com.sd02.common.event

interface BusEvent
