/*
 * Static helpers answer account questions from locally stored data, mostly by opening a new
 * AppDatabase per call: subscription status and expiry, session token, the login flag, settings
 * and entitlements. fetchUserInfo is the only network path; it asynchronously requests the
 * subscription status for the stored user id and replaces the stored subscription when the reply
 * code is 200. The time helpers round the clock down to the whole minute in the default time zone,
 * and isSessionValid compares the stored subscription timestamp with that rounded value.
 */
package com.weltario.pro.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.weltario.pro.AppConfig;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.api.SubscriptionApi;
import com.weltario.pro.model.SubscriptionStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utility methods used to perform actions related to account.
 * E.g. if the user has logged in.
 */
public class AccountUtils {
/**
 * Rounds the current time down to the start of its minute by formatting it without seconds and
 * parsing that text back; for example, 10:15:42.500 becomes 10:15:00.000 local time, returned as
 * epoch milliseconds.
 */
public static long currentMinuteMillis() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat minIn24Hr = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String stamp = minIn24Hr.format(new Date());
        
        Date date = null;
        try {
            date = minIn24Hr.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        
        return calendar.getTimeInMillis();
    }
    
    public static String getSubscriptionStatus(Context context) {
        return new AppDatabase(context).getSubscription().getStatus();
    }
    
    private static String getExpiryString(Context context) {
        return String.valueOf(new AppDatabase(context).getSubscription().getTimestamp());
    }
    
    public static String getSessionToken(Context context) {
        return new AppDatabase(context).getUserSession().getSessionToken();
    }
    
    /**
     * A null status gives false, and the match is exact and case-sensitive, so "Active" does not
     * count as active.
     */
    public static boolean isActive(Context context) {
        String status = getSubscriptionStatus(context);
        return status != null && status.equals("active");
    }
    
    public static boolean isLoggedIn(Context context) {
        // The flag is false until something writes it.
        return context.getSharedPreferences("login_status", Context.MODE_PRIVATE).getBoolean("login_status", false);
    }
    
    public static boolean isLoginRequired(Context context) {
        return new AppDatabase(context).getSettings().isLoginRequired();
    }
    
    public static boolean isPremiumActive(Context context) {
        return (new AppDatabase(context).getSettings().getEntitlements().isPremium());
    }
    
    public static boolean isAdFreeActive(Context context) {
        return (new AppDatabase(context).getSettings().getEntitlements().isAdFree());
    }
    
    /**
     * The timestamp is turned into text and parsed back to a long, and the session is valid only
     * while it is strictly later than the minute-rounded now; an expiry equal to the current
     * minute's start already counts as expired.
     */
    public static boolean isSessionValid(Context context) {
        String sessionExpiryTime = getExpiryString(context);
        long currentTime = currentMinuteMillis();
        
        return Long.parseLong(sessionExpiryTime) > currentTime;
    }
    
    /**
     * Returns before the request completes; the stored subscription changes later in the callback,
     * so isActive called right after this still reads the old record.
     */
    public static void fetchUserInfo(@NonNull Context context) {
        String userId = new AppDatabase(context).getUserSession().getUserId();
        Call<SubscriptionStatus> subscriptionStatusCall = ApiClient.getClient().create(SubscriptionApi.class).
                fetchSubscriptionStatus(AppConfig.userIdKey, userId);
        
        subscriptionStatusCall.enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                // The stored record is replaced only when code() returns 200. Any other value, or a
                // failure, keeps the old record.
                if (response.code() == 200) {
                    SubscriptionStatus subscriptionStatus = response.body();
                    AppDatabase dbHandler = new AppDatabase(context);
                    dbHandler.clearSubscription();
                    dbHandler.saveSubscription(subscriptionStatus);
                }
            }
            
            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
    
    /**
     * Uses the same minute rounding as currentMinuteMillis, then adds two hours: 10:15:42 gives
     * 12:15:00 local time.
     */
    public static long twoHoursFromNowMillis() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat minIn24Hr = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String stamp = minIn24Hr.format(new Date());
    
        Date date = null;
        try {
            date = minIn24Hr.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, 2);
    
        return calendar.getTimeInMillis();
    }
    
    /**
     * Only the subscription record is cleared; the user session, its token and the login_status
     * preference stay as they are, so isLoggedIn is unaffected.
     */
    public static void clearSession(@NonNull Context context) {
        new AppDatabase(context).clearSubscription();
    }
}
