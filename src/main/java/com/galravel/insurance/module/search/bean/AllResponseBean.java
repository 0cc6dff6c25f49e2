/*
 * Groups the combined search reply into one list per category; nothing here assigns the fields, so
 * each getter returns null unless they were filled from outside.
 */
package com.galravel.insurance.module.search.bean;

import java.util.List;

/**
 * The combined search result: the first items of each category.
 */
public class AllResponseBean {
    private List<ProductBean> product;
    private List<CustomerBean> customer;
    /**
     * Order results travel under the name policy.
     */
    private List<OrderBean> policy;
    private List<XueaBean> learn;

    public List<ProductBean> getProduct() {
        return product;
    }

    public List<CustomerBean> getCustomer() {
        return customer;
    }

    public List<OrderBean> getPolicy() {
        return policy;
    }

    public List<XueaBean> getLearn() {
        return learn;
    }
}
