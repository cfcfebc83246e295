package com.cyraro.weixiao30.model.bean;

/**
 * 钱包bean
 */

public class Wallet {
    public String id;//金额ID
    public String typeid;//金额类型
    public String title;//金额描述
    /**
     * Amounts are double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double money;//本次平台获利
    public double allmoney;//本次平台分给收货人的钱数
    public String suername;//赞赏用户名
    public String usernumb;//赞赏ID
    public long addtime;//赞赏时间
}
