/*
 * Wraps the single Value of a pushed notification, and that Value starts out empty rather than
 * null. Value.fromJson builds a Value from the JSON text through the shared Gson instance.
 */
package com.galravel.insurance.jiguangpush;

import com.minofen.appbasemodule.utils.GsonUtil;

/**
 * A pushed notification's extra data: {key, type}. Type "0" names a work-log visit by its id,
 * type "1" a product by its id.
 */
public class PushedMessage {
    private Value value = new Value();

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PushedMessage{value=" + value + '}';
    }

    public static class Value {
        private String key;
        private String type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Gson fills key and type by field name, and any field missing from the JSON stays null.
         * Malformed JSON makes Gson throw, and a null string gives null.
         */
        public static Value fromJson(String json) {
            return GsonUtil.gson.fromJson(json, Value.class);
        }

        @Override
        public String toString() {
            return "Value{key='" + key + "', type='" + type + "'}";
        }
    }
}
