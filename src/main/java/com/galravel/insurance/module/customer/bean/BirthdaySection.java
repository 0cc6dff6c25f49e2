/*
 * Wraps BirthdayData for a sectioned list: the String constructor builds a header row, and the
 * BirthdayData constructor builds an item row.
 */
package com.galravel.insurance.module.customer.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BirthdaySection extends SectionEntity<BirthdayData> {
    public BirthdaySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BirthdaySection(BirthdayData birthdayData) {
        super(birthdayData);
    }
}
