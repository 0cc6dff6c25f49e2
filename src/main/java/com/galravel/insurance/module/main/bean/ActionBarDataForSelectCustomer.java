package com.galravel.insurance.module.main.bean;

import java.io.Serializable;

/**
 * What the H5 page asks of the customer picker ("clientSelect"): the title and the right button,
 * whose tap hands the chosen customer to the JS function cbname.
 */
public class ActionBarDataForSelectCustomer implements Serializable {
    private String title;
    private RbtnBean rbtn;

    public String getTitle() {
        return title;
    }

    public RbtnBean getRbtn() {
        return rbtn;
    }

    /**
     * The right button: its label, its colour and the JS callback.
     */
    public static class RbtnBean implements Serializable {
        private String text;
        private String color;
        /**
         * Name of the JS function the page registered; the chosen customer is passed to it.
         */
        private String cbname;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getCbname() {
            return cbname;
        }
    }
}
