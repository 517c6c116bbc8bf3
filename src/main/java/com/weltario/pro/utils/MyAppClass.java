package com.weltario.pro.utils;

import android.app.Application;

/**
 * The application: holds what the app's screens and services share.
 */
public class MyAppClass extends Application {
}
