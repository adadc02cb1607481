/*
 * Sends the merchant's calls to the payment gateway over HTTPS and turns each JSON reply into a
 * response object. newInstance reads a properties file and sets url, the credentials, an optional
 * HTTP proxy and the TLS trust setup. Each public call names its gateway method and reply class
 * and hands its request objects to send. send joins everything into one form body and POSTs it to
 * url plus the method name. It raises BadHttpResponseCodeException for a status other than 200 and
 * HttpsCommunicationException for I/O failures. Proxy and TLS settings are read on every call, so
 * one instance serves many calls.
 */
package ru.garvefen;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;

import ru.garvefen.exception.BadHttpResponseCodeException;
import ru.garvefen.exception.ConfigurationException;
import ru.garvefen.exception.HttpsCommunicationException;
import ru.garvefen.message.AdditionalParameters;
import ru.garvefen.message.AgreementRequest;
import ru.garvefen.message.CompletionRequest;
import ru.garvefen.message.CompletionResponse;
import ru.garvefen.message.ContactRequest;
import ru.garvefen.message.OrderStatusRequest;
import ru.garvefen.message.OrderStatusResponse;
import ru.garvefen.message.OriginalCreditRequest;
import ru.garvefen.message.OriginalCreditResponse;
import ru.garvefen.message.PaymentRequest;
import ru.garvefen.message.PaymentResponse;
import ru.garvefen.message.RegisterAndPayRequest;
import ru.garvefen.message.RegisterAndPayResponse;
import ru.garvefen.message.RegisterRequest;
import ru.garvefen.message.RefundRequest;
import ru.garvefen.message.RefundResponse;
import ru.garvefen.message.RegisterResponse;
import ru.garvefen.message.ReversalRequest;
import ru.garvefen.message.ReversalResponse;

/**
 * The merchant's client for the payment gateway. Each call POSTs a form body with the credentials
 * to the call's name under url, and parses the JSON reply.
 */
public class Plugin {
    private static Logger logger = Logger.getLogger(Plugin.class);

    /**
     * The gateway's base URL, ending in "/", for example https://localhost:8443/payment/.
     */
    public URL url;

    /**
     * The HttpInput name is the form field the value is posted under, so user goes out as
     * userName; both fields are public and can change between calls, as PluginTest does with
     * password.
     */
    @HttpInput(name = "userName")
    public String user;

    @HttpInput(name = "password")
    public String password;

    /**
     * Left null unless newInstance finds proxyHost; send hands it to the connection factory either
     * way.
     */
    private Proxy proxy;
    /**
     * send needs this on every call, and within this class only newInstance assigns it, so a
     * Plugin made with new has no TLS setup.
     */
    private ISslContextProvider sslContextProvider;
    private final ConnectionFactory connectionFactory = new ConnectionFactory();
    private final MessageTransformer messageTransformer = new MessageTransformer();

    /**
     * Reads url, user and password, optionally proxyHost with proxyPort, and optionally trustStore
     * with trustStorePassword from a properties file.
     */
    public static Plugin newInstance(final String propertiesFile) {
        Properties properties = new Properties();
        // A missing or unreadable file, for example no-such.properties, becomes
        // ConfigurationException with the IOException kept as its cause.
        try (InputStream in = new FileInputStream(propertiesFile)) {
            properties.load(in);
        } catch (IOException ex) {
            throw new ConfigurationException("Can't read " + propertiesFile, ex);
        }
        Plugin p = new Plugin();
        try {
            p.url = new URL(required(properties, "url"));
        } catch (MalformedURLException ex) {
            throw new ConfigurationException("Bad url", ex);
        }
        p.user = required(properties, "user");
        p.password = required(properties, "password");
        String proxyHost = properties.getProperty("proxyHost");
        if (proxyHost != null) {
            // proxyPort is required only when proxyHost is present; HTTPS traffic goes through
            // this HTTP proxy as a tunnel.
            int proxyPort = Integer.parseInt(required(properties, "proxyPort"));
            p.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        }
        // With no trustStore key the provider gets null and falls back to the JDK's default trust,
        // and the empty default password goes unused.
        p.sslContextProvider = new TrustStoreSslContextProvider(properties.getProperty("trustStore"),
                properties.getProperty("trustStorePassword", ""));
        return p;
    }

    /**
     * Only an absent key fails; a line "user=" passes and gives an empty user.
     */
    private static String required(final Properties properties, final String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            throw new ConfigurationException("Missing property " + key);
        }
        return value;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public RegisterResponse registerRequest(final RegisterRequest request) {
        // Only the two register calls pass extra parameters; every other call passes null, which
        // send turns into no text.
        return send("register", RegisterResponse.class, request.getAdditionalParameters(), request);
    }

    /**
     * Registers an order whose payment only holds the amount until it is completed.
     */
    public RegisterResponse registerPreAuthRequest(final RegisterRequest request) {
        return send("registerPreAuth", RegisterResponse.class, request.getAdditionalParameters(), request);
    }

    public PaymentResponse authorizePayment(final PaymentRequest request) {
        return send("payment", PaymentResponse.class, null, request);
    }

    public OrderStatusResponse getOrderStatus(final OrderStatusRequest request) {
        return send("getOrderStatus", OrderStatusResponse.class, null, request);
    }

    public RegisterAndPayResponse registerAndPay(final RegisterAndPayRequest request) {
        return send("registerAndPay", RegisterAndPayResponse.class, null, request);
    }

    /**
     * The recurrent form, which sends the agreement and contact data with the order.
     */
    public RegisterAndPayResponse registerAndPay(final RegisterAndPayRequest request, final AgreementRequest agreement,
                                                 final ContactRequest contact) {
        // After the credentials, the three objects go into one body, one after the other in this
        // order.
        return send("registerAndPay", RegisterAndPayResponse.class, null, request, agreement, contact);
    }

    /**
     * Deposits the amount held for a pre-authorized order.
     */
    public CompletionResponse completionRequest(final CompletionRequest request) {
        return send("completion", CompletionResponse.class, null, request);
    }

    public ReversalResponse reversalRequest(final ReversalRequest request) {
        return send("reversal", ReversalResponse.class, null, request);
    }

    public RefundResponse refundRequest(final RefundRequest request) {
        return send("refund", RefundResponse.class, null, request);
    }

    /**
     * Sends money to the card that paid the order.
     */
    public OriginalCreditResponse originalCreditRequest(final OriginalCreditRequest request) {
        return send("originalCredit", OriginalCreditResponse.class, null, request);
    }

    private <T extends IResponse> T send(final String method, final Class<T> responseClass,
                                         final AdditionalParameters additional, final Object... requests) {
        String target = url + method;
        try {
            // The pieces are joined with no separator, so each must end in its own "&", as
            // PluginTest's "channel=web&" does; otherwise a last value runs into the next field
            // name.
            String body = messageTransformer.toHttpPostParams(this) + messageTransformer.toHttpPostParams(requests)
                    + (additional != null ? additional.toHttpPOST() : "");
            HttpsURLConnection connection = connectionFactory.newInstance(new URL(target), proxy);
            // Set on this connection only, so other HTTPS connections in the JVM keep their
            // defaults.
            connection.setSSLSocketFactory(sslContextProvider.getSslContext().getSocketFactory());
            connection.setHostnameVerifier(sslContextProvider.getHostnameVerifier());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Without it getOutputStream throws ProtocolException.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Closing the stream finishes the body before getResponseCode waits for the reply.
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Checked before reading, so a 404, for example, gives BadHttpResponseCodeException
            // with the code and URL instead of the IOException that getInputStream raises for
            // error statuses.
            int code = connection.getResponseCode();
            if (code != HttpsURLConnection.HTTP_OK) {
                throw new BadHttpResponseCodeException(code, target);
            }
            String reply;
            try (InputStream in = connection.getInputStream()) {
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            logger.debug("Reply to " + method + ": " + reply);
            return messageTransformer.fromJsonResponse(reply, responseClass);
        } catch (IOException ex) {
            // Refused connections, TLS handshake errors and read errors all end here, wrapped with
            // the full target URL.
            throw new HttpsCommunicationException("Error while sending request to " + target, ex);
        }
    }
}
