/*
 * Response envelope with a status string, a message and a list of product entries. Each product
 * entry is made up entirely of string fields.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.List;

public class NearBean {

    public String status;
    public List<MyProductBean> data;
    public String message;

    /**
     * A non-static inner class, so each MyProductBean instance is bound to an enclosing NearBean
     * and needs an outer instance to be created.
     */
    public class MyProductBean {
        public String keyId;
        public String cClassCode;
        public String cClassChildCode;
        public String cBusinessName;
        public String cProDescript;
        public String dRateYear;
        public String cSrcImg;
        public String dMaxMoney;
        public String dMinMoney;
        public String dRateYearStr;
        public String dRateMonth;
        public String dSaleMoney;
    }
}
