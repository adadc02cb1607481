/*
 * Creates an HTTPS connection object for a URL, routed through the given proxy when one is passed
 * and direct when it is null.
 */
package ru.garvefen;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;

public class ConnectionFactory {
    private static Logger logger = Logger.getLogger(ConnectionFactory.class);

    /**
     * The cast needs an https URL; for any other scheme openConnection returns a different
     * connection type and the cast throws ClassCastException.
     */
    public HttpsURLConnection newInstance(final URL url, final Proxy proxy) throws IOException {
        if(proxy != null) {
            logger.debug("Using proxy");
            return (HttpsURLConnection) url.openConnection(proxy);
        } else {
            return (HttpsURLConnection) url.openConnection();
        }
    }
}
