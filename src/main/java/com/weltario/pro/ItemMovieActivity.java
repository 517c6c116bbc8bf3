/*
 * Shows a paged, three-column grid of movies and series, pulled from one of four list endpoints
 * picked by the launching intent's extras. The list is popular titles, a genre or other id, a
 * country, or the default list. The activity owns the list and a page counter. The first page
 * loads from onCreate; later pages load when the grid is scrolled to the bottom, and a
 * swipe-to-refresh clears everything and starts again at page 1. Each loader's callbacks map the
 * API items into the shared list, drop replies for a page that is no longer current, clear the
 * loading flag and move the counter back when a request fails.
 */
package com.weltario.pro;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltario.pro.adapter.AlbumAdapter;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.model.AdsConfig;
import com.weltario.pro.api.MovieApi;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.model.api.ApiMovie;
import com.weltario.pro.utils.AppShareHelper;
import com.weltario.pro.utils.GridSpacingItemDecoration;
import com.weltario.pro.utils.NetworkChecker;
import com.weltario.pro.utils.ads.BannerAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists movies or series for a genre, country, popular or default selection, with
 * paging, pull-to-refresh and a banner slot.
 */
public class ItemMovieActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AlbumAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noItemText;
    private ShimmerFrameLayout shimmerLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout adContainer;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Backing list handed to AlbumAdapter; loaders append to it and refresh clears it in place, so
     * the adapter and activity always see the same instance.
     */
    private List<MediaItem> movies = new ArrayList<>();
    /**
     * True while a page request is outstanding; the scroll listener asks for no new page while it
     * is set, and only a callback that passes the page check clears it.
     */
    private boolean loading = false;
    /**
     * Page most recently requested; each callback compares its own page against this to drop stale
     * replies, and a failed request sets it back by one.
     */
    private int page = 1;
    /**
     * Read from the "id" extra after the scroll listener is attached; both are read only when a
     * load runs. When null, the default list is loaded.
     */
    private String itemId = "";
    /**
     * When this equals "country", a non-null itemId goes to the country endpoint; any other value
     * uses the genre endpoint.
     */
    private String itemType = "";
    private boolean isPopular = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up; the dark flag comes from the "push" preferences file.
        boolean isDark = getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("dark", false);
        if (isDark) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar color is set after inflation, so it follows the same dark flag:
        // grey_transparent in light mode, black in dark mode.
        if (!isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.grey_transparent));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        }
        setSupportActionBar(toolbar);

        // Logs one SELECT_CONTENT event with fixed values each time the screen is created; nothing
        // here depends on the item shown.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "movie_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The title comes from the "title" extra; if the extra is missing, the action bar shows no
        // title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adContainer = findViewById(R.id.adView);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        shimmerLayout.startShimmer();
        swipeRefresh = findViewById(R.id.swipe_layout);
        noItemText = findViewById(R.id.tv_noitem);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Same column count (3) as the layout manager, with 8dp converted to pixels for spacing;
        // the true flag is passed through to GridSpacingItemDecoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppShareHelper.dpToPx(this, 8), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new AlbumAdapter(this, movies);
        recyclerView.setAdapter(adapter);
        // Loads the next page when scrolling stops at the bottom, where canScrollVertically(1) is
        // false, and no request is in flight. It fires on scroll-state changes, not on every pixel
        // scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    // The counter moves forward before the request, so a callback for this page
                    // sees its own page equal to the field. For example, scrolling at page 2 asks
                    // for page 3 and sets the field to 3.
                    page++;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    // Same priority as loadItems: popular first, then a non-null id (country or
                    // genre), then the default list.
                    if (isPopular) {
                        loadPopular(page);
                    } else if (itemId != null) {
                        if ("country".equals(itemType)) {
                            loadByCountry(itemId, page);
                        } else {
                            loadById(itemId, page);
                        }
                    } else {
                        loadDefault(page);
                    }
                }
            }
        });

        itemId = getIntent().getStringExtra("id");
        itemType = getIntent().getStringExtra("type");

        isPopular = getIntent().getBooleanExtra("popular", false);

        // Without a connection no request is made. The shimmer is stopped and the empty-state view
        // shows the no-internet text.
        if (new NetworkChecker(this).isConnected()) {
            loadItems();
        } else {
            noItemText.setText(getString(R.string.no_internet));
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        // Refresh resets the counter to 1 and empties the shared list before reloading. Any reply
        // still in flight for a later page then fails the page check in its callback and is
        // discarded.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                coordinatorLayout.setVisibility(View.GONE);
                page = 1;
                movies.clear();
                recyclerView.removeAllViews();
                adapter.notifyDataSetChanged();
                if (new NetworkChecker(ItemMovieActivity.this).isConnected()) {
                    // The empty-state text is reset here, because an earlier offline attempt may
                    // have left the no-internet message in place.
                    noItemText.setText(getString(R.string.no_item_found));
                    loadItems();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // Offline refresh never reaches a callback, so the spinner must be stopped
                    // here or it keeps spinning.
                    swipeRefresh.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs after the first load is queued; the banner does not depend on the list.
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the first load for the current page and marks the activity as loading; it is called
     * from onCreate and onRefresh, both with page at 1.
     */
    private void loadItems() {
        loading = true;
        if (isPopular) {
            loadPopular(page);
        } else if (itemId == null) {
            loadDefault(page);
        } else {
            // Unlike the scroll listener, this path calls equals on itemType directly rather than
            // on the constant.
            if (itemType.equals("country")) {
                loadByCountry(itemId, page);
            } else {
                loadById(itemId, page);
            }
        }
    }

    /**
     * Reads the stored ad config synchronously and, only when adsEnable is "1", loads a banner
     * into adContainer using the loader that matches the network name, ignoring case. Any other
     * network name leaves the slot empty.
     */
    private void loadAds() {
        AppDatabase database = new AppDatabase(this);
        AdsConfig adsConfig = database.getAdsConfigDao().getAdsConfig();
        if (adsConfig.getAdsEnable().equals("1")) {
            if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("admob"))
                BannerAds.loadAdMobBanner(this, adContainer);
            else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("startApp")) {
                BannerAds.loadStartAppBanner(this, adContainer);
            } else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("fan")) {
                BannerAds.loadAppnextBanner(this, adContainer);
            }
        }
    }

    /**
     * Requests one page of titles for the given id from the genre endpoint and appends the mapped
     * results to the shared list. The page argument is captured by the callback so it can be
     * checked against the field when the reply arrives.
     */
    private void loadById(String genre, int page) {
        ApiClient.getClient()
                .create(MovieApi.class)
                .fetchMoviesByGenre(AppConfig.userIdKey, genre, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ApiMovie>> call, @NonNull Response<List<ApiMovie>> response) {
                        // A page asked for before a refresh is dropped.
                        if (page != ItemMovieActivity.this.page) return;
                        // Only an exact 200 counts as success; any other status goes to the
                        // failure-like branch below.
                        if (response.code() == 200) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // The empty state appears only when the first page comes back empty.
                            // An empty later page just ends the list and hides the view.
                            if (response.body().size() == 0 && ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            // Each API item becomes a MediaItem carrying id, title, thumbnail as
                            // image URL, cover and description, appended after existing items.
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setId(apiMovie.getId());
                                mediaItem.setTitle(apiMovie.getTitle());
                                mediaItem.setImageUrl(apiMovie.getThumbnailUrl());
                                mediaItem.setCover(apiMovie.getCover());
                                // Type "1" marks a series; every other value, including unknown
                                // ones, is tagged as a movie.
                                if(apiMovie.getType().equals("1")) {
                                    mediaItem.setVideoType("tvseries");
                                } else {
                                    mediaItem.setVideoType("movie");
                                }
                                mediaItem.setDescription(apiMovie.getDescription());
                                movies.add(mediaItem);
                            }
                            // A full notify is used because items are only appended and no
                            // positions are tracked.
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 status is handled like a network failure: the UI stops
                            // loading and the page is rolled back.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            // Rolling back lets the next bottom scroll retry the same page. For
                            // example, page 4 failing sets the field to 3, and the next scroll
                            // asks for 4 again; failing on page 1 leaves 0.
                            ItemMovieActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ApiMovie>> call, @NonNull Throwable t) {
                        if (page != ItemMovieActivity.this.page) return;
                        // loading has to be cleared on failure too, or the scroll listener would
                        // never ask for another page. The counter goes back, so the next scroll
                        // asks for this page again.
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (ItemMovieActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        // Same rollback as a non-200 reply, so retry works the same way after a
                        // dropped connection.
                        ItemMovieActivity.this.page = page - 1;
                    }
                });
    }

    /**
     * Requests one page of popular titles; apart from the endpoint, its handling matches loadById.
     */
    private void loadPopular(int page) {
        ApiClient.getClient()
                .create(MovieApi.class)
                .fetchPopularMovies(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ApiMovie>> call, @NonNull Response<List<ApiMovie>> response) {
                        if (page != ItemMovieActivity.this.page) return;
                        if (response.code() == 200) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // This checks the local page rather than the field; past the page
                            // check above the two are equal, so it behaves like the other loaders.
                            if (response.body().size() == 0 && page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setId(apiMovie.getId());
                                mediaItem.setTitle(apiMovie.getTitle());
                                mediaItem.setImageUrl(apiMovie.getThumbnailUrl());
                                mediaItem.setCover(apiMovie.getCover());
                                if(apiMovie.getType().equals("1")) {
                                    mediaItem.setVideoType("tvseries");
                                } else {
                                    mediaItem.setVideoType("movie");
                                }
                                mediaItem.setDescription(apiMovie.getDescription());
                                movies.add(mediaItem);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            // The rollback matches the other loaders, so a failed popular page is
                            // retried on the next bottom scroll.
                            ItemMovieActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ApiMovie>> call, @NonNull Throwable t) {
                        if (page != ItemMovieActivity.this.page) return;
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        ItemMovieActivity.this.page = page - 1;
                    }
                });
    }

    /**
     * Requests one page of titles for the given country value, used when the type extra is
     * "country"; the results are handled as in loadById.
     */
    private void loadByCountry(String country, int page) {
        ApiClient.getClient()
                .create(MovieApi.class)
                .fetchMoviesByCountry(AppConfig.userIdKey, country, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ApiMovie>> call, @NonNull Response<List<ApiMovie>> response) {
                        if (page != ItemMovieActivity.this.page) return;
                        if (response.code() == 200) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // With the page check passed, the field here equals the requested
                            // page, so this tests for an empty first page.
                            if (response.body().size() == 0 && ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setId(apiMovie.getId());
                                mediaItem.setTitle(apiMovie.getTitle());
                                mediaItem.setImageUrl(apiMovie.getThumbnailUrl());
                                mediaItem.setCover(apiMovie.getCover());
                                if(apiMovie.getType().equals("1")) {
                                    mediaItem.setVideoType("tvseries");
                                } else {
                                    mediaItem.setVideoType("movie");
                                }
                                mediaItem.setDescription(apiMovie.getDescription());
                                movies.add(mediaItem);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            // A non-200 reply rolls the counter back so the same country page is
                            // requested again on the next scroll.
                            ItemMovieActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ApiMovie>> call, @NonNull Throwable t) {
                        if (page != ItemMovieActivity.this.page) return;
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (ItemMovieActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        // A network failure rolls back in the same way, and it clears loading so
                        // scrolling can retry.
                        ItemMovieActivity.this.page = page - 1;
                    }
                });
    }

    /**
     * Requests one page of the general list when neither popular nor an id is given, and appends
     * the results as the other loaders do.
     */
    private void loadDefault(int page) {
        ApiClient.getClient()
                .create(MovieApi.class)
                .fetchMovies(AppConfig.userIdKey, page)
                .enqueue(new Callback<List<ApiMovie>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ApiMovie>> call, @NonNull Response<List<ApiMovie>> response) {
                        if (page != ItemMovieActivity.this.page) return;
                        if (response.code() == 200) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // An empty first page shows the empty-state view; later empty pages
                            // keep the grid visible.
                            if (response.body().size() == 0 && ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            } else {
                                coordinatorLayout.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < response.body().size(); i++) {
                                ApiMovie apiMovie = response.body().get(i);
                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setId(apiMovie.getId());
                                mediaItem.setTitle(apiMovie.getTitle());
                                mediaItem.setImageUrl(apiMovie.getThumbnailUrl());
                                mediaItem.setCover(apiMovie.getCover());
                                if(apiMovie.getType().equals("1")) {
                                    mediaItem.setVideoType("tvseries");
                                } else {
                                    mediaItem.setVideoType("movie");
                                }
                                mediaItem.setDescription(apiMovie.getDescription());
                                movies.add(mediaItem);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (ItemMovieActivity.this.page == 1) {
                                coordinatorLayout.setVisibility(View.VISIBLE);
                            }
                            // The counter goes back one so the default list can retry this page.
                            ItemMovieActivity.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ApiMovie>> call, @NonNull Throwable t) {
                        // Stale replies, those whose page no longer matches after a refresh or an
                        // earlier rollback, leave the UI and counter untouched.
                        if (page != ItemMovieActivity.this.page) return;
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (ItemMovieActivity.this.page == 1) {
                            coordinatorLayout.setVisibility(View.VISIBLE);
                        }
                        // Same rollback as above; a first-page failure also shows the empty-state
                        // view just before it.
                        ItemMovieActivity.this.page = page - 1;
                    }
                });
    }

}
