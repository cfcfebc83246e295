/*
 * Holds the parameters of one payment, including order and content ids, payer ids, amounts,
 * description, payment mode, coupon flag, and subject, body and notify URL. Through Parcelable it
 * can travel between Android components. The constructor and writeToParcel move 14 fields through
 * the Parcel in one shared order.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付接口传递Info
 */
public class PayInfo implements Parcelable {

    /**
     * Values for payType.
     */
    public static final int PAY_TYPE_COURSE = 3; //支付教程的类型
    public static final int PAY_TYPE_CHONG_ZHI = 4; //支付充值的类型
    public static final int PAY_TYPE_DZ_COURSE = 5; //支付点赞教程

    /**
     * Values for payMode; 1 stands for balance, 2 for Alipay and 4 for online banking, matching
     * the comment on payMode.
     */
    public static final int PAY_MODE_YU_E = 1; //支付余额
    public static final int PAY_MODE_ALI = 2;//支付宝
    public static final int PAY_MODE_WANG_YING = 4;//网银支付
    public static final int PAY_MODE_APPLY = 5;//报名
    public static final int PAY_MODE_FREE = 6;

    /**
     * Fixed description strings that can be placed into txtContent.
     */
    public static final String TXT_CONTENT_TASK = "任务悬赏";
    public static final String TXT_CONTENT_CHONG_ZHI = "充值";

    public static final int PAY_MODE_WEI_XIN = 6;

    /**
     * String fields start as the empty string rather than null, so a fresh PayInfo writes only
     * non-null strings unless a caller assigns null.
     */
    public String orderId = ""; //订单ID

    public String contentID = ""; //商品ID

    public int payType; //支付类型 课程，邀请，充值

    public String oID = ""; //教程所属创建者ID（充值则为空）

    public String userID = ""; //用户ID

    public String teacherUserID = "";

    public double amount; //金额

    public double payAmount; //支付金额

    public String txtContent = ""; //支付说明

    public int payMode; //支付方式 1 余额 2 支付宝 4网银支付

    /**
     * 0 means no coupon is applied and 1 means one is used.
     */
    public int userCoupon = 0; //是否使用优惠券（0不使用，1使用）

    /**
     * Default subject and body texts, which are sent through the parcel like any other field.
     */
    public String subject = "书法网校";

    public String body = "你需要支付一笔钱财";

    public String notify_url = "";

    public PayInfo() {

    }

    /**
     * Reads the 14 values in exactly the order writeToParcel writes them: strings, then int, and
     * so on. If a field is added, removed or reordered in only one of the two methods, every later
     * read is misaligned.
     */
    protected PayInfo(Parcel in) {
        orderId = in.readString();
        contentID = in.readString();
        payType = in.readInt();
        oID = in.readString();
        userID = in.readString();
        teacherUserID = in.readString();
        amount = in.readDouble();
        payAmount = in.readDouble();
        txtContent = in.readString();
        payMode = in.readInt();
        userCoupon = in.readInt();
        subject = in.readString();
        body = in.readString();
        notify_url = in.readString();
    }

    /**
     * Android rebuilds a PayInfo from a Parcel, for example an Intent extra, through this public
     * static field named CREATOR; the field must keep that name and modifiers.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay identical to the read order in PayInfo(Parcel).
        dest.writeString(orderId);
        dest.writeString(contentID);
        dest.writeInt(payType);
        dest.writeString(oID);
        dest.writeString(userID);
        dest.writeString(teacherUserID);
        dest.writeDouble(amount);
        dest.writeDouble(payAmount);
        dest.writeString(txtContent);
        dest.writeInt(payMode);
        dest.writeInt(userCoupon);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(notify_url);
    }
}
