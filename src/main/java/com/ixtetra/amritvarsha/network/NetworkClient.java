/*
 * Provides one shared OkHttpClient, created on first use with 60-second connect, read and write
 * timeouts. On devices below API 24 the client checks server certificates against the certificates
 * listed from Utilities instead of the platform store; on newer devices OkHttp's platform defaults
 * apply. Every caller of getOkHttpClient gets the same instance, so these settings apply to all
 * requests made through it.
 */
package com.ixtetra.amritvarsha.network;

import android.os.Build;

import com.ixtetra.amritvarsha.utils.Utilities;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.tls.HandshakeCertificates;

public class NetworkClient {
    private static final int CONNECT_TIMEOUT_SEC = 60;
    private static final int WRITE_TIMEOUT_SEC = 60;
    private static final int READ_TIMEOUT_SEC = 60;
    private static OkHttpClient sClient;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    private static OkHttpClient getCreatorClient() {
        if (sClient == null) {
            synchronized (NetworkClient.class) {
                if (sClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().
                            connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS).
                            readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS).
                            writeTimeout(WRITE_TIMEOUT_SEC, TimeUnit.SECONDS);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // below API 24, trust the bundled certificates explicitly
                        // No platform certificates are added to this builder, so on these devices
                        // a server is accepted only if its chain reaches one of these ten
                        // certificates.
                        HandshakeCertificates handshakeCertificates = new HandshakeCertificates.Builder()
                                .addTrustedCertificate(Utilities.letsEncryptCertificateAuthority)
                                .addTrustedCertificate(Utilities.entrustRootCertificateAuthority)
                                .addTrustedCertificate(Utilities.comodoRsaCertificationAuthority)
                                .addTrustedCertificate(Utilities.assetsgurumaa1)
                                .addTrustedCertificate(Utilities.assetsgurumaa2)
                                .addTrustedCertificate(Utilities.assetsgurumaa3)
                                .addTrustedCertificate(Utilities.assetsgurumaa4)
                                .addTrustedCertificate(Utilities.panchanga1)
                                .addTrustedCertificate(Utilities.panchanga2)
                                .addTrustedCertificate(Utilities.panchanga3)
                                .build();

                        // The trust manager passed here must be the one that belongs to this
                        // socket factory, so both come from the same handshakeCertificates.
                        clientBuilder = clientBuilder.sslSocketFactory(handshakeCertificates.sslSocketFactory(), handshakeCertificates.trustManager());
                    }
                    sClient = clientBuilder.build();
                }
            }
        }
        return sClient;
    }

    /**
     * The public entry point; it returns the same cached client on every call.
     */
    public static OkHttpClient getOkHttpClient() {
        return getCreatorClient();
    }
}
