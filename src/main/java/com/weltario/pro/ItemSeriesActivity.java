/*
 * Shows a three-column, endlessly scrolling grid of TV series, fetched page by page from one of
 * three TvSeriesApi endpoints chosen once from the launching intent's "popular" and "kids" extras.
 * onCreate builds the views and, if the device is online, starts the first request through
 * loadItems. The scroll listener asks for the next page whenever the list cannot scroll further
 * down, and swipe-to-refresh clears everything and starts again from page 1. The item list, the
 * page counter and the isLoading flag are shared by these listeners and the three loaders. The
 * loaders' callbacks append mapped items to the list the adapter shows and turn the shimmer,
 * progress bar, refresh spinner and empty view off or on.
 */
package com.weltario.pro;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltario.pro.adapter.AlbumAdapter;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.model.api.ApiMovie;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.api.TvSeriesApi;
import com.weltario.pro.model.AdsConfig;
import com.weltario.pro.utils.GridSpacingItemDecoration;
import com.weltario.pro.utils.AppShareHelper;
import com.weltario.pro.utils.NetworkChecker;
import com.weltario.pro.utils.ads.BannerAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemSeriesActivity extends AppCompatActivity {

    /**
     * The adapter is built with this list. Loaders append to it and refresh clears it in place,
     * each followed by notifyDataSetChanged on that adapter.
     */
    private List<MediaItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private RelativeLayout adContainer;
    private ProgressBar progressBar;
    private ShimmerFrameLayout shimmerContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a page request is outstanding, so the scroll listener starts no second request.
     * Only a callback whose page still matches the counter sets it back to false.
     */
    private boolean isLoading = false;
    /**
     * Acts as the empty-state view. It is made visible when page 1 fails or comes back empty, or
     * when the device is offline, and hidden again when items arrive or a refresh starts.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Message for the empty state. It is switched to the no-internet string when offline and back
     * to the no-items string when an online refresh reloads.
     */
    private TextView emptyText;
    /**
     * Page to request, starting at 1. The scroll listener raises it, a failed request lowers it
     * again and refresh resets it to 1.
     */
    private int page = 1;
    /**
     * These intent extras pick the endpoint. popular is checked first, so if both are true the
     * popular list is loaded; if neither is set, the general series list is loaded.
     */
    private boolean popular = false;
    private boolean kids = false;


    /**
     * The saved dark flag is read and the theme set before super.onCreate and setContentView, so
     * the views are inflated with that theme.
     */
    protected void onCreate(Bundle savedInstanceState) {


        boolean dark = getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("dark", false);
        if (dark) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_series);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar colour is set in code to match the theme: grey transparent for light, black
        // for dark.
        if (!dark)
            toolbar.setBackgroundColor(getResources().getColor(R.color.grey_transparent));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        // The title comes from the intent's "title" extra. The up arrow enabled below is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Logs a select-content analytics event with fixed id, name and type strings each time the
        // screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "series_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        adContainer = findViewById(R.id.adView);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder runs from here until the first callback for the current page, or
        // the offline branch below, stops and hides it.
        shimmerContainer.startShimmer();
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        emptyText = findViewById(R.id.tv_noitem);


        popular = getIntent().getBooleanExtra("popular", false);
        kids = getIntent().getBooleanExtra("kids", false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // This must equal the span count passed to the GridLayoutManager above, so the decoration
        // spaces the same three columns. The 12 dp spacing is converted to pixels for the current
        // screen density.
        int spanCount = 3; // 3 columns
        int spacing = AppShareHelper.dpToPx(this,12);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new AlbumAdapter(ItemSeriesActivity.this, items);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // canScrollVertically(1) returning false means the grid is at its bottom, and
                // isLoading limits this to one request at a time. The counter is raised before the
                // call so each callback can check that its page is still current. Example: with
                // pages 1 and 2 loaded, reaching the bottom sets page to 3 and requests page 3.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    page++;
                    isLoading = true;
                    // Only later pages show the small progress bar; the first load relies on the
                    // shimmer instead.
                    progressBar.setVisibility(View.VISIBLE);
                    if (popular) {
                        loadPopularSeries(page);
                    } else if (kids) {
                        loadKidsSeries(page);
                    } else {
                        loadSeries(page);
                    }
                }
            }
        });


        // When offline at start, no request is made: the shimmer stops and the empty view shows
        // the no-internet text. A swipe refresh is then the only way to load.
        if (new NetworkChecker(this).isConnected()) {
            loadItems();
        } else {
            emptyText.setText(getString(R.string.no_internet));
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh hides the empty view, sets the counter back to 1 and empties the shared
                // list before reloading. The grid's child views are removed and the adapter is
                // notified, so the screen is blank until page 1 arrives.
                coordinatorLayout.setVisibility(View.GONE);
                page = 1;
                items.clear();
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(ItemSeriesActivity.this).isConnected()) {
                    // The no-items text is put back here because an earlier offline state may have
                    // left the no-internet text in place.
                    emptyText.setText(getString(R.string.no_item_found));
                    loadItems();
                } else {

                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    // An offline refresh makes no request, so no callback would end the spinner;
                    // it is stopped here directly.
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        loadAd();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Starts the request for the current counter on the endpoint chosen by the flags. It is used
     * for the first load and after a refresh, both with page at 1. Unlike the scroll path, it does
     * not show the progress bar.
     */
    private void loadItems() {

        isLoading = true;
        if (popular) {
            loadPopularSeries(page);
        } else if (kids) {
            loadKidsSeries(page);
        } else {
            loadSeries(page);
        }

    }

    /**
     * Reads the stored ads configuration synchronously. Only when its enable flag is "1" does it
     * load a banner into the ad container for the configured network name, matched
     * case-insensitively. Any other network value loads no banner.
     */
    private void loadAd() {

        AppDatabase appDatabase = new AppDatabase(this);

        AdsConfig adsConfig = appDatabase.getAdsConfigDao().getAdsConfig();
        if (adsConfig.getAdsEnable().equals("1")) {

            if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("admob")) {
                BannerAds.loadAdMobBanner(this, adContainer);
            } else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("startApp")) {
                BannerAds.loadStartAppBanner(this, adContainer);
            } else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("fan")) {
                BannerAds.loadAppnextBanner(this, adContainer);
            }


        }
    }


    /**
     * Fetches one page of kids series for the user key in AppConfig and maps each result into the
     * shared list. The page parameter is final so both callbacks can compare the page they asked
     * for with the activity's current counter.
     */
    private void loadKidsSeries(final int page) {

        ApiClient.getClient()
                .create(TvSeriesApi.class)
                .fetchKidsTvSeries(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(Call<List<ApiMovie>> call, Response<List<ApiMovie>> response) {
                        // A page asked for before a refresh is dropped.
                        if (page != ItemSeriesActivity.this.page) return;

                        // Any status other than 200 goes to the error branch, which adds no items.
                        if (response.code() == 200) {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // The empty view appears only when page 1 is empty. An empty later
                            // page hides it, adds nothing and still clears isLoading, so the next
                            // reach of the bottom asks for the page after. Example: page 4 returns
                            // nothing, and the next scroll requests page 5.
                            if (response.body().size() == 0 && page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);

                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                // Each ApiMovie becomes a MediaItem tagged "tvseries", carrying
                                // its title, thumbnail URL, release date, quality and id.
                                MediaItem item = new MediaItem();
                                item.setTitle(apiMovie.getTitle());
                                item.setImageUrl(apiMovie.getThumbnailUrl());
                                item.setVideoType("tvseries");
                                item.setReleaseDate(apiMovie.getReleaseDate());
                                item.setQuality(apiMovie.getQuality());
                                item.setId(apiMovie.getId());
                                items.add(item);
                            }


                            // After appending, the whole data set is reported as changed, so the
                            // grid rebinds every cell.
                            adapter.notifyDataSetChanged();
                        } else {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // An error on a later page leaves the current items and empty view
                            // unchanged. The counter goes back, so the next scroll asks for this
                            // page again.
                            if (page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            ItemSeriesActivity.this.page = page - 1;
                        }


                    }


                    @Override
                    public void onFailure(Call<List<ApiMovie>> call, Throwable t) {
                        if (page != ItemSeriesActivity.this.page) return;
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);

                        }
                        // A network failure is handled like an error status. If page 3 fails, the
                        // counter drops to 2 and the next scroll requests 3 again. A failed page 1
                        // leaves the counter at 0, so the next scroll requests page 1.
                        ItemSeriesActivity.this.page = page - 1;

                    }
                });

    }


    /**
     * Same flow as loadKidsSeries, but against the popular-series endpoint. The stale-page check,
     * the success, error and failure handling, and the mapping to "tvseries" items are identical.
     */
    private void loadPopularSeries(final int page) {

        ApiClient.getClient()
                .create(TvSeriesApi.class)
                .fetchPopularTvSeries(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(Call<List<ApiMovie>> call, Response<List<ApiMovie>> response) {
                        if (page != ItemSeriesActivity.this.page) return;

                        if (response.code() == 200) {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.body().size() == 0 && page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);

                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem item = new MediaItem();
                                item.setTitle(apiMovie.getTitle());
                                item.setImageUrl(apiMovie.getThumbnailUrl());
                                item.setVideoType("tvseries");
                                item.setReleaseDate(apiMovie.getReleaseDate());
                                item.setQuality(apiMovie.getQuality());
                                item.setId(apiMovie.getId());
                                items.add(item);
                            }


                            adapter.notifyDataSetChanged();
                        } else {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            ItemSeriesActivity.this.page = page - 1;
                        }


                    }


                    @Override
                    public void onFailure(Call<List<ApiMovie>> call, Throwable t) {
                        if (page != ItemSeriesActivity.this.page) return;
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);

                        }
                        ItemSeriesActivity.this.page = page - 1;

                    }
                });

    }


    /**
     * Same flow again for the general series endpoint, used when neither flag is set. Here the
     * page-1 checks read the activity field instead of the parameter. This gives the same result,
     * because the guard at the top of each callback has already made the two equal.
     */
    private void loadSeries(final int page) {

        ApiClient.getClient()
                .create(TvSeriesApi.class)
                .fetchTvSeries(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(Call<List<ApiMovie>> call, Response<List<ApiMovie>> response) {
                        if (page != ItemSeriesActivity.this.page) return;

                        if (response.code() == 200) {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (response.body().size() == 0 && ItemSeriesActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);

                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem item = new MediaItem();
                                item.setTitle(apiMovie.getTitle());
                                item.setImageUrl(apiMovie.getThumbnailUrl());
                                item.setVideoType("tvseries");
                                item.setReleaseDate(apiMovie.getReleaseDate());
                                item.setQuality(apiMovie.getQuality());
                                item.setId(apiMovie.getId());
                                items.add(item);
                            }


                            adapter.notifyDataSetChanged();
                        } else {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (ItemSeriesActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            ItemSeriesActivity.this.page = page - 1;
                        }


                    }


                    @Override
                    public void onFailure(Call<List<ApiMovie>> call, Throwable t) {
                        if (page != ItemSeriesActivity.this.page) return;
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (ItemSeriesActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);

                        }
                        ItemSeriesActivity.this.page = page - 1;

                    }
                });

    }


}
