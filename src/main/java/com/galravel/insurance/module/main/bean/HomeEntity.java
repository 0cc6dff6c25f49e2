package com.galravel.insurance.module.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the multi-type home list; its item type picks the row's layout in
 * HomeMultipleItemAdapter.
 */
public class HomeEntity implements MultiItemEntity {

    /**
     * Fixed at construction, so a row never switches layout once created.
     */
    private final int itemType;

    public HomeEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
