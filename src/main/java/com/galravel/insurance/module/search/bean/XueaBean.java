/*
 * Read-only record of one found learning article; the adapters run only its title through the
 * highlight renderer and show author and publish time as received.
 */
package com.galravel.insurance.module.search.bean;

/**
 * A learning article found by the search.
 */
public class XueaBean {
    private String title;
    private String publishTime;
    private String author;
    private String content;
    private String URL;

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getURL() {
        return URL;
    }
}
