// Stand-in for Google Play services analytics (not rebuilt): hit builders whose values are dropped.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    static class Builder {
        /**
         * Always an empty map, so every setter below drops its value; the library's build()
         * returns the hit's parameters, including the values set.
         */
        public Map<String, String> build() {
            return new HashMap<String, String>();
        }
    }

    public static class ScreenViewBuilder extends Builder {
    }

    public static class TransactionBuilder extends Builder {
        public TransactionBuilder setTransactionId(String id) {
            return this;
        }

        public TransactionBuilder setAffiliation(String affiliation) {
            return this;
        }

        public TransactionBuilder setRevenue(double revenue) {
            return this;
        }

        public TransactionBuilder setTax(double tax) {
            return this;
        }

        public TransactionBuilder setShipping(double shipping) {
            return this;
        }

        public TransactionBuilder setCurrencyCode(String code) {
            return this;
        }
    }

    public static class ItemBuilder extends Builder {
        public ItemBuilder setTransactionId(String id) {
            return this;
        }

        public ItemBuilder setName(String name) {
            return this;
        }

        public ItemBuilder setSku(String sku) {
            return this;
        }

        public ItemBuilder setCategory(String category) {
            return this;
        }

        public ItemBuilder setPrice(double price) {
            return this;
        }

        public ItemBuilder setQuantity(long quantity) {
            return this;
        }

        public ItemBuilder setCurrencyCode(String code) {
            return this;
        }
    }

    public static class EventBuilder extends Builder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public EventBuilder setValue(long value) {
            return this;
        }
    }
}
