// Stand-in for Stripe's CardInputWidget: a row of three fields built in code (number, MM/YY, CVC).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardInputWidget extends LinearLayout {
    private final EditText number, expiry, cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field("Card number", InputType.TYPE_CLASS_NUMBER, 2f);
        expiry = field("MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1f);
        cvc = field("CVC", InputType.TYPE_CLASS_NUMBER, 1f);
    }

    private EditText field(String hint, int inputType, float weight) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** The card typed in, or null until number, expiry (MM/YY) and CVC are all filled. */
    public Card getCard() {
        String n = number.getText().toString().replace(" ", ""), c = cvc.getText().toString().trim();
        String[] e = expiry.getText().toString().trim().split("/");
        if (n.isEmpty() || c.isEmpty() || e.length != 2 || !e[0].matches("\\d{1,2}") || !e[1].matches("\\d{2}"))
            return null;
        return new Card(n, Integer.parseInt(e[0]), 2000 + Integer.parseInt(e[1]), c);
    }
}
