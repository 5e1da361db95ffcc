package app.sdk.core.lib.cache

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Shared in-memory cache of downloaded bitmaps, keyed by URL.
 */
class BitmapCache private constructor() {
    val memoryCache = LruCache<String, Bitmap>(50)

    companion object {
        val instance = BitmapCache()
    }
}
