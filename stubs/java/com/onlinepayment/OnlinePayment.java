// Stand-in for an online payment provider's SDK (a billing service, not rebuilt): takes a payment
// request and answers through its callback on the main thread. It charges nothing, so every
// payment answers unpaid.
package com.onlinepayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class OnlinePayment {
    public interface Callback {
        /** @param paid whether the amount was paid */
        void onPaymentResult(boolean paid);
    }

    private OnlinePayment() {
    }

    /**
     * Asks the customer to pay an order.
     *
     * @param orderId what the payment is for
     * @param amount  how much to pay
     */
    public static void pay(Activity activity, String orderId, float amount, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentResult(false);
            }
        });
    }
}
