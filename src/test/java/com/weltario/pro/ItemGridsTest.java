/*
 * Robolectric tests for the movie, series and TV grid screens, each launched against the answers
 * of a StubServerRule. The intent and launch helpers start a screen with extras, and taps reads
 * back what the grid holds by binding and clicking every adapter position, recording which screen
 * each click opens. scrollPastFirst and checkPaging drive the grid through its first page, the
 * next page on scrolling and a pull to refresh. The tests cover paging for each feed, retry of a
 * failed next page, the empty, failed and offline views, and login gating. Some tests change the
 * static AppConfig.userIdKey to make server requests fail.
 */
package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.FRAME;
import static com.weltario.pro.testutil.StubServerRule.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemGridsTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * Extras come as key/value pairs, so the count must be even, or extras[k + 1] runs past the
     * end. A value of "true" is stored as a boolean and any other value as a String. For example,
     * ("type", "genre", "id", "1") gives two String extras, while ("popular", "true") gives
     * popular=true as a boolean.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            if ("true".equals(extras[k + 1])) i.putExtra(extras[k], true);
            else i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    private static Activity launch(Class<? extends Activity> screen, String... extras) {
        // setup() runs the activity through its start-up lifecycle before the instance is
        // returned, so the grid's first request has already been issued.
        return Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
    }

    /** Taps every cell of the grid, returning the opened screens' "vType:id" (or "login"). */
    static String taps(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        RecyclerView.Adapter ad = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so every
            // adapter item is counted, not just the children laid out on screen.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(h, i);
            h.itemView.findViewById(R.id.image).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass reads the
            // screen opened by its own click. Each click must start some activity for getComponent
            // to have an intent to read.
            Intent next = shadowOf(a).getNextStartedActivity();
            // A login screen is recorded as "login", details as "vType:id" (for example
            // "movie:101"), and any other screen as "?".
            out.add(next.getComponent().getClassName().equals(LoginActivity.class.getName()) ? "login"
                    : next.getComponent().getClassName().equals(DetailsActivity.class.getName())
                    ? next.getStringExtra("vType") + ":" + next.getStringExtra("id") : "?");
        }
        // An empty adapter gives "", which is what the empty-feed test expects.
        return String.join(",", out);
    }

    /** True once every shown cell holds its loaded poster rather than the placeholder. */
    private static boolean postersShown(RecyclerView rv) {
        // Only children attached to the RecyclerView are checked, that is the laid-out cells, not
        // every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (!(((ImageView) rv.getChildAt(i).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        // With no children the result is false, so a wait on this cannot pass before the first
        // layout.
        return rv.getChildCount() > 0;
    }

    /** Waits for the first page with its posters, then scrolls to the bottom, which asks for the next page. */
    private static void scrollPastFirst(Activity a, String first) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until the grid holds exactly the first page, no more, before looking at posters.
        idleMainUntil(() -> taps(a).equals(first));
        idleMainUntil(FRAME, () -> postersShown(rv));
        // Jumping to the last item and then flinging downward produces the scroll past the end.
        // stopScroll halts the fling straight afterwards.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.fling(0, 10000);
        rv.stopScroll();
    }

    /** First page with its posters, page 2 after scrolling to the bottom, page 1 again after a pull to refresh. */
    private static void checkPaging(Activity a, String first, String second) throws Exception {
        scrollPastFirst(a, first);
        // After the scroll, the list must be the first page followed by the second, for example
        // "movie:101,movie:102,movie:103,movie:104".
        idleMainUntil(() -> taps(a).equals(first + "," + second));
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reading it
        // by reflection lets the test call the screen's own onRefresh without a drag gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_layout))).onRefresh();
        // A refresh must drop the second page and leave only the first page again.
        idleMainUntil(() -> taps(a).equals(first));
    }

    @Test
    public void movieFeedsPageWhatTheServerFilters() throws Exception {
        // Each row holds the expected first page, the expected second page, then extra key/value
        // pairs. The last row has no extras, so that screen is launched with no intent extras.
        String[][] feeds = {
                {"movie:101,movie:102,movie:103", "movie:104", "popular", "true"},
                {"movie:101,movie:104,movie:105", "movie:106,tvseries:201,tvseries:204", "type", "genre", "id", "1"},
                {"movie:102,movie:104,movie:107", "tvseries:202,tvseries:204,tvseries:205", "type", "country", "id", "2"},
                {"movie:101,movie:102,movie:103", "movie:104,movie:105,movie:106"},
        };
        for (String[] feed : feeds) {
            // For a two-element row, copyOfRange(feed, 2, 2) gives an empty array, so launch adds
            // no extras.
            String[] extras = Arrays.copyOfRange(feed, 2, feed.length);
            checkPaging(launch(ItemMovieActivity.class, extras), feed[0], feed[1]);
        }
    }

    @Test
    public void seriesAndChannelGridsPage() throws Exception {
        checkPaging(launch(ItemSeriesActivity.class, "kids", "true"),
                "tvseries:202,tvseries:203,tvseries:205", "tvseries:206");
        checkPaging(launch(ItemSeriesActivity.class, "popular", "true"),
                "tvseries:201,tvseries:202,tvseries:203", "tvseries:204");
        // The TV grid takes a String title extra rather than a boolean feed flag.
        checkPaging(launch(ItemTVActivity.class, "title", "TV"), "tv:301,tv:302,tv:303", "tv:304");
    }

    /** A next page that fails once (a wrong key; the first page was asked for at launch) loads on the next scroll down. */
    private static void checkFailedPageRetried(Activity a, String first, String second) throws Exception {
        // The key is saved so it can be put back once the failing request has run.
        String key = AppConfig.userIdKey;
        AppConfig.userIdKey = "wrong-key";
        scrollPastFirst(a, first);
        // The hidden progress bar marks the failed next-page request as finished, so the key can
        // be restored without affecting it.
        idleMainUntil(() -> a.findViewById(R.id.item_progress_bar).getVisibility() == View.GONE);
        AppConfig.userIdKey = key;
        // A second scroll to the bottom must ask for the page again. This time the valid key lets
        // it load.
        scrollPastFirst(a, first);
        idleMainUntil(() -> taps(a).equals(first + "," + second));
    }

    @Test
    public void failedNextPageLoadsOnTheNextScroll() throws Exception {
        checkFailedPageRetried(launch(ItemSeriesActivity.class, "kids", "true"), "tvseries:202,tvseries:203,tvseries:205", "tvseries:206");
        // The TV grid is launched with no extras here.
        checkFailedPageRetried(launch(ItemTVActivity.class), "tv:301,tv:302,tv:303", "tv:304");
    }

    @Test
    public void emptyOrFailedFirstPageShowsEmptyView() throws Exception {
        // Genre id 99 gets an empty first page from the stub, so the grid shows its empty view
        // (coordinator_lyt) instead of cells.
        Activity empty = launch(ItemMovieActivity.class, "type", "genre", "id", "99");
        idleMainUntil(() -> empty.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        assertEquals("", taps(empty));
        // From here on, the first-page request of every screen launched fails. The shimmer
        // placeholder must be hidden once the empty view is shown.
        AppConfig.userIdKey = "wrong-key";
        for (Class<? extends Activity> screen : Arrays.asList(ItemSeriesActivity.class, ItemTVActivity.class)) {
            Activity failed = launch(screen);
            idleMainUntil(() -> failed.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.findViewById(R.id.shimmer_view_container).getVisibility());
        }
    }

    @Test
    public void offlineShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection to the screens.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : Arrays.asList(ItemMovieActivity.class, ItemSeriesActivity.class, ItemTVActivity.class)) {
            Activity a = launch(screen);
            // Both checks come straight after launch with no idling, so the no-internet message
            // and the empty view must be set during setup itself.
            assertEquals(a.getString(R.string.no_internet), ((TextView) a.findViewById(R.id.tv_noitem)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.coordinator_lyt).getVisibility());
        }
    }

    @Test
    public void tapOpensLoginWhenRequiredAndSignedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Gson fills only login_required in the saved settings.
        new AppDatabase(app).saveSettings(new Gson().fromJson("{\"login_required\":true}", AppSettings.class));
        Activity a = launch(ItemMovieActivity.class, "popular", "true");
        // While signed out, all three cells of the popular feed must open the login screen.
        idleMainUntil(() -> taps(a).equals("login,login,login"));
        // Mode 0 is MODE_PRIVATE. commit() writes the flag synchronously, so it is in place before
        // the next taps call.
        app.getSharedPreferences("login_status", 0).edit().putBoolean("login_status", true).commit();
        // No idling is needed here, since taps binds fresh holders and clicks again, and the
        // clicks now open details instead.
        assertEquals("movie:101,movie:102,movie:103", taps(a));
    }
}
