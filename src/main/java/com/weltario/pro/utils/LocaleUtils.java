package com.weltario.pro.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.weltario.pro.AppConfig;

import java.util.Locale;

/**
 * Sets the layout direction of the configuration: the system language when it is
 * right-to-left and the flag is enabled, English otherwise.
 */
public class LocaleUtils {
    private static final String ENGLISH = "en";
    
    /**
     * Only the layout direction changes, not the configuration's locale. Right-to-left is used
     * only when enableRtl is set and the default locale is right-to-left.
     */
    public static void applyLocaleDirection(@NonNull Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String sysLang = configuration.locale.getLanguage();
        
        if (AppConfig.enableRtl) {
            // The direction is checked on Locale.getDefault(), but it is built from the
            // configuration's language.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                configuration.setLayoutDirection(new Locale(sysLang));
            else
                configuration.setLayoutDirection(new Locale(ENGLISH));
        } else {
            configuration.setLayoutDirection(new Locale(ENGLISH));
        }
    }
}
