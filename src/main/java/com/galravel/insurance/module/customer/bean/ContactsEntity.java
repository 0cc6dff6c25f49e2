package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * One customer (or address-book contact, or subordinate) in the contact lists. id, name, phone and
 * brokerId go to and come from the server; pinyin and sortKey are worked out for the A-Z index;
 * select and added are the row's picked and already-imported states.
 */
public class ContactsEntity extends BaseItemData {
    /**
     * id is the customer id that CustomerDetailsActivity opens.
     */
    private String id;
    private String name;
    private String phone;
    private String brokerId;
    /**
     * pinyin is filled on the client from name for the search; it is null until then.
     */
    private String pinyin;
    /**
     * sortKey, like pinyin, is worked out locally rather than received.
     */
    private String sortKey;
    /**
     * select and added are row states. They are serialized with the entity when it is put in an
     * intent.
     */
    private boolean select;
    private boolean added;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
