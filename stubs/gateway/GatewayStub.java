/*
 * Stand-in for the card payment gateway, which can't be had here. It is an HTTPS server on the
 * JDK's com.sun.net.httpserver with the self-signed localhost certificate in stubs/localhost.p12
 * (password changeit), keeps orders in memory and computes every reply from the request and the
 * order's state. Run it from the project's root: GatewayStub <port> <user> <password>.
 */
package gateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.map.ObjectMapper;

public class GatewayStub {
    /**
     * Order states, as OrderStatusResponse reads them.
     */
    public static final int REGISTERED = 0, APPROVED = 1, DEPOSITED = 2, REVERSED = 3, REFUNDED = 4;
    private static final Map<String, Object> DONE = Map.of("errorCode", 0);

    /**
     * Orders by id, each kept under the JSON names of the status reply. Parameters that a call
     * does not read are kept under "params".
     */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final String user;
    private final String password;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Random random = new Random();
    private HttpsServer server;

    public GatewayStub(final String user, final String password) {
        this.user = user;
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        new GatewayStub(args[1], args[2]).start(Integer.parseInt(args[0]));
    }

    /**
     * Serves https://localhost:port/payment/. Port 0 takes a free port, which is returned.
     */
    public int start(final int port) throws Exception {
        char[] storePassword = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File("stubs/localhost.p12"), storePassword), storePassword);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/payment/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        Object reply;
        try {
            if (!user.equals(params.remove("userName")) || !password.equals(params.remove("password"))) {
                throw new Refused(5, "Access denied");
            }
            String method = exchange.getRequestURI().getPath().substring("/payment/".length());
            reply = answer(method, params, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (Refused ex) {
            reply = Map.of("errorCode", ex.code, "errorMessage", ex.getMessage());
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply to one call, or null for a call that this gateway does not serve.
     */
    private Object answer(final String method, final Map<String, String> params, final String ip) {
        Map<String, Object> order;
        switch (method) {
            case "register":
            case "registerPreAuth":
                String returnUrl = required(params, "returnUrl");
                order = register(params, method.equals("registerPreAuth"));
                order.put("returnUrl", returnUrl);
                order.put("params", params);
                return Map.of("orderId", order.get("orderId"),
                        "formUrl", "https://localhost:" + server.getAddress().getPort() + "/payment/form?orderId=" + order.get("orderId"));
            case "payment":
                order = order(params, REGISTERED, "Order is already paid");
                pay(order, params, ip);
                return Map.of("redirect", order.get("returnUrl") + "?orderId=" + order.get("orderId"),
                        "info", "Your order is paid, redirecting...");
            case "registerAndPay":
                order = register(params, false);
                if ("true".equals(params.remove("isRecurrent"))) {
                    order.put("agreementId", UUID.randomUUID().toString());
                    order.put("agreementPeriodType", required(params, "periodType"));
                    order.put("agreementFixedDay1", params.remove("fixedDay1"));
                    order.put("agreementFixedDay2", params.remove("fixedDay2"));
                    order.put("agreementEndDate", params.remove("endRecur"));
                    order.put("agreementAmount", order.get("Amount"));
                    order.put("agreementCurrency", order.get("currency"));
                    order.put("agreementStatus", "ACTIVE");
                }
                pay(order, params, ip);
                order.put("params", params);
                return Map.of("orderId", order.get("orderId"), "orderStatus", order.get("OrderStatus"));
            case "getOrderStatus":
                return order(params);
            case "completion":
                order = order(params, APPROVED, "Order is not pre-authorized and paid");
                BigDecimal held = new BigDecimal((String) order.get("Amount"));
                BigDecimal deposit = params.containsKey("amount") ? amount(params) : held;
                if (deposit.compareTo(held) > 0) {
                    throw new Refused(7, "Amount is more than authorized");
                }
                order.put("depositAmount", deposit.toPlainString());
                order.put("OrderStatus", DEPOSITED);
                return DONE;
            case "reversal":
                order(params, APPROVED, "Order is not paid or already completed").put("OrderStatus", REVERSED);
                return DONE;
            case "refund":
                order = order(params, DEPOSITED, "Order is not deposited");
                BigDecimal left = new BigDecimal((String) order.get("depositAmount")).subtract(amount(params));
                if (left.signum() < 0) {
                    throw new Refused(7, "Amount is more than is left to refund");
                }
                order.put("depositAmount", left.toPlainString());
                order.put("OrderStatus", left.signum() == 0 ? REFUNDED : DEPOSITED);
                return DONE;
            case "originalCredit":
                // The credit goes to the order's card and leaves the order as it is.
                if (order(params).get("Pan") == null) {
                    throw new Refused(7, "Order is not paid");
                }
                amount(params);
                return DONE;
            default:
                return null;
        }
    }

    private Map<String, Object> register(final Map<String, String> params, final boolean preAuth) {
        Map<String, Object> order = new HashMap<>();
        String orderId = UUID.randomUUID().toString();
        order.put("orderId", orderId);
        order.put("OrderNumber", required(params, "orderNumber"));
        order.put("Amount", amount(params).toPlainString());
        order.put("currency", params.remove("currency"));
        order.put("OrderStatus", REGISTERED);
        order.put("preAuth", preAuth);
        orders.put(orderId, order);
        return order;
    }

    /**
     * Checks the card's form only: the expiry date is not compared with today.
     */
    private void pay(final Map<String, Object> order, final Map<String, String> params, final String ip) {
        String pan = required(params, "pan");
        String expiration = required(params, "expiration");
        if (!luhn(pan) || !required(params, "cvc").matches("\\d{3}") || !expiration.matches("\\d{4}(0[1-9]|1[0-2])")) {
            throw new Refused(7, "Bad card data");
        }
        order.put("Pan", pan.substring(0, 6) + "**" + pan.substring(pan.length() - 4));
        order.put("expiration", expiration);
        order.put("cardholderName", params.remove("cardholder"));
        order.put("approvalCode", String.format("%06d", random.nextInt(1000000)));
        order.put("authCode", random.nextInt(1000000));
        order.put("Ip", ip);
        order.put("ActionCode", "0");
        boolean preAuth = (Boolean) order.get("preAuth");
        order.put("OrderStatus", preAuth ? APPROVED : DEPOSITED);
        if (!preAuth) {
            order.put("depositAmount", order.get("Amount"));
        }
    }

    private static boolean luhn(final String pan) {
        if (!pan.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        return sum % 10 == 0;
    }

    private Map<String, Object> order(final Map<String, String> params) {
        Map<String, Object> order = orders.get(required(params, "orderId"));
        if (order == null) {
            throw new Refused(6, "Unknown order");
        }
        return order;
    }

    /**
     * The order named in the request, refused unless it is in the given state.
     */
    private Map<String, Object> order(final Map<String, String> params, final int state, final String refusal) {
        Map<String, Object> order = order(params);
        if (!order.get("OrderStatus").equals(state)) {
            throw new Refused(7, refusal);
        }
        return order;
    }

    private static BigDecimal amount(final Map<String, String> params) {
        String amount = required(params, "amount");
        if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
            throw new Refused(4, "Bad amount " + amount);
        }
        return new BigDecimal(amount);
    }

    private static String required(final Map<String, String> params, final String name) {
        String value = params.remove(name);
        if (value == null) {
            throw new Refused(4, "Missing parameter " + name);
        }
        return value;
    }

    /**
     * A refused call, sent back as an error reply.
     */
    private static class Refused extends RuntimeException {
        private final int code;

        Refused(final int code, final String message) {
            super(message);
            this.code = code;
        }
    }
}
