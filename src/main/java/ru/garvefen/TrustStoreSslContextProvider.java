package ru.garvefen;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import ru.garvefen.exception.SslException;

/**
 * Trusts the certificates of a key store file, or the JDK's own when no file is named, and checks
 * host names the JDK's default way.
 */
public class TrustStoreSslContextProvider implements ISslContextProvider {
    private final SSLContext sslContext;

    /**
     * Raises SslException when the store can't be read, for example with a wrong password.
     */
    public TrustStoreSslContextProvider(final String trustStore, final String password) {
        try {
            // KeyStore.getInstance(File, char[]) finds the store's type from the file. A null
            // store makes tmf.init fall back to the JDK's default trust anchors.
            KeyStore keyStore = trustStore == null ? null : KeyStore.getInstance(new File(trustStore), password.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // There are no key managers, so the client presents no certificate of its own.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (GeneralSecurityException | IOException ex) {
            throw new SslException("Can't set up TLS with trust store " + trustStore, ex);
        }
    }

    @Override
    public SSLContext getSslContext() {
        return sslContext;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        // This checks the URL's host against the server certificate, so url must use a name the
        // certificate carries.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
