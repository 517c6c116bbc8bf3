/*
 * Shows a three-column, endlessly scrolling grid of featured live TV channels, fetched page by
 * page from TvChannelApi. onCreate builds the views and loads page 1 if the device is online. The
 * scroll listener asks for the next page once the list cannot scroll further down, and
 * swipe-to-refresh clears the list and starts again from page 1. All three paths go through
 * loadTvShows. Its callbacks append channels to the list shared with the adapter, update the page
 * counter and isLoading, and hide the shimmer, progress bar and refresh spinner.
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
import com.weltario.pro.adapter.TvAdapter;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.api.TvChannelApi;
import com.weltario.pro.model.AdsConfig;
import com.weltario.pro.model.LiveTvChannel;
import com.weltario.pro.utils.GridSpacingItemDecoration;
import com.weltario.pro.utils.AppShareHelper;
import com.weltario.pro.utils.NetworkChecker;
import com.weltario.pro.utils.ads.BannerAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemTVActivity extends AppCompatActivity {

    /**
     * The adapter is built with this list. loadTvShows appends to it and refresh clears it in
     * place, each followed by notifyDataSetChanged.
     */
    private List<MediaItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private TvAdapter adapter;
    private RelativeLayout adContainer;
    private ProgressBar progressBar;
    private ShimmerFrameLayout shimmerContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by loadTvShows and cleared only by its callbacks for the current page. While it is true,
     * the scroll listener starts no further request.
     */
    private boolean isLoading = false;
    private TextView emptyText;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Page to request, starting at 1. The scroll listener raises it, refresh resets it to 1, and
     * it drops by one when a request fails or returns a non-200 status.
     */
    private int page = 1;


    /**
     * The saved dark flag picks the theme before super.onCreate and setContentView, so the views
     * are inflated with it. The toolbar colour is then set to match.
     */
    protected void onCreate(Bundle savedInstanceState) {


        boolean dark = getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("dark", false);
        if (dark) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_tv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (!dark)
            toolbar.setBackgroundColor(getResources().getColor(R.color.grey_transparent));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Records a select-content analytics event with fixed strings naming this screen each time
        // it is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "tv_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        adContainer = findViewById(R.id.adView);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        // The shimmer runs until the first callback for the current page, or the offline branch,
        // stops and hides it.
        shimmerContainer.startShimmer();
        emptyText = findViewById(R.id.tv_noitem);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // This must equal the GridLayoutManager's three columns so the spacing decoration lines
        // up. The 12 dp gap is converted to pixels for the screen density.
        int spanCount = 3; // 3 columns
        int spacing = AppShareHelper.dpToPx(this,12);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new TvAdapter(ItemTVActivity.this, items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // At the bottom of the list with no request pending, the counter is raised first
                // and that value is passed on. Example: after pages 1 and 2, page becomes 3 and
                // page 3 is requested. The progress bar appears only for these later pages.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    page++;
                    isLoading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadTvShows(page);
                }
            }
        });


        // When offline at start, nothing is requested: the shimmer stops and the empty view shows
        // the no-internet text until a refresh.
        if (new NetworkChecker(this).isConnected()) {
            loadTvShows(page);
        } else {

            emptyText.setText(getString(R.string.no_internet));

            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);

        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                coordinatorLayout.setVisibility(View.GONE);
                // Refresh resets the counter and empties the shared list and grid before loading
                // page 1 again.
                page = 1;
                items.clear();
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(ItemTVActivity.this).isConnected()) {
                    // This restores the no-items text that an earlier offline state may have
                    // replaced.
                    emptyText.setText(getString(R.string.no_item_found));
                    loadTvShows(page);
                } else {

                    emptyText.setText(getString(R.string.no_internet));
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    // With no request made, no callback will stop the spinner, so it is stopped
                    // here.
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }

            }
        });



        loadAd();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Loads a banner only when the stored configuration's enable flag is "1". "admob" matches in
     * any letter case, while "startApp" and "fan" must match exactly; any other value loads
     * nothing.
     */
    private void loadAd() {

        AppDatabase appDatabase = new AppDatabase(this);

        AdsConfig adsConfig = appDatabase.getAdsConfigDao().getAdsConfig();
        if (adsConfig.getAdsEnable().equals("1")) {

            if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("admob")) {
                BannerAds.loadAdMobBanner(this, adContainer);
            } else if (adsConfig.getMobileAdsNetwork().equals("startApp")) {
                BannerAds.loadStartAppBanner(this, adContainer);
            } else if (adsConfig.getMobileAdsNetwork().equals("fan")) {
                BannerAds.loadAppnextBanner(this, adContainer);
            }


        }
    }


    /**
     * Sets isLoading itself, so the first load, scroll and refresh all mark a request as pending.
     * The final page parameter lets the callbacks compare it with the counter when they run.
     */
    private void loadTvShows(final int page) {

        isLoading = true;
        ApiClient.getClient()
                .create(TvChannelApi.class)
                .fetchFeaturedChannels(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<LiveTvChannel>>() {
                    @Override
                    public void onResponse(Call<List<LiveTvChannel>> call, Response<List<LiveTvChannel>> response) {
                        // A page asked for before a refresh is dropped.
                        if (page != ItemTVActivity.this.page) return;

                        if (response.code() == 200) {
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            // Only an empty page 1 shows the empty view. An empty later page hides
                            // it and adds nothing, and the next scroll to the bottom asks for the
                            // following page.
                            if (response.body().size() == 0 && ItemTVActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);

                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }


                            for (int i = 0; i < response.body().size(); i++) {
                                LiveTvChannel channel = response.body().get(i);
                                // Each channel becomes a MediaItem tagged "tv" with its name,
                                // poster URL and id; release date and quality are left unset.
                                MediaItem item = new MediaItem();
                                item.setTitle(channel.getTvName());
                                item.setImageUrl(channel.getPosterUrl());
                                item.setVideoType("tv");
                                item.setId(channel.getLiveTvId());

                                items.add(item);
                            }


                            adapter.notifyDataSetChanged();


                        } else {
                            // A non-200 status ends loading and puts the counter back, so the
                            // next scroll asks for this page again. Existing items stay.
                            isLoading = false;
                            shimmerContainer.stopShimmer();
                            shimmerContainer.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            if (ItemTVActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            ItemTVActivity.this.page = page - 1;
                        }


                    }


                    @Override
                    public void onFailure(Call<List<LiveTvChannel>> call, Throwable t) {
                        // A network failure is handled like an error status. If page 3 fails, the
                        // counter drops to 2 and the next scroll requests 3 again. A failed page 1
                        // leaves the counter at 0, so the next scroll requests page 1.
                        if (page != ItemTVActivity.this.page) return;
                        isLoading = false;
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                        if (ItemTVActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);

                        }
                        ItemTVActivity.this.page = page - 1;

                    }
                });

    }


}
