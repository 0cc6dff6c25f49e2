/*
 * Carries one account's identity, contact, registration and balance fields as a plain mutable
 * bean. Each field has a getter and a setter that store and return the value as given, with no
 * checks, conversion or defaults beyond Java's own: null for strings, 0 for numbers and false for
 * the boolean. toString joins every field into one line of text.
 */
package com.galravel.insurance.module.main.bean;

public class AccountInfo {
    /**
     * Identifier fields are held as text, and nothing here checks their format or whether they are
     * present.
     */
    private String acctId;
    private String userId;
    private String isUsePayPsw;
    /**
     * Counters and flags such as this one are strings, not numbers or booleans, so a caller
     * comparing or counting with them has to parse the text; no string field is converted here.
     */
    private String countInvalidPsw;
    private String pwdStrength;
    private String payPswType;
    private String idType;
    private String idNo;
    private String acctState;
    private String realName;
    private String email;
    private String mobile;
    /**
     * Unlike its neighbours this flag is an int, so it reads as 0 until set.
     */
    private int realCheck;

    private String regIp;
    /**
     * Registration time is a long; this class attaches no unit to it and stores whatever is set.
     */
    private long regTime;
    private String companyName;
    private String channelCode;
    /**
     * Balance and incomeTotal are strings while intransitBalance and cashCount are ints, so any
     * arithmetic across them needs conversion by the caller.
     */
    private String balance;
    private String isDisposableCash;
    private int intransitBalance;
    private String incomeTotal;
    private int cashCount;
    private int hidden;
    private int tenantId;

    /**
     * The only boolean property: its accessor uses the get prefix rather than is, and its backing
     * field is declared below the accessors, which Java allows because field order does not affect
     * method bodies.
     */
    public boolean getNoNeedSign() {
        return noNeedSign;
    }

    public void setNoNeedSign(boolean noNeedSign) {
        this.noNeedSign = noNeedSign;
    }

    /**
     * Defaults to false until setNoNeedSign is called.
     */
    private boolean noNeedSign;

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsUsePayPsw() {
        return isUsePayPsw;
    }

    public void setIsUsePayPsw(String isUsePayPsw) {
        this.isUsePayPsw = isUsePayPsw;
    }

    public String getCountInvalidPsw() {
        return countInvalidPsw;
    }

    public void setCountInvalidPsw(String countInvalidPsw) {
        this.countInvalidPsw = countInvalidPsw;
    }

    public String getPwdStrength() {
        return pwdStrength;
    }

    public void setPwdStrength(String pwdStrength) {
        this.pwdStrength = pwdStrength;
    }

    public String getPayPswType() {
        return payPswType;
    }

    public void setPayPswType(String payPswType) {
        this.payPswType = payPswType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAcctState() {
        return acctState;
    }

    public void setAcctState(String acctState) {
        this.acctState = acctState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRealCheck() {
        return realCheck;
    }

    public void setRealCheck(int realCheck) {
        this.realCheck = realCheck;
    }

    public String getRegIp() {
        return regIp;
    }

    public void setRegIp(String regIp) {
        this.regIp = regIp;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getIntransitBalance() {
        return intransitBalance;
    }

    public void setIntransitBalance(int intransitBalance) {
        this.intransitBalance = intransitBalance;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public int getCashCount() {
        return cashCount;
    }

    public void setCashCount(int cashCount) {
        this.cashCount = cashCount;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getIsDisposableCash() {
        return isDisposableCash;
    }

    public void setIsDisposableCash(String isDisposableCash) {
        this.isDisposableCash = isDisposableCash;
    }


    @Override
    public String toString() {
        // Built by plain concatenation, so a null string field appears as the text null. It
        // includes real name, identity number, email and mobile, so the result carries personal
        // data wherever it is printed. balance and incomeTotal are printed without quotes even
        // though they are strings, while noNeedSign is quoted.
        return "AccountInfo{" +
                "acctId='" + acctId + '\'' +
                ", userId='" + userId + '\'' +
                ", isUsePayPsw='" + isUsePayPsw + '\'' +
                ", countInvalidPsw='" + countInvalidPsw + '\'' +
                ", pwdStrength='" + pwdStrength + '\'' +
                ", payPswType='" + payPswType + '\'' +
                ", idType='" + idType + '\'' +
                ", idNo='" + idNo + '\'' +
                ", acctState='" + acctState + '\'' +
                ", realName='" + realName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", realCheck=" + realCheck +
                ", regIp='" + regIp + '\'' +
                ", regTime=" + regTime +
                ", companyName='" + companyName + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", balance=" + balance +
                ", intransitBalance=" + intransitBalance +
                ", incomeTotal=" + incomeTotal +
                ", cashCount=" + cashCount +
                ", hidden=" + hidden +
                ", tenantId=" + tenantId +
                ", isDisposableCash='" + isDisposableCash + '\'' +
                ", noNeedSign='" + noNeedSign + '\'' +
                '}';
    }
}
