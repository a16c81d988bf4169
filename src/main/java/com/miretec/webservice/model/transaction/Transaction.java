/*
 * Holds one card payment transaction as a serializable bean: amount, store, order and customer
 * ids, and the return codes and messages of its authorization, capture and cancellation steps,
 * plus identifiers on the acquirer side. There is no logic beyond reading and writing fields. Two
 * nested enums map short string codes to constants: Status keeps the transaction state as a
 * three-letter code and can look it up by that code, while IntegrationStatus pairs numeric-looking
 * codes with messages. The captured, authorized, cancelled and oneClickPayment flags start false,
 * and every other field, lateCapture included, starts null.
 */
package com.miretec.webservice.model.transaction;

import java.io.Serializable;
import java.math.BigDecimal;

public class Transaction implements Serializable{

    /**
     * Fixed so that objects serialized earlier still deserialize after the class is recompiled;
     * change it only when old serialized forms should be rejected.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Kept as BigDecimal so amounts keep exact decimal digits instead of binary floating-point
     * approximations; it is null until set.
     */
    private BigDecimal value;
    /**
     * Unlike the flags below, this has no default, so it is null until set, and unboxing it into a
     * boolean at that point throws NullPointerException.
     */
    private Boolean lateCapture;
    /**
     * None of the flag setters touch this field, so status and the captured, authorized and
     * cancelled flags stay consistent only if callers set both.
     */
    private Status status;
    private String returnMessage;
    private String paymentOptionCode;
    private String companyCode;
    private String authorizationCode;
    private String authorizationOrderNumber;
    private String authorizationAuthentication;
    private String authorizationSequentialNumber;
    private String authorizationOrigemBin;
    /**
     * Stored as text, not as a date type, so its format is whatever the caller supplies.
     */
    private String authorizationDate;
    private String authorizationNumCV;
    private String authorizationReturnCode;
    private String authorizationReturnMessage;
    private String authorizationTId;
    private Long storeId;
    private String captureReturnMessage;
    private String captureReturnCode;
    /**
     * These flags start false, so a new object reads as not captured, not authorized and not
     * cancelled rather than unknown; passing null to a setter still makes a later unboxing throw.
     */
    private Boolean captured = false;
    private Boolean authorized = false;
    private String paymentOptionDescription;
    private Long customerId;
    private Long orderId;
    private String cancelReturnMessage;
    private String cancelReturnCode;
    private String gatewayCode;
    private Long acquirerStoreId;
    private String acquirerCode;
    private Boolean cancelled = false;
    private String acquirerFiliationCode;

    /**
     * Defaults to false like the flags above, so only an explicit setOneClickPayment(true) marks
     * the payment as one-click.
     */
    private Boolean oneClickPayment = false;

    /**
     * A plain String rather than an enum, so no set of allowed values is enforced here.
     */
    private String type;

    /**
     * Codes repeat across constants: LATECAPTURE_INSERT_ERROR and CAPTURE_AUTOMATICCAPTURE_ORDER
     * share "-6", and AUTHORIZATION_THIRDPARTY_ERROR and CANCELLATION_ALREADYCANCELLED_ERROR share
     * "-2", so a code string alone does not pick out one constant.
     */
    public enum IntegrationStatus {

        /**
         * SUCCESS is the only constant whose code has no leading minus sign; every other code is
         * negative.
         */
        SUCCESS("00", "Sucesso"),
        UNEXPECTED_ERROR("-1", "Erro inesperado"),
        LATECAPTURE_INSERT_ERROR("-6", "Erro ao inserir late capture info"),

        // authorization
        AUTHORIZATION_THIRDPARTY_ERROR("-2", "Erro em aplicações de terceiros"),
        AUTHORIZATION_REQUEST_ERROR("-3", "Erro na transação"),

        // capture
        CAPTURE_ALREADYCAPTURED_ERROR("-4", "Transação já capturada"),
        CAPTURE_CREDITCARDADAPTER_ERROR("-5", "Configuração de creditCardAdapter incorreto"),
        CAPTURE_AUTOMATICCAPTURE_ORDER("-6", "Captura automatica"),
        CAPTURE_LATECAPTURE_ORDER("-7", "Pedido com late capture"),
        CAPTURE_ERROR("-8", "Erro durante a captura"),

        // cancellation
        CANCELLATION_ALREADYCANCELLED_ERROR("-2", "Transação já cancelada");


        /**
         * Set once per constant in the constructor and never reassigned, though not declared
         * final.
         */
        private String code;
        private String msg;

        private IntegrationStatus(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public static Status getStatusFromCode(String code) {

            Status teste = null;
            for (Status st : Status.values()) {
                if (st.getCode().equals(code)) {
                    teste = st;
                    break;
                }
            }

            return teste;
        }

    }

    /**
     * Each state is stored or exchanged as a three-letter code, and getStatusFromCode turns that
     * code back into a constant.
     */
    public enum Status {

        CAPTURED ("CAP"),
        CANCELLED ("CAN"),
        ERROR ("ERR"),
        NOT_PROCESSED ("NPR");

        private String code;

        private Status(String code){
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Scans the constants in declaration order and returns the first whose code equals the
         * argument, or null if none does. Matching is case-sensitive, so "CAN" gives CANCELLED but
         * "can" gives null, and a null argument also gives null because equals(null) is false.
         * Callers must handle the null result, since switching on it throws NullPointerException.
         */
        public static Status getStatusFromCode(String code){

            Status teste = null;
            for(Status st : values()){
                if(st.getCode().equals(code)){
                    teste = st;
                    break;
                }
            }

            return teste;
        }

    }

    public Long getId() {
        return id;
    }
    /**
     * Every setter stores the given reference without checks, so null or empty values are accepted
     * for every field.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public BigDecimal getValue() {
        return value;
    }
    public void setValue(BigDecimal value) {
        this.value = value;
    }
    public Boolean getLateCapture() {
        return lateCapture;
    }
    public void setLateCapture(Boolean lateCapture) {
        this.lateCapture = lateCapture;
    }
    public Status getStatus() {
        return status;
    }
    public void setStatus(Status status) {
        this.status = status;
    }
    public String getReturnMessage() {
        return returnMessage;
    }
    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
    public String getPaymentOptionCode() {
        return paymentOptionCode;
    }
    public void setPaymentOptionCode(String paymentOptionCode) {
        this.paymentOptionCode = paymentOptionCode;
    }
    public String getCompanyCode() {
        return companyCode;
    }
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
    public Long getStoreId() {
        return storeId;
    }
    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }
    public String getCaptureReturnMessage() {
        return captureReturnMessage;
    }
    public void setCaptureReturnMessage(String captureReturnMessage) {
        this.captureReturnMessage = captureReturnMessage;
    }
    public String getCaptureReturnCode() {
        return captureReturnCode;
    }
    public void setCaptureReturnCode(String captureReturnCode) {
        this.captureReturnCode = captureReturnCode;
    }
    /**
     * Reads the same field as getCaptured below, so the two always return the same value.
     */
    public Boolean isCaptured() {
        return captured;
    }
    public void setCaptured(Boolean captured) {
        this.captured = captured;
    }
    /**
     * Both this and getAuthorized read the authorized field, which changes only through
     * setAuthorized.
     */
    public Boolean isAuthorized() {
        return authorized;
    }
    public Boolean getAuthorized() {
        return authorized;
    }
    public void setAuthorized(Boolean succeeded) {
        this.authorized = succeeded;
    }
    public String getAuthorizationReturnCode() {
        return authorizationReturnCode;
    }
    public void setAuthorizationReturnCode(String authorizationReturnCode) {
        this.authorizationReturnCode = authorizationReturnCode;
    }
    public String getAuthorizationReturnMessage() {
        return authorizationReturnMessage;
    }
    public void setAuthorizationReturnMessage(String authorizationReturnMessage) {
        this.authorizationReturnMessage = authorizationReturnMessage;
    }
    public String getAuthorizationTId() {
        return authorizationTId;
    }
    public void setAuthorizationTId(String authorizationTId) {
        this.authorizationTId = authorizationTId;
    }
    /**
     * Exposed as the bean property authorizationNumSqn while the value is stored in
     * authorizationSequentialNumber, so tools that bind by property name must use the NumSqn
     * spelling.
     */
    public String getAuthorizationNumSqn() {
        return authorizationSequentialNumber;
    }
    public void setAuthorizationNumSqn(String authorizationNumSqn) {
        this.authorizationSequentialNumber = authorizationNumSqn;
    }
    public String getAuthorizationOrigemBin() {
        return authorizationOrigemBin;
    }
    public void setAuthorizationOrigemBin(String authorizationOrigemBin) {
        this.authorizationOrigemBin = authorizationOrigemBin;
    }
    /**
     * Exposed as the property authorizationData while the value is stored in authorizationDate;
     * the getter and setter here use the Data spelling.
     */
    public String getAuthorizationData() {
        return authorizationDate;
    }
    public void setAuthorizationData(String authorizationData) {
        this.authorizationDate = authorizationData;
    }
    public String getAuthorizationNumCV() {
        return authorizationNumCV;
    }
    public void setAuthorizationNumCV(String authorizationNumCV) {
        this.authorizationNumCV = authorizationNumCV;
    }
    public String getAuthorizationCode() {
        return authorizationCode;
    }
    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
    public String getAuthorizationOrderNumber() {
        return authorizationOrderNumber;
    }
    public void setAuthorizationOrderNumber(String authorizationOrderNumber) {
        this.authorizationOrderNumber = authorizationOrderNumber;
    }
    public String getAuthorizationAuthentication() {
        return authorizationAuthentication;
    }
    public void setAuthorizationAuthentication(String authorizationAuthentication) {
        this.authorizationAuthentication = authorizationAuthentication;
    }
    public Boolean getCaptured() {
        return captured;
    }
    public String getPaymentOptionDescription() {
        return paymentOptionDescription;
    }
    public void setPaymentOptionDescription(String paymentOptionDescription) {
        this.paymentOptionDescription = paymentOptionDescription;
    }
    public Long getCustomerId() {
        return customerId;
    }
    /**
     * Spelled setCustomertId while the getter is getCustomerId, so binding by property name treats
     * them as two separate properties; callers must use this exact spelling.
     */
    public void setCustomertId(Long customerId) {
        this.customerId = customerId;
    }
    public Long getOrderId() {
        return orderId;
    }
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
    public String getCancelReturnMessage() {
        return cancelReturnMessage;
    }
    public void setCancelReturnMessage(String cancelReturnMessage) {
        this.cancelReturnMessage = cancelReturnMessage;
    }
    public String getCancelReturnCode() {
        return cancelReturnCode;
    }
    public void setCancelReturnCode(String cancelReturnCode) {
        this.cancelReturnCode = cancelReturnCode;
    }
    public String getGatewayCode() {
        return gatewayCode;
    }
    public void setGatewayCode(String gatewayCode) {
        this.gatewayCode = gatewayCode;
    }
    /**
     * Loja que realizou a transação na operadora do cartão. Não representa a loja
     * do nosso banco de dados.
     * @return o id da loja que realizou a transação na operadora do cartão
     */
    public Long getAcquirerStoreId() {
        return acquirerStoreId;
    }

    public void setAcquirerStoreId(Long acquirerStoreId) {
        this.acquirerStoreId = acquirerStoreId;
    }
    /**
     * Empresa que realizou a transação na operadora do cartão. Não representa a
     * empresa do nosso banco de dados.
     * @return o código da empresa que realizou a transação na operadora do cartão
     */
    public String getAcquirerCode() {
        return acquirerCode;
    }

    public void setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
    }
    /**
     * Set separately from status, so a CANCELLED status and this flag can disagree unless callers
     * update both.
     */
    public Boolean getCancelled() {
        return cancelled;
    }
    public void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }
    public Boolean getOneClickPayment() {
        return oneClickPayment;
    }
    public void setOneClickPayment(Boolean oneClick) {
        this.oneClickPayment = oneClick;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getAcquirerFiliationCode() {
        return acquirerFiliationCode;
    }
    public void setAcquirerFiliationCode(String acquirerFiliationCode) {
        this.acquirerFiliationCode = acquirerFiliationCode;
    }
}
