package com.galravel.insurance.module.main.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

import java.util.List;

/**
 * The tool section of the home page. Its options hold the tools shown on the home page (the
 * user's chosen tools followed by the entry that opens the menu manager), the user's chosen tools
 * and every tool the user may choose from.
 */
public class FunctionEntryBean extends BaseItemData {

    private String name;
    private boolean noneed;
    private OptionsBean options;

    public String getName() {
        return name;
    }

    public boolean isNoneed() {
        return noneed;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public static class OptionsBean extends BaseItemData {
        /**
         * showIcon is myIcon followed by the menu-manager entry, so it has one item more.
         */
        private List<ToolIconData> showIcon;
        private List<ToolIconData> myIcon;
        private List<ToolIconData> allIcon;

        public List<ToolIconData> getShowIcon() {
            return showIcon;
        }

        public List<ToolIconData> getMyIcon() {
            return myIcon;
        }

        /**
         * Replaces only the chosen tools; showIcon is not rebuilt from them here.
         */
        public void setMyIcon(List<ToolIconData> myIcon) {
            this.myIcon = myIcon;
        }

        public List<ToolIconData> getAllIcon() {
            return allIcon;
        }
    }

    @Override
    public String toString() {
        // Lists only noneed and showIcon; with no options the icons print as null.
        return "FunctionEntryBean{noneed=" + noneed + ", showIcon=" + (options == null ? null : options.showIcon) + '}';
    }
}
