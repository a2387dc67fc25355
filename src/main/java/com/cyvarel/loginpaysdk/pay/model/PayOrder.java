/*
 * Holds the fields of one payment order as strings and builds an order from JSON keys such as
 * subject, body, order_id and total. Both parse overloads lead into the JSONObject version, which
 * copies a fixed set of keys through the setters. The amount is checked twice, once in parse and
 * once inside setTotalFree, and both checks use matchNum. Each instance gets a nonceStr when it is
 * constructed, and setNonceStr can replace it later. Fields that have no parse key stay null until
 * a caller sets them.
 */
package com.cyvarel.loginpaysdk.pay.model;

import android.text.TextUtils;
import android.util.Log;

import com.cyvarel.loginpaysdk.utils.LogUtil;
import com.cyvarel.loginpaysdk.utils.RandomUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder {

    private String tradeType; // 交易类型
    private String openID;
    private String payCode;
    private String attach;
    private String notifyUrl;
    /**
     * Only setTotalFree writes this field, so it is either null or a string that passed the amount
     * check, such as "3.50" or "0".
     */
    private String totalFree; //订单的总额
    private String subject;
    private String body;
    /**
     * This is a separate field from openID above, with its own getter and setter; parse fills
     * neither of them.
     */
    private String openId;
    private String feeType;
    private String accountId;
    private String goodsTag;
    private String returnUrl;
    private String detail;
    private String prepayId;
    private String deveiceId;
    private String nonceStr;
    private String timeStart;
    private String timeExpire;
    private String limitPay;
    private String picoTradeOrder;
    private String businessOrder;
    private String terminalIp;
    private String terminalType;

    //构造函数
    public PayOrder() {
        // Fills nonceStr from RandomUtil.generateString(32), so each new order, including those
        // built by parse, starts with its own value.
        nonceStr = RandomUtil.generateString(32);
    }

    //非负数金额格式
    public static final String PATTERN = "^([1-9]\\d*\\.\\d+|0\\.\\d*[0-9]\\d*|[1-9]\\d*|0)$";
    /**
     * Returns false for null, or for any key whose trimmed form starts with "-", so "-1" and "
     * -0.5" are rejected before the regex runs. Otherwise the result is whether find() locates a
     * match of pattern in key. The pattern is compiled again on every call.
     */
    public static boolean matchNum(String pattern, String key) {
        Log.i("matchNum", "matchNum# " + key);
        if (key == null) {
            return false;
        }
        if(key.trim().startsWith("-")){
            return false;
        }
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(key);
        // find() searches for a match rather than requiring the whole key to match; for "3.50" the
        // first alternative of the amount pattern matches from index 0.
        boolean b = m.find();
        if (b) {
            return true;
        }
        return false;
    }

    /**
     * 将订单Json格式化为Payorder对象
     * @param orderJson json格式的订单文本
     * @return  PayOrder
     */
    public static PayOrder parse(String orderJson) {
        // A JSONException from malformed text is printed and swallowed, so callers get null for
        // bad JSON and must check for it.
        try {
            JSONObject o = new JSONObject(orderJson);
            return parse(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null object. optString gives an empty string for absent keys, so a
     * missing subject or pay_code becomes "" rather than null. A missing or rejected total leaves
     * totalFree null.
     */
    public static PayOrder parse(JSONObject object) {
        if (null == object) {
            return null;
        }
        LogUtil.d("Payorder json", object.toString());
        PayOrder payOrder = new PayOrder();
        payOrder.setSubject(object.optString("subject"));
        payOrder.setBody(object.optString("body"));
        payOrder.setBusinessOrder(object.optString("order_id"));
        String totalFree = object.optString("total");
        // Empty totals are skipped before matching. A value such as "12.5" passes here and is then
        // checked again by setTotalFree with the same pattern.
        if(!TextUtils.isEmpty(totalFree) && matchNum("^[1-9]\\d*\\.\\d+|^0\\.\\d*[0-9]\\d*|^[1-9]\\d*|0$", totalFree)){
            payOrder.setTotalFree(totalFree);
        }
        payOrder.setPayCode(object.optString("pay_code"));
        payOrder.setGoodsTag(object.optString("goods_tag"));
        payOrder.setNotifyUrl(object.optString("notify_url"));
        payOrder.setTradeType(object.optString("trade_type"));
        payOrder.setFeeType(object.optString("fee_type"));
        return payOrder;
    }


    public String getAccountId() { return accountId; }

    public String getAttach() {
        return attach;
    }

    public String getBody() {
        return body;
    }

    public String getBusinessOrder() {
        return businessOrder;
    }

    public String getDetail() {
        return detail;
    }

    public String getDeveiceId() {
        return deveiceId;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public String getLimitPay() {
        return limitPay;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOpenID() {
        return openID;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPicoTradeOrder() {
        return picoTradeOrder;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTotalFree() {
        return totalFree;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBusinessOrder(String businessOrder) {
        this.businessOrder = businessOrder;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeveiceId(String deveiceId) {
        this.deveiceId = deveiceId;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public void setLimitPay(String limitPay) {
        this.limitPay = limitPay;
    }

    public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPicoTradeOrder(String picoTradeOrder) {
        this.picoTradeOrder = picoTradeOrder;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    /**
     * If the amount fails matchNum, including null input, the previous value is kept. A bad amount
     * is therefore dropped without clearing the field or throwing.
     */
    public void setTotalFree(String totalFree) {
        Log.i("PayOrder","setTotalFree# " + totalFree);
        if(matchNum("^[1-9]\\d*\\.\\d+|^0\\.\\d*[0-9]\\d*|^[1-9]\\d*|0$", totalFree)){
            this.totalFree = totalFree;
        }

    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isConsistant(PayOrder other) {
        return true;
    }

    /**
     * Includes only subject, body, totalFree, payCode, notifyUrl and businessOrder; the nonce,
     * trade type and other fields are left out.
     */
    @Override
    public String toString() {
        return "PayOrder{" +
                "subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", totalFree=" + totalFree +
                ", payCode=" + payCode +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", businessOrder='" + businessOrder + '\'' +
                '}';
    }

}
