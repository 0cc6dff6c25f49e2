/*
 * One page of a customer's detail, held as two wrappers that each contain a datas list. The
 * wrapper that the request did not ask for stays null, so a reader checks the wrapper before
 * reading its datas.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

import java.util.List;

/**
 * One page of a customer's detail tab: policies (draft or issued) in insuredList, visit records in
 * visitList. Only the list that the requested type asks for is filled.
 */
public class CustomerDetailData extends BaseItemData {
    private InsuredListBean insuredList;
    private VisitListBean visitList;

    public InsuredListBean getInsuredList() {
        return insuredList;
    }

    public VisitListBean getVisitList() {
        return visitList;
    }

    public static class InsuredListBean extends BaseItemData {
        /**
         * Null when the answer carried no rows for this list.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        /**
         * A policy row. Its id, product name, creation time and status all stay strings as
         * received and are not interpreted here.
         */
        public static class DatasBean extends BaseItemData {
            private String id;
            private String productName;
            private String gmtCreate;
            private String status;

            public String getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public String getStatus() {
                return status;
            }
        }
    }

    /**
     * Same shape as InsuredListBean, but its rows are full VisitData records.
     */
    public static class VisitListBean extends BaseItemData {
        private List<VisitData> datas;

        public List<VisitData> getDatas() {
            return datas;
        }
    }
}
