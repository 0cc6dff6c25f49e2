package com.galravel.insurance.module.main.bean;

/**
 * A frequently asked question with its answer.
 */
public class CommonQuestion {
    /**
     * title holds the question and content its answer.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
