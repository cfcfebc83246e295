/*
 * Holds the user's balance as a boxed Double, which is null until set, plus four float totals for
 * coupons and amounts.
 */
package com.cyraro.weixiao30.model.bean;

public class ShuFaUserWallet {
    //用户的余额
    public Double AllMoney;
    public float CouponCount;
    public float TutorCouponAmount;
    public float CourseCouponAmount;
    public float ActionAmount;
}
