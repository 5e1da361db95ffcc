/*
 * Loads a bitmap for one URL off the main thread. It returns the memory-cached copy when one
 * exists; otherwise it downloads the image over HTTP(S), decodes it and caches any result. It then
 * sets the image on the ImageView if that view still exists.
 */
package app.image.loader

import app.sdk.core.lib.cache.BitmapCache
import app.sdk.core.lib.net.SslConfig
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * AsyncTask untuk download gambar dari URL dan cache.
 */
class ImageLoadTask(
    private val imageUrl: String,
    imageView: ImageView
) : AsyncTask<Void, Void, Bitmap?>() {
    /**
     * Held weakly so a pending task does not keep the view alive; onPostExecute skips the update
     * once the view is collected.
     */
    private val imageViewRef = WeakReference(imageView)

    override fun doInBackground(vararg params: Void?): Bitmap? {
        val cache = BitmapCache.instance
        // Cek cache dulu
        cache.memoryCache.get(imageUrl)?.let { return it }

        // Download gambar dari URL
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(imageUrl)
            connection = url.openConnection() as HttpURLConnection
            if (connection is HttpsURLConnection) {
                    // The default socket factory is replaced only when SslConfig supplies one.
                    SslConfig.socketFactory?.let { connection.sslSocketFactory = it }
            }
            connection.doInput = true
            connection.connect()
            // Any status other than 200, such as 404 or 304, yields null without reading the body.
            val inputStream: InputStream? = if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream else null
            if (inputStream != null) {
                val bitmap: Bitmap? = inputStream.use { BitmapFactory.decodeStream(it) }
                // decodeStream gives null when the data is no image
                if (bitmap != null) {
                    cache.memoryCache.put(imageUrl, bitmap)
                }
                bitmap
            } else null
        } catch (e: IOException) {
            // Network and malformed-URL failures (MalformedURLException is an IOException) return
            // null, so no image is set.
            null
        } finally {
            // Runs after every cache miss, on success and failure alike.
            connection?.disconnect()
        }
    }

    override fun onPostExecute(result: Bitmap?) {
        // A null result leaves the view's current image unchanged.
        imageViewRef.get()?.let { iv ->
            if (result != null) {
                iv.setImageBitmap(result)
            }
        }
    }
}
