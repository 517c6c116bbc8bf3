// Stand-in for Stripe's Stripe client: a billing stand-in with no service behind it; nothing is ever charged.
package com.stripe.android;

import android.content.Context;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
    }
}
