// Stand-in for FirebaseUI's sign-in screens: a plain form, built in code with no provider behind it, that
// signs the typed phone number (or name and e-mail for Google and Facebook) in to the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class SignInActivity extends Activity {
    static final String PROVIDER = "provider";
    static final String PHONE = "phone";

    private String provider;
    private EditText first, second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = getIntent().getStringExtra(PROVIDER);
        boolean phone = PHONE.equals(provider);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("Sign in (" + provider + ")");
        root.addView(title);
        first = field(root, phone ? "Phone number" : "Name",
                phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        if (!phone)
            second = field(root, "E-mail", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        root.addView(signIn);
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    private void signIn() {
        String a = first.getText().toString().trim();
        String b = second == null ? null : second.getText().toString().trim();
        if (a.isEmpty() || (b != null && b.isEmpty())) {
            (a.isEmpty() ? first : second).setError("Required");
            return;
        }
        // The same phone number, or the same e-mail, always gives the same uid.
        String key = b == null ? "phone:" + a : "email:" + b.toLowerCase(Locale.ROOT);
        // FirebaseUI gets the uid from Firebase after verifying the phone number by SMS or the
        // account with its provider, while this stub checks nothing and derives the uid from the
        // typed key alone.
        String uid = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        FirebaseAuth.getInstance().updateCurrentUser(b == null
                ? new FirebaseUser(uid, "", "", a) : new FirebaseUser(uid, a, b, ""));
        setResult(RESULT_OK, new Intent().putExtra(PROVIDER, provider));
        finish();
    }
}
