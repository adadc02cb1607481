/*
 * Checks the client end to end against a GatewayStub on a free local port, whose in-memory orders
 * the assertions can read. startGateway builds the shared url, properties file and Plugin once.
 * properties copies the shipped file with overriding lines, launch runs Launcher with system
 * properties and captures what it prints, and small builders fill requests with a valid card. The
 * server and the shared plugin live across all tests, so each test works on orders it creates and
 * finds them by the returned id.
 */
package ru.garvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import gateway.GatewayStub;
import ru.garvefen.exception.BadHttpResponseCodeException;
import ru.garvefen.exception.ConfigurationException;
import ru.garvefen.exception.HttpsCommunicationException;
import ru.garvefen.exception.RequestProcessingException;
import ru.garvefen.exception.SslException;
import ru.garvefen.message.CompletionRequest;
import ru.garvefen.message.OrderStatusRequest;
import ru.garvefen.message.OrderStatusResponse;
import ru.garvefen.message.OriginalCreditRequest;
import ru.garvefen.message.PaymentRequest;
import ru.garvefen.message.RefundRequest;
import ru.garvefen.message.RegisterAndPayRequest;
import ru.garvefen.message.RegisterRequest;
import ru.garvefen.message.ReversalRequest;

/**
 * Runs the programs and the Plugin against the stand-in gateway of stubs/ on a free port.
 */
public class PluginTest {
    private static GatewayStub gateway;
    private static String url;
    private static String propertiesFile;
    private static Plugin plugin;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new GatewayStub("merchant", "secret");
        // Port 0 picks a free port, and the returned port goes into the url so every Plugin here
        // reaches this run's server.
        url = "https://localhost:" + gateway.start(0) + "/payment/";
        propertiesFile = properties("url=" + url);
        // Only url is overridden, so the shipped file's user and password must be merchant and
        // secret, and its trust store must accept the server's certificate, or every call fails.
        plugin = Plugin.newInstance(propertiesFile);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /**
     * The shipped properties file with lines added that override its keys.
     */
    private static String properties(final String... lines) throws Exception {
        // A relative path, so the tests must run from the project root.
        List<String> all = new ArrayList<>(Files.readAllLines(Paths.get("complex-integration-ssl.properties")));
        // Properties.load keeps the last value of a repeated key, so an appended "url=nonsense"
        // replaces the shipped url.
        all.addAll(Arrays.asList(lines));
        Path file = Files.createTempFile("plugin", ".properties");
        Files.write(file, all);
        return file.toString();
    }

    /**
     * Runs Launcher with "name=value" system properties and returns what it printed.
     */
    private static String launch(final String method, final String... systemProperties) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each print into printed, and the finally restores System.out even when
        // Launcher throws.
        System.setOut(new PrintStream(printed, true));
        try {
            for (String property : systemProperties) {
                // A value is taken up to its next "=", so none of the values passed here may
                // contain one.
                System.setProperty(property.split("=")[0], property.split("=")[1]);
            }
            // Launcher gets the properties file and the call name; the request fields come from
            // the system properties set above.
            Launcher.main(new String[]{propertiesFile, method});
        } finally {
            System.setOut(out);
            for (String property : systemProperties) {
                System.clearProperty(property.split("=")[0]);
            }
        }
        return printed.toString();
    }

    private static RegisterAndPayRequest registerAndPayRequest() {
        RegisterAndPayRequest request = new RegisterAndPayRequest();
        // nanoTime gives each call its own merchant number. 25.00 is the amount the refund tests
        // count down from, and the card passes the gateway's Luhn check with a yyyyMM expiry of
        // 203012.
        request.setMerchantOrderNumber("rap-" + System.nanoTime());
        request.setAmount("25.00");
        request.setPan("4111111111111111");
        request.setCvc("123");
        request.setExpiration("203012");
        return request;
    }

    /**
     * Registers an order for pre-authorization with extra parameters, and pays it unless told not to.
     */
    private static String preAuthOrder(final boolean pay) {
        RegisterRequest order = new RegisterRequest();
        order.setMerchantOrderNumber("pre-" + System.nanoTime());
        order.setAmount("100.00");
        order.setReturnUrl("https://merchant.example/finish.html");
        // register does not read channel, so the gateway keeps it under the order's params, where
        // additionalParametersReachTheGateway looks for it.
        order.setAdditionalParameters(() -> "channel=web&");
        String orderId = plugin.registerPreAuthRequest(order).getOrderId();
        if (pay) {
            PaymentRequest payment = new PaymentRequest();
            payment.setOrderId(orderId);
            payment.setPan("4111111111111111");
            payment.setCvc("123");
            payment.setExpiration("203012");
            // Paying a pre-auth order leaves it APPROVED, holding the amount until completion or
            // reversal.
            plugin.authorizePayment(payment);
        }
        return orderId;
    }

    private static OrderStatusResponse status(final String orderId) {
        OrderStatusRequest request = new OrderStatusRequest();
        request.setOrderId(orderId);
        return plugin.getOrderStatus(request);
    }

    private static CompletionRequest completion(final String orderId, final String amount) {
        CompletionRequest request = new CompletionRequest();
        request.setOrderId(orderId);
        request.setAmount(amount);
        return request;
    }

    private static ReversalRequest reversal(final String orderId) {
        ReversalRequest request = new ReversalRequest();
        request.setOrderId(orderId);
        return request;
    }

    /**
     * The bound lets one helper fill both RefundRequest and OriginalCreditRequest and return the
     * same type, so the result goes straight to the matching Plugin call.
     */
    private static <T extends RefundRequest> T refund(final T request, final String orderId, final String amount) {
        request.setOrderId(orderId);
        request.setAmount(amount);
        return request;
    }

    @Test
    public void timeCheckerRegistersAndPaysAnOrder() throws Exception {
        // Clearing first leaves TimeChecker's order as the only one, so iterator().next() below
        // picks it rather than an order from another test.
        gateway.orders.clear();
        new TimeChecker().complexSslPayment(url, "merchant", "secret");

        Map<String, Object> order = gateway.orders.values().iterator().next();
        assertEquals(GatewayStub.DEPOSITED, order.get("OrderStatus"));
        // The gateway keeps the first six and last four digits of 4111111111111111, with two
        // asterisks between them.
        assertEquals("411111**1111", order.get("Pan"));
    }

    @Test
    public void launcherRegistersAndPays() throws Exception {
        String printed = launch("registerAndPay", "merchantOrderNumber=L-1", "amount=100.50", "currency=643",
                "pan=4111111111111111", "cvc=123", "expiration=203012");
        // 2 is DEPOSITED: a registerAndPay order is not pre-authorized, so its payment deposits at
        // once.
        assertTrue(printed, printed.contains("orderStatus=2"));
    }

    @Test
    public void launcherShowsTheAgreementOfARecurrentOrder() throws Exception {
        // periodType, fixedDay1 and endRecur are not RegisterAndPayRequest fields, and email
        // belongs to ContactRequest, so the checks below pass only if Launcher sends the recurrent
        // form.
        String printed = launch("registerAndPay", "merchantOrderNumber=L-2", "amount=10", "currency=643",
                "pan=4111111111111111", "cvc=123", "expiration=203012", "isRecurrent=true", "periodType=MONTH",
                "fixedDay1=5", "endRecur=20271231", "email=payer@example.com");
        // Takes the new order's id from the printed RegisterAndPayResponse, whose toString quotes
        // it as orderId='...'.
        Matcher orderId = Pattern.compile("orderId='([^']+)'").matcher(printed);
        assertTrue(printed, orderId.find());

        String status = launch("getOrderStatus", "orderId=" + orderId.group(1));
        assertTrue(status, status.contains("merchantOrderNumber='L-2'") && status.contains("amount='10'"));
        assertTrue(status, status.contains("agreementPeriodType='MONTH'") && status.contains("agreementEndDate='20271231'")
                && status.contains("agreementFixedDay1='5'"));
        // registerAndPay does not read email, so the gateway leaves it under the order's params.
        assertEquals("payer@example.com", ((Map<?, ?>) gateway.orders.get(orderId.group(1)).get("params")).get("email"));
    }

    @Test
    public void badSettingsRaiseConfigurationException() throws Exception {
        assertThrows(ConfigurationException.class, () -> Plugin.newInstance("no-such.properties"));
        Path noUser = Files.createTempFile("plugin", ".properties");
        // Written directly rather than through properties, so there is no user line and required
        // fails on user.
        Files.write(noUser, Arrays.asList("url=" + url));
        assertThrows(ConfigurationException.class, () -> Plugin.newInstance(noUser.toString()));
        // nonsense has no protocol, so new URL throws MalformedURLException, reported as "Bad
        // url".
        assertThrows(ConfigurationException.class, () -> Plugin.newInstance(properties("url=nonsense")));
    }

    @Test
    public void unreadableTrustStoreRaisesSslException() {
        // This works only because the shipped file names a trust store: with the wrong password
        // KeyStore.getInstance fails, and the provider raises SslException.
        assertThrows(SslException.class, () -> Plugin.newInstance(properties("trustStorePassword=wrong")));
    }

    @Test
    public void statusOtherThan200RaisesBadHttpResponseCodeException() throws Exception {
        // The server serves only the /payment/ context, so /nowhere/ gets a 404, which send
        // rejects before reading.
        Plugin p = Plugin.newInstance(properties("url=" + url.replace("/payment/", "/nowhere/")));
        assertThrows(BadHttpResponseCodeException.class, () -> p.registerAndPay(registerAndPayRequest()));
    }

    @Test
    public void namedProxyIsUsed() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Plugin p = Plugin.newInstance(properties("url=" + url, "proxyHost=localhost", "proxyPort=" + closedPort));
        // Nothing listens on the proxy port, so the IOException shows that the call went through
        // the proxy rather than straight to the gateway.
        assertThrows(HttpsCommunicationException.class, () -> p.registerAndPay(registerAndPayRequest()));
    }

    @Test
    public void errorRepliesRaiseRequestProcessingException() {
        // Changes the shared plugin, so the finally must restore it before any other test uses it.
        plugin.password = "wrong";
        try {
            assertEquals("Server replied with error: \"Access denied\"", assertThrows(RequestProcessingException.class,
                    () -> plugin.registerAndPay(registerAndPayRequest())).getMessage());
        } finally {
            plugin.password = "secret";
        }
        OrderStatusRequest unknown = new OrderStatusRequest();
        unknown.setOrderId("no-such-order");
        // GatewayStub answers refusals with status 200 and an errorCode, so send's status check
        // passes and the exception arises later in send.
        assertTrue(assertThrows(RequestProcessingException.class, () -> plugin.getOrderStatus(unknown))
                .getMessage().contains("Unknown order"));
    }

    @Test
    public void additionalParametersReachTheGateway() {
        String orderId = preAuthOrder(false);
        assertEquals("web", ((Map<?, ?>) gateway.orders.get(orderId).get("params")).get("channel"));
    }

    @Test
    public void completionDepositsPartOfTheHeldAmount() {
        String orderId = preAuthOrder(true);
        // APPROVED: the pre-authorized payment holds 100.00.
        assertEquals(Integer.valueOf(GatewayStub.APPROVED), status(orderId).getOrderStatus());
        // Deposits 80.00 of the 100.00 held; toPlainString keeps the two decimals, so the status
        // shows "80.00".
        plugin.completionRequest(completion(orderId, "80.00"));
        assertEquals(Integer.valueOf(GatewayStub.DEPOSITED), status(orderId).getOrderStatus());
        assertEquals("80.00", status(orderId).getDepositAmount());
    }

    @Test
    public void reversalReleasesAHeldOrder() {
        String orderId = preAuthOrder(true);
        plugin.reversalRequest(reversal(orderId));
        // Reversal is allowed only while the order is APPROVED, the state that preAuthOrder(true)
        // leaves it in.
        assertEquals(Integer.valueOf(GatewayStub.REVERSED), status(orderId).getOrderStatus());
    }

    @Test
    public void refundsReturnWhatIsLeft() {
        String orderId = plugin.registerAndPay(registerAndPayRequest()).getOrderId();
        // 25.00 deposited minus 10.00 leaves 15.00; refunding those 15.00 leaves zero, which turns
        // the order REFUNDED.
        plugin.refundRequest(refund(new RefundRequest(), orderId, "10.00"));
        assertEquals("15.00", status(orderId).getDepositAmount());
        plugin.refundRequest(refund(new RefundRequest(), orderId, "15.00"));
        assertEquals(Integer.valueOf(GatewayStub.REFUNDED), status(orderId).getOrderStatus());
    }

    @Test
    public void originalCreditGoesToAPaidOrdersCard() {
        String orderId = plugin.registerAndPay(registerAndPayRequest()).getOrderId();
        // 0 is the errorCode of a call the gateway completed; the credit leaves the order itself
        // unchanged.
        assertEquals(Integer.valueOf(0), plugin.originalCreditRequest(refund(new OriginalCreditRequest(), orderId, "5.00")).getCode());
    }

    @Test
    public void refusedOperationsRaiseRequestProcessingException() {
        String paid = plugin.registerAndPay(registerAndPayRequest()).getOrderId();
        String unpaid = preAuthOrder(false);
        // 25.01 against 25.00 deposited would leave -0.01, so the refund is refused.
        assertTrue(assertThrows(RequestProcessingException.class, () -> plugin.refundRequest(refund(new RefundRequest(), paid, "25.01")))
                .getMessage().contains("more than is left"));
        // The unpaid pre-auth order is still REGISTERED, not APPROVED, so completion is refused
        // before the null amount is looked at.
        assertTrue(assertThrows(RequestProcessingException.class, () -> plugin.completionRequest(completion(unpaid, null)))
                .getMessage().contains("not pre-authorized and paid"));
    }
}
