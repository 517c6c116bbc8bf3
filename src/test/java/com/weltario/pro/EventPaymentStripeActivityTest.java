/*
 * A Robolectric test of the event payment form. The toolbar title comes from the Event extra, and
 * the expiry comes from a date dialog. Two bad cards are refused with the invalid_card toast, and
 * only a valid card starts submitting.
 */
package com.weltario.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.weltario.pro.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventPaymentStripeActivityTest {
    @Test
    public void paymentFormTakesExpiryAndChecksTheCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPaymentStripeActivity.class)
                .putExtra("event", new Event("Jazz Night"));
        EventPaymentStripeActivity activity = Robolectric.buildActivity(EventPaymentStripeActivity.class, intent).setup().get();
        // The toolbar names the event passed in the intent.
        assertEquals("Payment For \"Jazz Night\"", ((Toolbar) activity.findViewById(R.id.payment_toolbar)).getTitle().toString());

        TextView expiry = activity.findViewById(R.id.valid_date_et);
        // A touch down on the expiry field opens the date dialog.
        expiry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months here count from 0, so 4 is May: 2031-05 is written as "05/31".
        picker.updateDate(2031, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/31", expiry.getText().toString());

        View submit = activity.findViewById(R.id.submit_bt);
        String invalid = activity.getString(R.string.invalid_card);
        // The first card has an incomplete expiry. The second differs from the accepted number
        // only in its last digit.
        String[][] refused = {{"4242424242424242", "12/", "123"}, {"4242424242424241", "12/40", "123"}};
        for (String[] card : refused) {
            type(activity, card);
            submit.performClick();
            assertEquals(invalid, ShadowToast.getTextOfLatestToast());
            // A refused card never shows the progress bar.
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        }
        type(activity, new String[]{"4242424242424242", "12/40", "123"});
        submit.performClick();
        // The count of two is the two refusals, so the accepted card adds no toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, submit.getVisibility());
    }

    /**
     * The card widget's first three children take, in order, the number, the expiry and the CVC.
     */
    private static void type(EventPaymentStripeActivity activity, String[] card) {
        ViewGroup widget = activity.findViewById(R.id.card_iw);
        for (int i = 0; i < 3; i++) {
            ((EditText) widget.getChildAt(i)).setText(card[i]);
        }
    }
}
