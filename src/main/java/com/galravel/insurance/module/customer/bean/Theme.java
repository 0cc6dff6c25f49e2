/*
 * Holds the theme in two nested beans: icon URLs in WorklogStone and colour strings in
 * BackgroundColor. ThemeSingleton keeps the theme, and screens read it after a theme load. For
 * example, CustomerActivity loads icon_label_add with Glide and passes textColor to
 * Color.parseColor. Nothing here checks the values, so a URL or colour reaches those calls exactly
 * as the server sent it. A missing part of the theme leaves its field null. Only the outer class
 * has setters; the nested beans have getters only, so deserialization fills them.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * The broker's theme from the server: icon URLs of the work-log and customer screens and the
 * colours ("#rrggbb") the screens paint their texts and bars with.
 */
public class Theme extends BaseItemData {
    /**
     * Null when the theme has no icon section.
     */
    private WorklogStone worklogStone;
    /**
     * Null when the theme has no colour section.
     */
    private BackgroundColor backgroundColor;

    public WorklogStone getWorklogStone() {
        return worklogStone;
    }

    public void setWorklogStone(WorklogStone worklogStone) {
        this.worklogStone = worklogStone;
    }

    public BackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(BackgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for a missing part, so this method works on a partly
        // filled theme.
        return "Theme{worklogStone=" + worklogStone + ", backgroundColor=" + backgroundColor + '}';
    }

    /**
     * Icon URLs.
     */
    public static class WorklogStone extends BaseItemData {
        private String icon_saomiao;
        private String icon_label_add;
        private String icon_addworklog;
        private String icon_full_select;
        private String icon_dianhua;
        private String icon_tianjia;
        private String icon_baifang;
        private String icon_phonetics;

        public String getIcon_saomiao() {
            return icon_saomiao;
        }

        public String getIcon_label_add() {
            return icon_label_add;
        }

        public String getIcon_addworklog() {
            return icon_addworklog;
        }

        public String getIcon_full_select() {
            return icon_full_select;
        }

        public String getIcon_dianhua() {
            return icon_dianhua;
        }

        public String getIcon_tianjia() {
            return icon_tianjia;
        }

        public String getIcon_baifang() {
            return icon_baifang;
        }

        public String getIcon_phonetics() {
            return icon_phonetics;
        }

        @Override
        public String toString() {
            return "WorklogStone{icon_saomiao='" + icon_saomiao + "', icon_label_add='" + icon_label_add
                    + "', icon_addworklog='" + icon_addworklog + "', icon_full_select='" + icon_full_select
                    + "', icon_dianhua='" + icon_dianhua + "', icon_tianjia='" + icon_tianjia
                    + "', icon_baifang='" + icon_baifang + "', icon_phonetics='" + icon_phonetics + "'}";
        }
    }

    /**
     * Colours as "#rrggbb".
     */
    public static class BackgroundColor extends BaseItemData {
        private String textColor;
        private String startColor;
        private String endColor;
        private String statusBgColor;

        public String getTextColor() {
            return textColor;
        }

        public String getStartColor() {
            return startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public String getStatusBgColor() {
            return statusBgColor;
        }

        @Override
        public String toString() {
            return "BackgroundColor{textColor='" + textColor + "', startColor='" + startColor
                    + "', endColor='" + endColor + "', statusBgColor='" + statusBgColor + "'}";
        }
    }
}
