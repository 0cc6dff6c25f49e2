package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * An electronic receipt: the lines to show, one per entry.
 */
public class ReceiptJavaBean {
    /**
     * One shown line per entry, in list order; null when absent.
     */
    private List<String> receiptShow;

    public List<String> getReceiptShow() {
        return receiptShow;
    }
}
