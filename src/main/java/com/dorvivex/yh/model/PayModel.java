package com.dorvivex.yh.model;

import com.dorvivex.yh.pojo.PayBackInfo;

/**
 * What happens to an order after booking: paying (coupon and amount), cancelling, confirming it
 * done, rating and deleting. The String results are the backend's messages for the user.
 */
public class PayModel extends BaseModel {

    public static final PayModel sInstance = new PayModel();

    PayModel() {
    }

    /**
     * Before paying order orderId (PayBackInfo.order_id): records couponId (null for none) and
     * returns the order with the amount to pay. It stays unpaid until the payment service tells
     * the backend.
     */
    public PayBackInfo postPayOrder(String orderId, String couponId) {
        // Retrofit leaves a null @Field out of the form, so a null couponId reaches the backend as
        // no coupon.
        return api().postPayOrder(orderId, couponId);
    }

    public String postCancelOrders(String orderNo, String reason) {
        // An unpaid order becomes cancelled and a paid one refunding; the text returned is shown
        // as it is.
        return api().postCancelOrders(orderNo, reason);
    }

    public String postOrderFinished(String orderNo) {
        return api().postOrderFinished(orderNo);
    }

    public String postDeleteOrders(String orderNo) {
        return api().postDeleteOrders(orderNo);
    }

    /** Rates order orderId: level "3" good, "2" medium, "1" poor; type "1". */
    public String postRating(String orderId, String content, String technicianId, String level,
            String type) {
        // All five are Strings in XzjApi's order, so a swap still compiles.
        return api().postRating(orderId, content, technicianId, level, type);
    }
}
