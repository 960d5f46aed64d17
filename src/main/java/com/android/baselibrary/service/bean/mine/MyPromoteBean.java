/*
 * Holds promotion records of both kinds in one Data shape: nick name, phone and registration time,
 * or name, recharge date, price and income.
 */
package com.android.baselibrary.service.bean.mine;

/**
 * Promotion records: a registration (with a nick name) or a recharge.
 */
public class MyPromoteBean {

    /**
     * The fields have no setter or constructor here; each getter returns whatever its field holds,
     * null if nothing has filled it.
     */
    public static class Data {
        private String nickName;
        private String tel;
        private String regeditTime;
        private String name;
        private String rechargeDate;
        private String rechargePrice;
        private String income;

        public String getNickName() {
            return nickName;
        }

        public String getTel() {
            return tel;
        }

        public String getRegeditTime() {
            return regeditTime;
        }

        public String getName() {
            return name;
        }

        public String getRechargeDate() {
            return rechargeDate;
        }

        public String getRechargePrice() {
            return rechargePrice;
        }

        public String getIncome() {
            return income;
        }
    }
}
