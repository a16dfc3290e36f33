/*
 * Names the seven seat directions a player can hold in the table view.
 */
package com.pg.zjhbs.model

enum class PlayerOrientation {
    MINE, LEFT1, LEFT2, LEFT3, RIGHT1, RIGHT2, RIGHT3
}
