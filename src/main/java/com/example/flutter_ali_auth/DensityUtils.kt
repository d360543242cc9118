/*
 * Pixel helpers that read the context's display metrics and dimension resources.
 */
package com.example.flutter_ali_auth

import android.content.Context

object DensityUtils {

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The added 0.5 rounds to the nearest dp: 100 px at density 3 is 33.3 + 0.5, which truncates
     * to 33.
     */
    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun dimen2pxOffset(context: Context, resId: Int): Int = context.resources.getDimensionPixelOffset(resId)
}
