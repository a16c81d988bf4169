/*
 * Two constant key strings that name payment-gateway settings under the gateway segment.
 */
package com.miretec.webservice.model.util;

public class GatewayConfig {
    public static final String ADYEN_ENCRIPTED_FORM = "ifood.gateway.adyen_encripted_form";
    public static final String ADYEN_ENCRYPTATION_KEY = "ifood.gateway.adyen_encryptation_key";

}
