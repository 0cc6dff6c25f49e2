package com.galravel.insurance.module.search.bean;

/**
 * A customer found by the search; name and phone may hold the server's highlight marks.
 */
public class CustomerBean {
    private String id;
    private String customerName;
    /**
     * Both name and phone go through AllSearchAdapter.highlight, which also turns null into empty
     * text.
     */
    private String customerPhone;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }
}
