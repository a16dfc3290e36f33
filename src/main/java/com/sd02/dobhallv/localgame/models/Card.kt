/*
 * Ties a playId and image to a view with mutable start, end and scale values; since data-class
 * equality uses these, hashCode changes after mutation.
 */
package com.sd02.dobhallv.localgame.models

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.adapter.HolderData

data class Card(
    val playId: Int,
    var imgId: Int,
    var cardView: AppCompatImageView,
    var startX: Float,
    var startY: Float,
    var endX: Float,
    var endY: Float,
    var scale: Float,
    var cardView2: AppCompatImageView? = null
):HolderData {
}
