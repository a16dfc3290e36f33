/*
 * Bus event with no fields, so it carries no payload beyond its type.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AgentrewardEvent(): BusEvent
