/*
 * Builds a TLS SSLSocketFactory whose trust comes from a BKS keystore stored as a raw app
 * resource. The store is unlocked with a password from JNIKeyUtils and handed to the platform's
 * default TrustManagerFactory. The first resulting X509TrustManager then initializes the
 * SSLContext.
 */
package com.zentera.common.utils

import app.storage.AppUtils
import com.zentera.brirotro.utils.JNIKeyUtils
import java.security.KeyStore
import java.util.Date
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class HttpsUtils {
    companion object {
        fun getSSLSocketFactory(certificateId:Int): SSLSocketFactory? {
            // Trust only the certificates in the bundled BKS store; null once the first one has expired
            val certs = AppUtils.getAppContext().resources.openRawResource(certificateId)
            val ks = KeyStore.getInstance("BKS")
            val password = JNIKeyUtils.getBKSPwd()
            // A wrong password or store format makes load throw, and certs is then left open.
            ks.load(certs, password.toCharArray())
            certs?.close()
            val tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(ks)
            val defaultTrustManager = tmf.trustManagers[0] as X509TrustManager
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagers = arrayOf<TrustManager>(defaultTrustManager)
            // Null key managers mean no client certificate is offered, and the null random source
            // selects the default.
            sslContext.init(null, trustManagers, null)
            val now = Date()
            val x509Certificate = defaultTrustManager.acceptedIssuers[0]
            return if (now.compareTo(x509Certificate.notAfter) > 0) {
                null
            } else sslContext.socketFactory
        }
    }
}
