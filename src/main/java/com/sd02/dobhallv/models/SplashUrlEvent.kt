package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * Posted once the splash image at url has been downloaded, so the splash can show it.
 */
class SplashUrlEvent(val url: String) : BusEvent
