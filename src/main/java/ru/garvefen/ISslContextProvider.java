/*
 * Exposes an SSLContext and a HostnameVerifier through two getters.
 */
package ru.garvefen;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

public interface ISslContextProvider {
    SSLContext getSslContext();
    HostnameVerifier getHostnameVerifier();
}
