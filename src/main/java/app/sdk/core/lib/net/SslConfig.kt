package app.sdk.core.lib.net

import javax.net.ssl.SSLSocketFactory

/**
 * Shared socket factory for HTTPS connections; null keeps the default.
 */
object SslConfig {
    var socketFactory: SSLSocketFactory? = null
}
