/*
 * Lets the user choose a payment method and pay for the order in the PayInfo passed as "pay_info",
 * or top up a balance when payType is 4. initView hides rows by payType and preselects Alipay; for
 * payType 3 it also sends a preliminary order. The pay button calls sendOrderInfo. Server replies
 * reach onEventMainThread through EventBus, which hands off to Alipay via toAliPay or to WeChat
 * via WXPayManager, while a result carried by a new intent is handled in onNewIntent. isInit
 * records whether the preliminary order succeeded and changes both the request sent and how
 * replies are handled.
 */
package com.cyraro.weixiao30.ui.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.PayInfo;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.AliPayManager;
import com.cyraro.weixiao30.utils.here.PayResult;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.wxapi.WXPayManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PayActivity extends BaseOneActivity implements View.OnClickListener {
    private Intent activityIntent;
    /**
     * Shared, mutable order state: setCheckBoxs writes payMode, the top-up watcher and pay button
     * write the amounts, and a CousePay reply writes orderId before toAliPay reads it.
     */
    private PayInfo payInfo;

    private TextView tutor_coupon_amount, pay_totalprice, btn_pay_be, tv_no_money;
    private ImageView checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
    private RelativeLayout rl_self, rl_alipay, rl_wxpay, rl_yin_hang, rl_chongzhi, rl_buy_course;
    private EditText et_chongzhi;
    /**
     * False until the first successful Pay/Pay or Pay/OrderPay reply; once true, sendOrderInfo
     * switches payType 3 to Pay/Pay with OID and the real coupon, and OK replies start the chosen
     * payment.
     */
    private boolean isInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        activityIntent = getIntent();
        // initView reads payInfo straight away, so the activity needs a PayInfo under "pay_info".
        payInfo = activityIntent.getParcelableExtra("pay_info");
        initView();
    }

    public void initView() {
        if (payInfo.payType == 4) {
            toolbar.setTitle("充值");
        } else {
            toolbar.setTitle("支付方式");
        }
        checkBox1 = (ImageView) findViewById(R.id.check_box1);
        checkBox2 = (ImageView) findViewById(R.id.check_box2);
        checkBox3 = (ImageView) findViewById(R.id.check_box3);
        checkBox4 = (ImageView) findViewById(R.id.check_box4);
        checkBox5 = (ImageView) findViewById(R.id.check_box5);
        rl_self = (RelativeLayout) findViewById(R.id.rl_self);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_wxpay = (RelativeLayout) findViewById(R.id.rl_wxpay);
        rl_yin_hang = (RelativeLayout) findViewById(R.id.rl_yin_hang);
        rl_buy_course = (RelativeLayout) findViewById(R.id.rl_buy_course);
        tv_no_money = (TextView) findViewById(R.id.tv_no_money);
        tutor_coupon_amount = (TextView) findViewById(R.id.tutor_coupon_amount);
        btn_pay_be = (TextView) findViewById(R.id.btn_pay_be);
        pay_totalprice = (TextView) findViewById(R.id.pay_totalprice);
        rl_chongzhi = (RelativeLayout) findViewById(R.id.rl_chongzhi);
        et_chongzhi = (EditText) findViewById(R.id.et_chongzhi);

        // The bank card row is hidden here, and the click handlers only ever select modes 1, 2 and
        // 6.
        rl_yin_hang.setVisibility(View.GONE);


        // payTypes 3 and 5 hide the own-balance, course and top-up rows; 4 keeps the top-up field
        // and attaches textWatcher to it; any other value leaves every row as laid out.
        switch (payInfo.payType) {
            case 3:
                rl_self.setVisibility(View.GONE);
                rl_buy_course.setVisibility(View.GONE);
                rl_chongzhi.setVisibility(View.GONE);
                break;
            case 4:
                rl_self.setVisibility(View.GONE);
                rl_buy_course.setVisibility(View.GONE);
                et_chongzhi.addTextChangedListener(textWatcher);
                break;
            case 5:
                rl_self.setVisibility(View.GONE);
                rl_buy_course.setVisibility(View.GONE);
                rl_chongzhi.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Preselects Alipay (mode 2) with allMoney 0 before the first amount is drawn.
        setCheckBoxs(2, 0);
        setPayAmoutUi();
        initData();
    }

    public void initData() {

        // Only payType 3 contacts the server at this point, sending the preliminary Pay/OrderPay
        // request while isInit is still false.
        if (payInfo.payType == 3) {
            sendOrderInfo();
        } else if (payInfo.payType == 5) {

        }
        initListener();
    }

    private void initListener() {
        btn_pay_be.setOnClickListener(this);
        rl_self.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        rl_buy_course.setOnClickListener(this);
    }

    /**
     * EventBus calls this on the main thread for every NetBackData posted while the activity is
     * registered; methName tells the calls apart.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("Pay/Pay") || netData.methName.equals("Pay/OrderPay")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // While isInit is false, the first success only sets the flag below. Later
                    // successes act on payMode: 2 goes to Alipay, 1 shows a success dialog that
                    // returns RESULT_OK, and 6 reads the first element of the returned JSON array
                    // and starts WeChat pay.
                    if (payInfo.payMode == 2 && isInit) {
                        toAliPay();
                    } else if (payInfo.payMode == 1 && isInit) {
                        DialogFactory.getHintDialog(this, "支付成功", "确定", new DialogFactory.MyClick() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, R.color.font_818591, "", new DialogFactory.MyClick() {
                            @Override
                            public void onClick(Dialog dialog) {
                            }
                        }, R.color.font_818591, false).show();
                    } else if (payInfo.payMode == 6 && isInit) {
                        JSONArray json = JSON.parseArray((String) netData.data);
                        if (json.size() > 0) {
                            JSONObject obj = json.getJSONObject(0);
                            String prepay_id = obj.getString("prepay_id");
                            String nonceStr = obj.getString("nonceStr ");
                            String temeStamp = obj.getString("timestamp");
                            String sign = obj.getString("sign");
                            WXPayManager.pay(prepay_id, nonceStr, temeStamp, sign);
                        }
                    }
                    // Set after every OK reply, so the first success turns the next button press
                    // into a Pay/Pay call.
                    isInit = true;
                    break;
                default:
                    // The message shows which stage failed: before isInit it is the preliminary
                    // order, after it the completing call.
                    if (isInit) {
                        CommonUtil.showToast(this, "完成订单失败");
                    } else {
                        CommonUtil.showToast(this, "初始化预订单信息失败");
                    }
                    break;
            }
        } else if (netData.methName.equals("v1/PayConfig.CousePay")) {
            // On success, data is a string: for Alipay it is stored as orderId; for WeChat it is
            // split on '|' as prepay_id|sign|timestamp|nonceStr. For example, "p|s|t|n" gives
            // prepay_id p, sign s, timestamp t and nonceStr n.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (payInfo.payMode == 2) {
                        payInfo.orderId = (String) netData.data;
                        toAliPay();
                    } else if (payInfo.payMode == 6) {
                        String str = (String) netData.data;
                        String[] split = str.split("\\|");
                        String prepay_id = split[0];
                        String nonceStr = split[3];
                        String temeStamp = split[2];
                        String sign = split[1];
                        WXPayManager.pay(prepay_id, nonceStr, temeStamp, sign);
                    }
                    break;
                default:
                    CommonUtil.showToast(this, "生成订单失败");
                    break;
            }
        }
    }

    /**
     * Passes payInfo to AliPayManager. Result status 9000 shows a success dialog whose button
     * returns RESULT_OK and finishes, 8000 shows a pending toast, and anything else shows a
     * failure toast.
     */
    private void toAliPay() {
        AliPayManager manager = new AliPayManager(this);
        manager.pay(payInfo, new AliPayManager.AliPayResultListener() {
            @Override
            public void payResult(PayResult payResult) {
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    DialogFactory.getHintDialog(PayActivity.this, "支付成功", "确定", new DialogFactory.MyClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, R.color.font_818591, "", new DialogFactory.MyClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                        }
                    }, R.color.font_818591, false).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Attached only for payType 4; every edit copies the typed number into both payAmount and
     * amount. Text that does not parse, including an empty field after deleting, shows a
     * format-error toast and resets both to 0, which disables the pay button.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                payInfo.payAmount = Double.valueOf(String.valueOf(s.toString()));
                payInfo.amount = Double.valueOf(String.valueOf(s.toString()));
                setPayAmoutUi();
            } catch (Exception e) {
                CommonUtil.showToast(PayActivity.this, "输入格式错误");
                payInfo.payAmount = 0;
                payInfo.amount = 0;
                setPayAmoutUi();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_self:
                setCheckBoxs(1, 0);
                break;
            case R.id.rl_alipay:
                setCheckBoxs(2, 0);
                break;
            case R.id.rl_wxpay:
                setCheckBoxs(6, 0);
                break;
            // For a top-up the field is checked again when the button is pressed. Empty,
            // unparseable or negative input shows a toast, and break leaves the switch so no order
            // is sent; for example, "-5" is rejected, while "20" sets both amounts to 20.
            case R.id.btn_pay_be:
                if (payInfo.payType == 4) {
                    String chognzhi_money = et_chongzhi.getText().toString();
                    if (TextUtils.isEmpty(chognzhi_money)) {
                        CommonUtil.showToast(this, "请输入充值金额");
                        break;
                    } else {
                        try {
                            Double Amount = Double.valueOf(chognzhi_money);
                            if (Amount < 0) {
                                CommonUtil.showToast(this, "输入充值金额有误");
                                break;
                            }
                        } catch (Exception e) {
                            CommonUtil.showToast(this, "输入充值金额有误");
                            break;
                        }
                    }
                    payInfo.payAmount = Double.valueOf(chognzhi_money);
                    payInfo.amount = Double.valueOf(chognzhi_money);
                }
                sendOrderInfo();
                break;
        }
    }

    /**
     * A payment result delivered as a new intent: errCode "0" shows the same success dialog that
     * returns RESULT_OK, and any other value shows a failure toast.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String errCode = intent.getStringExtra("errCode");
        intent.getStringExtra("errStr");
        if (errCode.equals("0")) {
            DialogFactory.getHintDialog(PayActivity.this, "支付成功", "确定", new DialogFactory.MyClick() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            }, R.color.font_818591, "", new DialogFactory.MyClick() {
                @Override
                public void onClick(Dialog dialog) {
                }
            }, R.color.font_818591, false).show();
        } else {
            CommonUtil.showToast(this, "支付失败");
        }
    }

    private void sendOrderInfo() {
        // Before isInit, the request goes to Pay/OrderPay with UserCoupon fixed at 1 and no OID;
        // after it, the request goes to Pay/Pay with OID and payInfo.userCoupon.
        if (payInfo.payType == 3) {
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("OrderID", payInfo.orderId);
            parameter.put("ContentID", payInfo.contentID);
            parameter.put("ContentType", payInfo.payType);
            if (payInfo.payType == 3 && isInit) {
                parameter.put("OID", payInfo.oID);
            }
            parameter.put("UserID", payInfo.userID);
            parameter.put("TeacherUserID", payInfo.teacherUserID);
            parameter.put("Amount", payInfo.amount);
            parameter.put("PayAmount", payInfo.payAmount);
            if (isInit) {
                parameter.put("UserCoupon", payInfo.userCoupon);
            } else {
                parameter.put("UserCoupon", 1);
            }
            parameter.put("TxtContent", payInfo.txtContent);
            parameter.put("PayMode", payInfo.payMode);
            if (isInit && payInfo.payType == 3) {
                GetData.getInstance().getShuFa("Pay/Pay", parameter, false);
            } else {
                GetData.getInstance().getShuFa("Pay/OrderPay", parameter, false);
            }
        } else if (payInfo.payType == 5) {
            // payType 5 sends the content ID and the current user's userNum as JSON; payMode 2
            // maps to PayModel 1 and 6 maps to PayModel 2.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CardTypeAndPriceID", payInfo.contentID);
            if (payInfo.payMode == 2) {
                jsonObject.put("PayModel", 1);
            } else if (payInfo.payMode == 6) {
                jsonObject.put("PayModel", 2);
            }

            jsonObject.put("UserID", UserManage.getInstance().getCurrentUser().userNum);

            GetData.getInstance().getNetData("v1/PayConfig.CousePay", jsonObject.toJSONString(), true);
        }
    }

    /**
     * 控制底部价格栏
     */
    private void setPayAmoutUi() {
        pay_totalprice.setText("¥" + AllRules.getMoney(String.valueOf(payInfo.payAmount)));
        // The pay button is enabled only for an amount above 0, so an amount of 0, including a
        // reset invalid top-up, cannot be submitted.
        if (payInfo.payAmount > 0) {
            btn_pay_be.setEnabled(true);
        } else {
            btn_pay_be.setEnabled(false);
        }
    }

    /**
     * 设置选择框
     */
    private void setCheckBoxs(int payMode, double allMoney) {

        // Picking the mode already stored in payInfo changes nothing, not even the check marks, so
        // the initial setCheckBoxs(2, 0) draws nothing when payInfo arrives with payMode 2.
        if (payMode != payInfo.payMode) {

            // While the own-balance row is visible, mode 1 is taken only if payAmount fits in
            // allMoney. With allMoney 0 and payAmount 12.5 the mode stays unchanged, and
            // tv_no_money appears because 12.5 exceeds 0.
            if (rl_self.getVisibility() == View.VISIBLE && payMode == 1) {
                if (payInfo.payAmount <= allMoney) {
                    payInfo.payMode = payMode;
                }
            } else {
                payInfo.payMode = payMode;
            }


            if (payInfo.payAmount > allMoney) {
                tv_no_money.setVisibility(View.VISIBLE);
            } else {
                tv_no_money.setVisibility(View.GONE);
            }

            if (payInfo.userCoupon == 1) {
                checkBox5.setSelected(true);
            } else {
                checkBox5.setSelected(false);
            }

            // All four method boxes are cleared before the one for the current payMode is set;
            // checkBox3 belongs to mode 6 and checkBox4 to mode 4, while checkBox5 follows
            // userCoupon == 1 on its own.
            checkBox1.setSelected(false);
            checkBox2.setSelected(false);
            checkBox3.setSelected(false);
            checkBox4.setSelected(false);

            switch (payInfo.payMode) {
                case 1:
                    //自有金额
                    checkBox1.setSelected(true);
                    break;
                case 2:
                    //支付宝
                    checkBox2.setSelected(true);
                    break;
                case 4:
                    //银行卡
                    checkBox4.setSelected(true);
                    break;
                case 6:
                    //微信
                    checkBox3.setSelected(true);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus registration lasts only from onResume to onPause, so network replies posted
        // while the activity is paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
