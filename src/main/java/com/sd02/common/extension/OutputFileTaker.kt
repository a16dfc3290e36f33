package com.sd02.common.extension

import java.io.File

/**
 * Private, so visible only in this file. The file starts null and can be replaced.
 */
private class OutputFileTaker(var file: File? = null)
