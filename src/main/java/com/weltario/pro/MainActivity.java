/*
 * Builds the home screen. onCreate gives seven lists their layout managers and binds the
 * navigation buttons to fixed intents. It then starts two independent requests, one for the app
 * settings and one for the home rows, and refreshes user info when someone is signed in. The
 * settings response is stored, which is where DetailsActivity later reads its ads config, and may
 * raise an update dialog; the home response fills six of the lists. Each time the screen shows,
 * onResume chooses between the sign-in button and the subscriptions list built from the stored
 * subscription.
 */
package com.weltario.pro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.adapter.CardAdapter;
import com.weltario.pro.adapter.CategoryAdapter;
import com.weltario.pro.adapter.CountryAdapter;
import com.weltario.pro.adapter.GenreAdapter;
import com.weltario.pro.adapter.SubscriptionAdapter;
import com.weltario.pro.api.ConfigApi;
import com.weltario.pro.api.ContentApi;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.model.api.HomeContent;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.service.ApkUpdater;
import com.weltario.pro.utils.AccountUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: loads the app config (offering an update when a newer version is listed) and the
 * home rows, refreshes the signed-in user's subscription and opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * subscriptionList is filled in onResume; the others are filled in showHome.
     */
    private RecyclerView featuredList, genreList, countryList, latestMoviesList, latestSeriesList,
            genreRowList, subscriptionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        featuredList = list(R.id.rv_featured, LinearLayoutManager.HORIZONTAL);
        genreList = list(R.id.rv_genres, LinearLayoutManager.HORIZONTAL);
        countryList = list(R.id.rv_countries, LinearLayoutManager.HORIZONTAL);
        latestMoviesList = list(R.id.rv_latest_movies, LinearLayoutManager.HORIZONTAL);
        latestSeriesList = list(R.id.rv_latest_series, LinearLayoutManager.HORIZONTAL);
        genreRowList = list(R.id.rv_genre_rows, LinearLayoutManager.VERTICAL);
        subscriptionList = list(R.id.rv_subscriptions, LinearLayoutManager.VERTICAL);

        // Each intent is built once here and reused on every tap; screens sharing a class differ
        // only by their extras and title.
        opens(R.id.btn_movies, new Intent(this, ItemMovieActivity.class).putExtra("popular", true)
                .putExtra("title", getString(R.string.home_popular_movies)));
        opens(R.id.btn_series, new Intent(this, ItemSeriesActivity.class)
                .putExtra("title", getString(R.string.home_series)));
        opens(R.id.btn_live_tv, new Intent(this, ItemTVActivity.class)
                .putExtra("title", getString(R.string.home_live_tv)));
        opens(R.id.btn_all_movies, new Intent(this, ItemMovieActivity.class)
                .putExtra("title", getString(R.string.home_all_movies)));
        opens(R.id.btn_popular_series, new Intent(this, ItemSeriesActivity.class).putExtra("popular", true)
                .putExtra("title", getString(R.string.home_popular_series)));
        opens(R.id.btn_kids_series, new Intent(this, ItemSeriesActivity.class).putExtra("kids", true)
                .putExtra("title", getString(R.string.home_kids_series)));
        opens(R.id.btn_downloads, new Intent(this, DownloadActivity.class));
        opens(R.id.btn_sign_in, new Intent(this, FirebaseSignUpActivity.class));

        // Both requests are enqueued at once, and their callbacks may arrive in either order.
        loadConfig();
        loadHome();
        // User info is refreshed only for a signed-in user.
        if (AccountUtils.isLoggedIn(this)) {
            AccountUtils.fetchUserInfo(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so a sign-in finished on another screen shows here on
        // return.
        boolean loggedIn = AccountUtils.isLoggedIn(this);
        findViewById(R.id.btn_sign_in).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        findViewById(R.id.subscriptions_layout).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            // getSubscription returns a new SubscriptionStatus when none is stored, so this call
            // never gets a null status; only its inactive subscriptions are listed.
            subscriptionList.setAdapter(new SubscriptionAdapter(
                    new AppDatabase(this).getSubscription().getInactiveSubscriptions(), this));
        }
    }

    /**
     * Gives the view with this id a non-reversed linear layout manager in the given orientation.
     */
    private RecyclerView list(int id, int orientation) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        return list;
    }

    private void opens(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(intent));
    }

    /**
     * Stores the settings before offering an update; a failed call is only printed, so any
     * settings stored on an earlier launch stay in use.
     */
    private void loadConfig() {
        ApiClient.getClient().create(ConfigApi.class).fetchAppConfig(AppConfig.userIdKey)
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        if (response.code() == 200 && response.body() != null) {
                            new AppDatabase(MainActivity.this).saveSettings(response.body());
                            offerUpdate(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Compares the listed latest version code with the installed one: installed 12 with 13 listed
     * shows the dialog, while 12 or lower does not. Missing package info, a null apk url or a
     * finishing activity show nothing, since a dialog needs a live window. Only the positive
     * button starts ApkUpdater's download.
     */
    private void offerUpdate(final AppSettings settings) {
        int versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (settings.getLatestVersionCode() > versionCode && settings.getApkUrl() != null && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setPositiveButton(R.string.update_now,
                            (dialog, which) -> new ApkUpdater(this).startDownload(settings.getApkUrl()))
                    .setNegativeButton(R.string.update_later, null)
                    .show();
        }
    }

    /**
     * A non-200 or empty response is passed on to onFailure, so every failed load shows the same
     * no_internet toast.
     */
    private void loadHome() {
        ApiClient.getClient().create(ContentApi.class).fetchHomeContent(AppConfig.userIdKey)
                .enqueue(new Callback<HomeContent>() {
                    @Override
                    public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                        if (response.code() == 200 && response.body() != null) {
                            showHome(response.body());
                        } else {
                            onFailure(call, new IllegalStateException("home_content: " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeContent> call, Throwable t) {
                        Toast.makeText(MainActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills six rows from one response; the genre and country adapters are told they sit on
     * "home".
     */
    private void showHome(HomeContent home) {
        featuredList.setAdapter(new CardAdapter(this, home.getFeatured()));
        genreList.setAdapter(new GenreAdapter(this, home.getGenres(), "genre", "home"));
        countryList.setAdapter(new CountryAdapter(this, home.getCountries(), "home"));
        latestMoviesList.setAdapter(new CardAdapter(this, home.getLatestMovies()));
        latestSeriesList.setAdapter(new CardAdapter(this, home.getLatestTvSeries()));
        genreRowList.setAdapter(new CategoryAdapter(this, home.getGenreRows()));
    }
}
