/*
 * Collects card details for paying for an event and, on submit, validates the card and creates a
 * Stripe client with the stored publishable key. onCreate picks a light or dark theme from the
 * "push" preferences before inflating the layout. It then reads the Event extra, loads the payment
 * config and wires an expiry field that opens a date picker. The submit listener is attached in
 * onStart and reads the card from the CardInputWidget, not from the separate text fields.
 */
package com.weltario.pro;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;
import com.weltario.pro.model.PaymentConfig;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.Event;
import com.weltario.pro.utils.AccountUtils;
import com.weltario.pro.utils.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EventPaymentStripeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextInputEditText cardNameField;
    private TextInputEditText cardNumberField;
    private TextInputEditText expiryField;
    private TextInputEditText cvvField;
    private ProgressBar progressBar;
    private Button submitButton;
    private Event event;
    /**
     * Read once in onCreate; it picks the theme and turns on the extra dark colors below.
     */
    private boolean darkTheme;
    private String publishableKey;
    private AppDatabase appRepository;
    private CardInputWidget cardInput;
    /**
     * Starts at the current date and holds the picked expiry. It also supplies the date picker's
     * starting values, so reopening the picker shows the last choice.
     */
    private Calendar calendar = Calendar.getInstance();

    private void bindViews() {
        toolbar = findViewById(R.id.payment_toolbar);
        cardNumberField = findViewById(R.id.card_no_et);
        cardNameField = findViewById(R.id.card_name_et);
        expiryField = findViewById(R.id.valid_date_et);
        cvvField = findViewById(R.id.cvv_no_et);
        submitButton = findViewById(R.id.submit_bt);
        progressBar =findViewById(R.id.progress_bar);
        cardInput = findViewById(R.id.card_iw);
    }

    /**
     * Formats calendar as MM/yy in the US locale. MONTH is zero-based, so month index 0 is written
     * "01", followed by the last two digits of the year.
     */
    private void updateDateField() {
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH); //Returns month - 1 as returned month starts from 0.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.US);
        expiryField.setText(sdf.format(calendar.getTime()));
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        darkTheme = preferences.getBoolean("dark", false);
        // The theme must be set before setContentView, since views take their styles from the
        // theme when they are inflated.
        if (darkTheme)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppThemeLight);
        setContentView(R.layout.activity_event_payment_stripe);
        appRepository = new AppDatabase(this);
        // Required: the title setup below calls event.getTitle(), so a missing "event" extra fails
        // there.
        event = (Event) getIntent().getSerializableExtra("event");
        bindViews();
        AccountUtils.getSessionToken(this);
        // Reads the stored config; if none has been saved, the keys are null.
        PaymentConfig config = appRepository.getSettings().getPaymentConfig();
        config.getStripeSecretKey();
        publishableKey = config.getStripePublishableKey();
        // Overrides for dark mode only; the light look comes from the layout.
        if (darkTheme) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.dark));
            submitButton.setBackground(getResources().getDrawable(R.drawable.btn_rounded_dark));
            cardInput.setBackground(getResources().getDrawable(R.drawable.rounded_black_transparent));

        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Payment For \"" + event.getTitle() + "\"");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Writes the picked day into calendar and refreshes the field. The day is stored, but the
        // field shows only month and year.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateField();
            }

        };

        // Opens the picker on ACTION_DOWN only, so one touch gives one dialog. Returning true
        // consumes every touch, so the field's own touch handling never runs.
        expiryField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    new DatePickerDialog(EventPaymentStripeActivity.this, date, calendar
                            .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                return true;
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the up arrow but still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the listener is attached again each time the activity becomes
        // visible.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Card card = ((CardInputWidget) findViewById(R.id.card_iw)).getCard();
                // A null card and a failed validateCard both show the same invalid-card error
                // toast.
                if (card != null) {
                    boolean validCard = card.validateCard();
                    if (!validCard) {
                        new ToastHelper(EventPaymentStripeActivity.this).showError(getResources().getString(R.string.invalid_card));
                        return;
                    }
                    // The progress bar replaces the button so it cannot be pressed again while the
                    // Stripe client is built with the publishable key read in onCreate.
                    progressBar.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    new Stripe(EventPaymentStripeActivity.this, publishableKey);
                }else {
                    new ToastHelper(EventPaymentStripeActivity.this).showError(getResources().getString(R.string.invalid_card));
                }

            }
        });
    }


}
