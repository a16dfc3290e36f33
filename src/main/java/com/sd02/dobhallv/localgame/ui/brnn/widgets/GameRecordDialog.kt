package com.sd02.dobhallv.localgame.ui.brnn.widgets

/**
 * 百人牛牛游戏记录: the records dialog of the Niu-Niu tables serves BRNN too (records of the gt it is given).
 */
typealias GameRecordDialog = com.sd02.dobhallv.localgame.ui.dznn.widgets.GameRecordDialog
