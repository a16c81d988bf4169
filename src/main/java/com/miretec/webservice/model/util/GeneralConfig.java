/*
 * Contains only public string constants, each the dotted name of one configuration setting, and
 * holds no values or logic. Each one is a compile-time constant, so Java copies its text into
 * every class that references it; changing a key string means recompiling those classes, and two
 * constants with the same text would read the same setting.
 */
package com.miretec.webservice.model.util;

/**
 * Lista de chaves de configuração usadas no sistema
 */
public class GeneralConfig {

    /**
     * The start and end hours of the call-center shift sit under the atend segment, not the
     * general segment that most keys below use.
     */
    public static final String IFOOD_CALLCENTER_TIME_START = "ifood.atend.horarioEntrada";

    public static final String IFOOD_CALLCENTER_TIME_CLOSE = "ifood.atend.horarioSaida";

    /**
     * This is the only key here outside the root prefix shared by the others, so a search by that
     * prefix will not find it.
     */
    public static final String DISKCOOK_IMAGE_TIMESTAMP = "diskcook.general.timestamp";

    public static final String IFOOD_GATEWAY_ANTIFRAUD = "ifood.gateway.antifraud";

    /**
     * The constant names and key texts differ: ORDER_CANCEL reads pdd_timeout and ORDER_TIMEOUT
     * reads pdd_timeout_manu, so choose a constant by its key string, not its name.
     */
    public static final String IFOOD_GENERAL_ORDER_CANCEL = "ifood.general.pdd_timeout";

    public static final String IFOOD_GENERAL_ORDER_TIMEOUT = "ifood.general.pdd_timeout_manu";

    public static final String IFOOD_TIME_INCONSISTENT = "ifood.general.pdd_time_inconsistent";

    /**
     * Call-center settings are spread over several keys: an enabled switch, automatic disabling,
     * and separate turn-on and turn-off entries.
     */
    public static final String IFOOD_GENERAL_CALL_CENTER_ENABLED = "ifood.general.call_center_enabled";

    public static final String IFOOD_GENERAL_PASSWORD_HASH_TYPE = "ifood.general.password_hash_type";

    public static final String IFOOD_GENERAL_SHOULD_DISABLE_CALL_CENTER_AUTOMATICALLY = "ifood.general.should_disable_call_center_automatically";

    public static final String IFOOD_GENERAL_CALL_CENTER_TURN_ON = "ifood.general.call_center_turn_on";

    public static final String IFOOD_GENERAL_CALL_CENTER_TURN_OFF = "ifood.general.call_center_turn_off";

    public static final String IFOOD_SEND_ORDER_PUSH = "ifood.general.send_order_push";

    public static final String IFOOD_SEND_ORDER_SMS = "ifood.general.send_order_sms";

    public static final String IFOOD_LOCK_SERVICE_NAME = "ifood.general.lock.service_name";

    public static final String IFOOD_EVALUATION_COMMENT_DATE_LIMIT = "ifood.general.evaluation_comments_date_limit";

    public static final String IFOOD_PUSHWOOSH_TOKEN = "ifood.push.pushwoosh_token";

    public static final String IFOOD_MAX_TIME_TO_CLOSE_ORDER = "ifood.general.max_time_close_order";

    public static final String IFOOD_MIN_TIME_TO_CLOSE_ORDER = "ifood.general.min_time_close_order";

    public static final String QUANTITY_RESTAURANTS_SCHEDULE_PROCESSING_AREA = "ifood.general.qty_restaurants_schedule_processing_area";

    /**
     * The four promo keys share the general.promo segment and differ only in their last segment,
     * so a misspelling there names a different setting.
     */
    public static final String IFOOD_GENERAL_PROMO_QTD_MAX_BEMVINDOS = "ifood.general.promo.qtd_max_bemvindos";

    public static final String IFOOD_GENERAL_PROMO_QTD_MAX_BEMVINDOS_POR_REST = "ifood.general.promo.qtd_max_bemvindos_por_rest";

    public static final String IFOOD_GENERAL_PROMO_QTD_MAX_REGULAR_POR_REST = "ifood.general.promo.qtd_max_regular_por_rest";

    public static final String IFOOD_GENERAL_PROMO_QTD_TOTAL = "ifood.general.promo.qtd_total";

    public static final String IFOOD_GENERAL_CLIENT_ADDRESS_LIMIT = "ifood.general.limit_qty_addresses_per_client";

    public static final String IFOOD_SALESFORCE_CFM_DATE = "ifood.general.salesforce_cfm_date";

    public static final String IFOOD_SEND_ORDER_LOCATION_PUSH = "ifood.general.send_order_location_push";

    public static final String IFOOD_ORDER_LOCATION_PUSH_DISTANCE = "ifood.general.order_location_push_distance";

    public static final String IFOOD_GENERAL_ORIGIN_PHONE_TWILIO = "ifood.general.origin.phone.twilio";

    public static final String IFOOD_GENERAL_FRAUD_WHITELIST_MIN_OFFLINE_ORDERS = "ifood.general.fraud.whitelist_min_offline_orders";

    public static final String IFOOD_GENERAL_FRAUD_GRAYLIST_TIME = "ifood.general.fraud.graylist_time";

    public static final String IFOOD_GENERAL_FRAUD_QTD_PEDIDOS_TIME = "ifood.general.fraud.qtd_pedidos_time";

    public static final String IFOOD_GENERAL_BALANCE_RATE = "ifood.general.balance_rate";
    
    public static final String IFOOD_GENERAL_QTY_DAYS_PENDING_ORDERS = "ifood.general.qty_days_pending_orders";
    
    /**
     * The constant name mentions all restaurants, but its key is just general.online, with no
     * restaurant segment.
     */
    public static final String IFOOD_ALL_RESTAURANTS_ONLINE = "ifood.general.online";

}
