/*
 * Order status reply filled from JSON by MessageTransformer. Jackson annotations on the getters
 * name most keys, often differing from the Java name (OrderNumber → merchantOrderNumber,
 * approvalCode → paymentSystemAuthCode), while the agreement properties carry no annotation and
 * bind by their bean names. isEmpty decides whether the reply counts as a real status or must be
 * reread as an error. toString renders every field for Launcher's console output and TimeChecker's
 * debug log.
 */
package ru.garvefen.message;

import com.google.common.base.Strings;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

public class OrderStatusResponse implements IResponse {
    /**
     * Integer rather than int, so a reply without OrderStatus stays null, which isEmpty treats as
     * missing; a real status of 0 is kept apart from absence.
     */
    private Integer orderStatus;
    /**
     * Filled from the OrderNumber key; it and orderStatus must both be present for the reply to
     * count as non-empty.
     */
    private String merchantOrderNumber;
    /**
     * Card data such as pan and cardholderName is stored as the server sent it and appears as-is
     * in toString.
     */
    private String pan;
    private String expiration;
    private String cardholderName;
    private String amount;
    private String depositAmount;
    private String currency;
    private String paymentSystemAuthCode;
    /**
     * Integer-typed, unlike the other codes: an authCode value that is not a number makes Jackson
     * fail, which MessageTransformer reports as UnexpectedResponseException.
     */
    private Integer processingSystemAuthCode;
    private String ip;
    private String cvvValidationResult;

    /**
     * No getter of this group is annotated, so Jackson binds them under their Java property names
     * such as agreementId and agreementNextDate.
     */
    private String agreementId;
    private String agreementNextDate;
    private String agreementPeriodType;
    private String agreementStatus;
    private String agreementEndDate;
    private String agreementCurrency;
    private String agreementAmount;
    /**
     * Kept as String here, whereas AgreementRequest sends fixedDay1 and fixedDay2 as Integer.
     */
    private String agreementFixedDay1;
    private String agreementFixedDay2;
    /**
     * These six have annotated getters further down: ActionCode and ActionCodeDescription are
     * capitalised keys, and the rest match the Java names.
     */
    private String actionCode;
    private String actionCodeDescription;
    private String referenceNumber;
    private String orderId;
    private String postDate;
    private String eci;

    /**
     * Keys are case-sensitive: OrderStatus, OrderNumber, Pan, Amount and Ip start with a capital,
     * while expiration, currency and cardholderName do not.
     */
    @JsonProperty(value = "OrderStatus")
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    @JsonProperty(value = "OrderNumber")
    public String getMerchantOrderNumber() {
        return merchantOrderNumber;
    }

    public void setMerchantOrderNumber(String merchantOrderNumber) {
        this.merchantOrderNumber = merchantOrderNumber;
    }

    @JsonProperty(value = "Pan")
    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty(value = "expiration")
    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    @JsonProperty(value = "cardholderName")
    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    @JsonProperty(value = "Amount")
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @JsonProperty(value = "currency")
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The approvalCode key fills paymentSystemAuthCode as a String, while authCode fills
     * processingSystemAuthCode as an Integer.
     */
    @JsonProperty(value = "approvalCode")
    public String getPaymentSystemAuthCode() {
        return paymentSystemAuthCode;
    }

    public void setPaymentSystemAuthCode(String paymentSystemAuthCode) {
        this.paymentSystemAuthCode = paymentSystemAuthCode;
    }

    @JsonProperty(value = "authCode")
    public Integer getProcessingSystemAuthCode() {
        return processingSystemAuthCode;
    }

    public void setProcessingSystemAuthCode(Integer processingSystemAuthCode) {
        this.processingSystemAuthCode = processingSystemAuthCode;
    }

    @JsonProperty(value = "Ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @JsonProperty(value = "cvvValidationResult")
    public String getCvvValidationResult() {
        return cvvValidationResult;
    }

    public void setCvvValidationResult(String cvvValidationResult) {
        this.cvvValidationResult = cvvValidationResult;
    }

    /**
     * The agreement accessors have no JsonProperty, so renaming them changes the JSON keys they
     * bind to.
     */
    public String getAgreementAmount() {
        return agreementAmount;
    }

    public void setAgreementAmount(String agreementAmount) {
        this.agreementAmount = agreementAmount;
    }

    public String getAgreementCurrency() {
        return agreementCurrency;
    }

    public void setAgreementCurrency(String agreementCurrency) {
        this.agreementCurrency = agreementCurrency;
    }

    public String getAgreementEndDate() {
        return agreementEndDate;
    }

    public void setAgreementEndDate(String agreementEndDate) {
        this.agreementEndDate = agreementEndDate;
    }

    public String getAgreementFixedDay1() {
        return agreementFixedDay1;
    }

    public void setAgreementFixedDay1(String agreementFixedDay1) {
        this.agreementFixedDay1 = agreementFixedDay1;
    }

    public String getAgreementFixedDay2() {
        return agreementFixedDay2;
    }

    public void setAgreementFixedDay2(String agreementFixedDay2) {
        this.agreementFixedDay2 = agreementFixedDay2;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public String getAgreementNextDate() {
        return agreementNextDate;
    }

    public void setAgreementNextDate(String agreementNextDate) {
        this.agreementNextDate = agreementNextDate;
    }

    public String getAgreementPeriodType() {
        return agreementPeriodType;
    }

    public void setAgreementPeriodType(String agreementPeriodType) {
        this.agreementPeriodType = agreementPeriodType;
    }

    public String getAgreementStatus() {
        return agreementStatus;
    }

    public void setAgreementStatus(String agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    /**
     * Kept as a String like amount, so neither value is parsed or rounded.
     */
    @JsonProperty(value = "depositAmount")
    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    @JsonProperty(value = "ActionCode")
    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    @JsonProperty(value = "ActionCodeDescription")
    public String getActionCodeDescription() {
        return actionCodeDescription;
    }

    public void setActionCodeDescription(String actionCodeDescription) {
        this.actionCodeDescription = actionCodeDescription;
    }

    @JsonProperty("eci")
    public String getEci() {
        return eci;
    }

    public void setEci(String eci) {
        this.eci = eci;
    }

    /**
     * orderId is separate from merchantOrderNumber; isEmpty checks only the latter, so a reply
     * with orderId but no OrderNumber still counts as empty.
     */
    @JsonProperty(value = "orderId")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @JsonProperty(value = "postDate")
    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    @JsonProperty(value = "referenceNumber")
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Example: {"OrderStatus":2,"OrderNumber":""} is empty, so MessageTransformer rereads it as an
     * error and, finding no message, throws UnexpectedResponseException;
     * {"OrderStatus":0,"OrderNumber":"42"} is accepted.
     */
    @Override
    public boolean isEmpty() {
        return orderStatus == null
                ||Strings.isNullOrEmpty(merchantOrderNumber);
    }

    /**
     * Starts with actionCode rather than following declaration order; String fields print quoted,
     * so a missing one shows as 'null', while orderStatus and processingSystemAuthCode print bare.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OrderStatusResponse{");
        sb.append("actionCode='").append(actionCode).append('\'');
        sb.append(", orderStatus=").append(orderStatus);
        sb.append(", merchantOrderNumber='").append(merchantOrderNumber).append('\'');
        sb.append(", pan='").append(pan).append('\'');
        sb.append(", expiration='").append(expiration).append('\'');
        sb.append(", cardholderName='").append(cardholderName).append('\'');
        sb.append(", amount='").append(amount).append('\'');
        sb.append(", depositAmount='").append(depositAmount).append('\'');
        sb.append(", currency='").append(currency).append('\'');
        sb.append(", paymentSystemAuthCode='").append(paymentSystemAuthCode).append('\'');
        sb.append(", processingSystemAuthCode=").append(processingSystemAuthCode);
        sb.append(", ip='").append(ip).append('\'');
        sb.append(", cvvValidationResult='").append(cvvValidationResult).append('\'');
        sb.append(", agreementId='").append(agreementId).append('\'');
        sb.append(", agreementNextDate='").append(agreementNextDate).append('\'');
        sb.append(", agreementPeriodType='").append(agreementPeriodType).append('\'');
        sb.append(", agreementStatus='").append(agreementStatus).append('\'');
        sb.append(", agreementEndDate='").append(agreementEndDate).append('\'');
        sb.append(", agreementCurrency='").append(agreementCurrency).append('\'');
        sb.append(", agreementAmount='").append(agreementAmount).append('\'');
        sb.append(", agreementFixedDay1='").append(agreementFixedDay1).append('\'');
        sb.append(", agreementFixedDay2='").append(agreementFixedDay2).append('\'');
        sb.append(", actionCodeDescription='").append(actionCodeDescription).append('\'');
        sb.append(", referenceNumber='").append(referenceNumber).append('\'');
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", postDate='").append(postDate).append('\'');
        sb.append(", eci='").append(eci).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
