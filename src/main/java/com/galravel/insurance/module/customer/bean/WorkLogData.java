/*
 * Holds one day of a work log: the date string, whether it is today, the weekday number, three
 * visit counters and the visits themselves as VisitData. WorkLogSection stores a reference to it
 * on both header and item rows, so the same instance can back a day's header row and its item rows
 * in a sectioned list.
 */
package com.galravel.insurance.module.customer.bean;

import java.util.List;

/**
 * 用途：工作日志
 */

public class WorkLogData {
    private String visitDate;
    /**
     * Set only through setIsToday; nothing here compares visitDate with the current date.
     */
    private boolean isToday;
    /**
     * Stored as given; no range is checked here.
     */
    private int dayOfWeek;
    /**
     * The three counters are independent ints that start at 0, and nothing here derives them from
     * visitList.
     */
    private int phoneVisCount;
    private int accVisCount;
    private int personVisCount;
    /**
     * Set separately from visitList; this class does not compute it from the list's size.
     */
    private boolean hasRecords;
    /**
     * Null until setVisitList is called, and the setter and getter pass the same list reference
     * through.
     */
    private List<VisitData> visitList;

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public boolean isIsToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getPhoneVisCount() {
        return phoneVisCount;
    }

    public void setPhoneVisCount(int phoneVisCount) {
        this.phoneVisCount = phoneVisCount;
    }

    public int getAccVisCount() {
        return accVisCount;
    }

    public void setAccVisCount(int accVisCount) {
        this.accVisCount = accVisCount;
    }

    public int getPersonVisCount() {
        return personVisCount;
    }

    public void setPersonVisCount(int personVisCount) {
        this.personVisCount = personVisCount;
    }

    public boolean isHasRecords() {
        return hasRecords;
    }

    public void setHasRecords(boolean hasRecords) {
        this.hasRecords = hasRecords;
    }

    public List<VisitData> getVisitList() {
        return visitList;
    }

    public void setVisitList(List<VisitData> visitList) {
        this.visitList = visitList;
    }

    @Override
    public String toString() {
        return "WorkLogData{" +
                "visitDate='" + visitDate + '\'' +
                ", isToday=" + isToday +
                ", dayOfWeek=" + dayOfWeek +
                ", phoneVisCount=" + phoneVisCount +
                ", accVisCount=" + accVisCount +
                ", personVisCount=" + personVisCount +
                ", hasRecords=" + hasRecords +
                ", visitList=" + visitList +
                '}';
    }
}
