/*
 * Holds one message count as a nullable Integer, read and written through its getter and setter.
 */
package com.galravel.insurance.module.secret.bean;

public class SecretMsgInfo {
    private Integer countMessage;

    public Integer getCountMessage() {
        return countMessage;
    }

    public void setCountMessage(Integer countMessage) {
        this.countMessage = countMessage;
    }
}
