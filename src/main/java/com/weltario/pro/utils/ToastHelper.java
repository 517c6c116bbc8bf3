/*
 * Shows messages as toasts through the stored context, each method building and showing its toast
 * at once.
 */
package com.weltario.pro.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts for the app's messages; errors and successes show longer. */
public class ToastHelper {

    /**
     * Every toast is built on this context, so it must stay usable for as long as the helper is
     * called.
     */
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showSuccess(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
