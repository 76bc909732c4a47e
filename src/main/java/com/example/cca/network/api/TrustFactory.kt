/*
 * Builds an SSLSocketFactory and matching X509TrustManager whose trust store holds every issuer
 * accepted by the platform's default trust manager, plus two certificates read from raw resources.
 * NetworkClient uses the pair on older API levels. Each call reads the resources again and creates
 * new key store, factory and context objects.
 */
package com.example.cca.network.api

import android.content.Context
import com.example.cca.R
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustFactory {

    companion object {

        fun getTrustFactoryManager(context: Context): Pair<SSLSocketFactory, X509TrustManager>{

            val certificateFactory = CertificateFactory.getInstance("X.509")
            // use closes the resource stream, and generateCertificate throws if the resource is
            // not a valid X.509 certificate.
            val isrgRootX1: Certificate = context.resources.openRawResource(R.raw.isrgrootx1).use {
                certificateFactory.generateCertificate(it)
            }

            val isrgRootX2: Certificate = context.resources.openRawResource(R.raw.isrgrootx2).use {
                certificateFactory.generateCertificate(it)
            }

            // Get default trust manager
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory load the platform's default trust store.
            tmf.init(null as KeyStore?)
            val defaultX509TrustManager = tmf.trustManagers[0] as X509TrustManager

            // Create custom TrustManagerFactory with system roots plus the ISRG roots
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null arguments creates an empty store to fill by hand.
            keyStore.load(null, null)
            // Indexed aliases such as system_0 and system_1 keep every entry distinct, because a
            // repeated alias would replace the earlier certificate.
            defaultX509TrustManager.acceptedIssuers.forEachIndexed { index, cert ->
                keyStore.setCertificateEntry("system_$index", cert)
            }
            keyStore.setCertificateEntry("isrgrootx1", isrgRootX1)
            keyStore.setCertificateEntry("isrgrootx2", isrgRootX2)

            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)

            // Build the SSLSocketFactory and TrustManager for OkHttpClient
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagerFactory.trustManagers, null)
            val sslSocketFactory = sslContext.socketFactory

            // The trust manager comes from the same factory that initialized the SSLContext, so
            // OkHttp's own certificate checks agree with the sockets it creates.
            return Pair(sslSocketFactory, trustManagerFactory.trustManagers[0] as X509TrustManager)
        }
    }
}
