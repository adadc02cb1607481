/*
 * Command-line run that registers an order, authorises a card payment for it and then queries its
 * status. It uses a Plugin built from complex-integration-ssl.properties and then given the URL,
 * user and password from args[0] to args[2]. Card, amount and currency are fixed constants; the
 * order id returned by registration links the later two calls.
 */
package ru.garvefen;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

import ru.garvefen.message.OrderStatusRequest;
import ru.garvefen.message.OrderStatusResponse;
import ru.garvefen.message.PaymentRequest;
import ru.garvefen.message.RegisterRequest;
import ru.garvefen.message.RegisterResponse;

@SuppressWarnings("UnusedDeclaration")
public class TimeChecker {
    private static Logger logger = Logger.getLogger(TimeChecker.class);

    public static void main(String[] args) throws Exception {
        TimeChecker tc = new TimeChecker();

        tc.complexSslPayment(args[0], args[1], args[2]);
    }

    public static final String CVC = "123";

    public static final String PAN = "4111111111111111";
    public static final String AMOUNT = "1289.32";
    public static final int CURRENCY = 643;
    public static final String EXPIRATION = "201512";

    public void complexSslPayment(final String url, final String username, final String password) throws MalformedURLException {
        Plugin p = Plugin.newInstance("complex-integration-ssl.properties");

        // args[0] must be a well-formed URL, or MalformedURLException ends the run before any
        // request.
        p.url = new URL(url);
        p.user = username;
        p.password = password;

        // Registration must run first: its orderId is copied into both the payment and the status
        // requests.
        RegisterResponse regResp = register(p, false);

        PaymentRequest payReq = new PaymentRequest();
        fillPaymentRequest(regResp, payReq);

        // The authorisation result is discarded; only the later status reply is logged, at debug
        // level.
        p.authorizePayment(payReq);

        getOrderStatus(p, regResp);
    }


    private RegisterResponse register(final Plugin p,final boolean isPreAuth) {
        RegisterRequest rr = new RegisterRequest();
        // Concatenation turns the int into its decimal string, 643 → "643".
        rr.setCurrency(CURRENCY + "");
        // The millisecond timestamp gives each run a new order number; two runs in the same
        // millisecond would share one.
        rr.setMerchantOrderNumber(System.currentTimeMillis() + "");
        rr.setAmount(AMOUNT);
        rr.setLanguage("en");
        rr.setReturnUrl("http://merchant.example/finish.html");
        rr.setDescription("");

		// complexSslPayment passes false, so only registerRequest is reached from this class.
		RegisterResponse regResp = isPreAuth ?  p.registerPreAuthRequest(rr): p.registerRequest(rr);

        logger.debug(regResp);

        return regResp;
    }

    private void fillPaymentRequest(final RegisterResponse regResp, final PaymentRequest payReq) {
        payReq.setPan(PAN);
        payReq.setCvc(CVC);
        payReq.setExpiration(EXPIRATION);
        payReq.setOrderId(regResp.getOrderId());
        payReq.setCardholder("Test Holder");
    }

    private OrderStatusResponse getOrderStatus(final Plugin p, final RegisterResponse regResp)  {
        OrderStatusRequest orderReq = new OrderStatusRequest();
        orderReq.setLanguage("ru");
        orderReq.setOrderId(regResp.getOrderId());

        OrderStatusResponse orderResp = p.getOrderStatus(orderReq);

        logger.debug(orderResp);

        return orderResp;
    }
}
