// Stand-in for Stripe's Card model: the card details typed in, checked on the device only.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number, cvc;
    private final int expMonth, expYear;

    public Card(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    /** True for a 13 to 19 digit number passing the Luhn check, an expiry month not yet past and a 3 or 4 digit CVC. */
    public boolean validateCard() {
        if (!number.matches("\\d{13,19}") || !cvc.matches("\\d{3,4}") || expMonth < 1 || expMonth > 12)
            return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return sum % 10 == 0 && expYear * 12 + expMonth >= current;
    }
}
