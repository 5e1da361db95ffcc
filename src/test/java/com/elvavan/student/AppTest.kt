/*
 * Checks that the main activity reaches the resumed state, and that ImageLoadTask fills an
 * ImageView from a local HTTP server. The server turns a path like /4 into a 4×4 PNG and answers
 * 404 otherwise. width() runs one load to completion and returns the drawable's pixel width, or
 * null when no image was set.
 */
package com.elvavan.student

import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.widget.ImageView
import app.image.loader.ImageLoadTask
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app, and loads images through ImageLoadTask from a local server.
 */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startsMainActivity() {
        assertTrue(Robolectric.buildActivity(MainActivity::class.java).setup().get().isResumed)
    }

    @Test
    fun loadsImagesThenServesCache() {
        // Port 0 lets the system pick a free port, read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val size = exchange.requestURI.path.drop(1).toIntOrNull()
            // A length of 0 sends the body chunked, so the PNG size need not be known first.
            exchange.sendResponseHeaders(if (size == null) 404 else 200, 0)
            if (size != null) ImageIO.write(BufferedImage(size, size, 1), "png", exchange.responseBody)
            exchange.close()
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        assertEquals(2, width("$base/2"))
        assertEquals(4, width("$base/4"))
        assertNull(width("$base/missing"))
        assertNull(width("not a url"))
        server.stop(0)
        // The server is stopped here, so the width of 2 must come from the earlier load.
        assertEquals(2, width("$base/2"))
    }

    private fun width(url: String): Int? {
        val view = ImageView(RuntimeEnvironment.getApplication())
        // get() waits for the task to finish; idling the main looper then runs any work the task
        // posted to the main thread.
        ImageLoadTask(url, view).execute().get()
        shadowOf(getMainLooper()).idle()
        return (view.drawable as BitmapDrawable?)?.bitmap?.width
    }
}
