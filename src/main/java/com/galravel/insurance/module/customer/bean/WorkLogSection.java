/*
 * Row type for a sectioned list of work log days, with VisitData as the item payload. Header rows
 * built from a WorkLogData pass an empty header string and carry the day in workLogData. Item rows
 * carry a VisitData and can also point back to their day's WorkLogData.
 */
package com.galravel.insurance.module.customer.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WorkLogSection extends SectionEntity<VisitData> {
    /**
     * Defaults to 0 and changes only through setIndex.
     */
    private int index;
    private WorkLogData workLogData;

    public WorkLogData getWorkLogData() {
        return workLogData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWorkLogData(WorkLogData workLogData) {
        this.workLogData = workLogData;
    }

    public WorkLogSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WorkLogSection(boolean isHeader, WorkLogData workLogData) {
        // Reuses the header constructor with an empty title, so the header text itself is empty
        // and the day is reached through workLogData.
        this(isHeader, "");
        this.workLogData = workLogData;
    }

    public WorkLogSection(WorkLogData workLogData, VisitData visitData) {
        // Chains to the item constructor first, because a this(...) call must be the first
        // statement, and then records the owning day.
        this(visitData);
        this.workLogData = workLogData;
    }

    public WorkLogSection(VisitData visitData) {
        super(visitData);
    }
}
