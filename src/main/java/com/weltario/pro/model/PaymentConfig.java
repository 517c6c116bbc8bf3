/*
 * Two key strings parsed from the payment_config JSON; no defaults are set, so a missing key makes
 * its getter return null.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** The Stripe keys that EventPaymentStripeActivity reads. */
public class PaymentConfig {
    @SerializedName("stripe_secret_key")
    private String stripeSecretKey;
    @SerializedName("stripe_publishable_key")
    private String stripePublishableKey;

    public String getStripeSecretKey() {
        return stripeSecretKey;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }
}
