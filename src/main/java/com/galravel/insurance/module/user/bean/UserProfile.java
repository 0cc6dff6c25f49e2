/*
 * Holds the signed-in user's profile as one process-wide instance backed by AppDataCache.
 * getUserProfile loads the cached copy on first use and otherwise creates a blank profile, so
 * callers never receive null. saveUserProfile swaps in a new instance and writes it through to the
 * cache, while clearUserProfile drops the in-memory copy and clears the cached entry. Implementing
 * Serializable lets the cache store the object, and the private constructor rules out new
 * UserProfile() from other classes.
 */
package com.galravel.insurance.module.user.bean;

import com.galravel.insurance.appbase.AppDataCache;

import java.io.Serializable;

public class UserProfile implements Serializable {

    /**
     * Fixed so that a profile serialized into the cache stays readable after compatible changes to
     * the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * In-memory copy shared by every caller; null means it has not been loaded yet or was cleared.
     */
    private static UserProfile userProfile;

    /**
     * The cache key is the fully qualified class name, so moving or renaming this class means a
     * previously cached profile is no longer found.
     */
    private static final String CACHE_KEY = UserProfile.class.getName();

    private String agencyId;
    private String lastCommission;
    private String tenantId;
    private String esignCode;
    private String lastLoginIp;
    private String certiNo;
    private String signDate;
    private String headImage;
    private String lastLoginDate;
    private String city;
    private String agentCompany;
    private String increase;
    private String province;
    private String subAgencyId;
    private String loginDate;
    private String lastVisitDate;
    private String password;
    /**
     * Read and written through getUserId and setUserId; there is no getId accessor.
     */
    private String id;
    private String userType;
    private String loginName;
    private String token;

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getLastCommission() {
        return lastCommission;
    }

    public void setLastCommission(String lastCommission) {
        this.lastCommission = lastCommission;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getEsignCode() {
        return esignCode;
    }

    public void setEsignCode(String esignCode) {
        this.esignCode = esignCode;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public void setCertiNo(String certiNo) {
        this.certiNo = certiNo;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAgentCompany() {
        return agentCompany;
    }

    public void setAgentCompany(String agentCompany) {
        this.agentCompany = agentCompany;
    }

    public String getIncrease() {
        return increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSubAgencyId() {
        return subAgencyId;
    }

    public void setSubAgencyId(String subAgencyId) {
        this.subAgencyId = subAgencyId;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        // Yields "0" rather than null when no id is set, which lets UserImpl.isUserOwn call equals
        // without a null check.
        return id == null ? "0" : id;
    }

    public void setUserId(String userId) {
        this.id = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        // A missing token reads as "", so callers can test for emptiness without a null check;
        // setToken(null) is how UserImpl.clearUserToken logs the user out locally.
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private UserProfile() {
    }

    /**
     * 用于获取用户信息，信息都缓存在调用端
     */
    public static UserProfile getUserProfile() {
        if (userProfile == null) {
            // The empty first argument and the class-name key match the ones used by
            // saveUserProfile and clearUserProfile, so all three reach the same entry; the cached
            // value is cast directly to UserProfile.
            userProfile = (UserProfile) AppDataCache.instance.getCacheData("", CACHE_KEY);
        }

        if (userProfile == null) {
            // The blank fallback is kept in memory only; it reaches the cache once saveUserProfile
            // is called with it.
            userProfile = new UserProfile();
        }

        return userProfile;
    }

    // 保存后applicaton 内全局信息更新
    public static void saveUserProfile(UserProfile user) {
        // A null argument is ignored, so clearing has to go through clearUserProfile.
        if (user == null) {
            return;
        }

        // The static field is replaced before the cache write, so later getUserProfile calls in
        // this process return this exact object without reading the cache.
        userProfile = user;
        AppDataCache.instance.saveCacheData("", CACHE_KEY, user);
    }

    public static void clearUserProfile() {
        // Nulling the field makes the next getUserProfile go back to the cache instead of
        // returning the old object.
        userProfile = null;
        AppDataCache.instance.clearCacheData("", CACHE_KEY);
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "id='" + id + '\'' +
                ", userType='" + userType + '\'' +
                ", loginName='" + loginName + '\'' +
                ", token='" + token + '\'' +
                ", lastCommission='" + lastCommission + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", esignCode='" + esignCode + '\'' +
                ", lastLoginIp='" + lastLoginIp + '\'' +
                ", certiNo='" + certiNo + '\'' +
                ", signDate='" + signDate + '\'' +
                ", headImage='" + headImage + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", city='" + city + '\'' +
                ", agentCompany='" + agentCompany + '\'' +
                ", increase='" + increase + '\'' +
                ", province='" + province + '\'' +
                ", subAgencyId='" + subAgencyId + '\'' +
                ", loginDate='" + loginDate + '\'' +
                ", lastVisitDate='" + lastVisitDate + '\'' +
                ", password='" + password + '\'' +
                ", agencyId='" + agencyId + '\'' +
                '}';
    }
}
