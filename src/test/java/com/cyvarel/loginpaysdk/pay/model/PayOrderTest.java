package com.cyvarel.loginpaysdk.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @Test
    public void parsesAnOrder() {
        PayOrder order = PayOrder.parse("{\"subject\":\"Gems\",\"body\":\"100 gems\",\"order_id\":\"O-1\",\"total\":\"12.50\","
                + "\"pay_code\":\"P-1\",\"goods_tag\":\"gems\",\"notify_url\":\"https://shop.example/notify\","
                + "\"trade_type\":\"APP\",\"fee_type\":\"USD\"}");
        assertEquals("Gems", order.getSubject());
        assertEquals("100 gems", order.getBody());
        assertEquals("O-1", order.getBusinessOrder());
        // The total comes back as the text given, so "12.50" keeps its trailing zero.
        assertEquals("12.50", order.getTotalFree());
        assertEquals("P-1", order.getPayCode());
        assertEquals("gems", order.getGoodsTag());
        assertEquals("https://shop.example/notify", order.getNotifyUrl());
        assertEquals("APP", order.getTradeType());
        assertEquals("USD", order.getFeeType());
        // The nonce is 32 letters and digits, made fresh for each order.
        assertTrue(order.getNonceStr().matches("[A-Za-z0-9]{32}"));
        assertNotEquals(order.getNonceStr(), new PayOrder().getNonceStr());
    }

    @Test
    public void keepsOnlyANonNegativeTotal() {
        assertEquals("0", PayOrder.parse("{\"total\":\"0\"}").getTotalFree());
        assertEquals("0.5", PayOrder.parse("{\"total\":\"0.5\"}").getTotalFree());
        // A negative, non-numeric or missing total reads as null, and text that is not JSON gives
        // no order at all.
        assertNull(PayOrder.parse("{\"total\":\"-3\"}").getTotalFree());
        assertNull(PayOrder.parse("{\"total\":\"ten\"}").getTotalFree());
        assertNull(PayOrder.parse("{}").getTotalFree());
        assertNull(PayOrder.parse("not json"));
    }
}
