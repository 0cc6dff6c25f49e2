/*
 * Holds one product hit from the product search as plain string fields, each defaulting to "" and
 * paired with a getter and setter. toString prints all seven fields for debugging.
 */
package com.galravel.insurance.module.search.bean;

public class ProductBean {
    /**
     * This field is package-private, unlike the others, so classes in this package can read and
     * write it without the accessors.
     */
    String name = "";
    private String urlType = "";
    private String tenantId = "";
    private String link = "";
    private String agencyId = "";
    /**
     * Its accessors keep the leading underscore, as get_score and set_score. The score is stored
     * as text, so comparing or sorting by score needs parsing first.
     */
    private String _score = "";
    private String productName = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ProductBean{" +
                "name='" + name + '\'' +
                ", urlType='" + urlType + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", link='" + link + '\'' +
                ", agencyId='" + agencyId + '\'' +
                ", _score='" + _score + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String get_score() {
        return _score;
    }

    public void set_score(String _score) {
        this._score = _score;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
