/*
 * Robolectric tests of the home screen, MainActivity, against the StubServerRule. launch waits
 * until the genre rows, countries and featured lists are filled, and scan walks the view tree to
 * collect the shown texts and detect any remaining image placeholders. start renders the home
 * screen, including any open dialog, to a PNG and checks its texts. The other tests check the
 * screens that taps open with their extras, the feed buttons, the update offer and APK install, a
 * signed-in user's subscriptions, and the toast shown when the home load fails.
 */
package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.FRAME;
import static com.weltario.pro.testutil.StubServerRule.idleMainUntil;
import static com.weltario.pro.testutil.StubServerRule.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.model.User;
import com.weltario.pro.testutil.StubServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode gives real pixel drawing, which start needs for Bitmap, Canvas and
 * compress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    private final Context app = RuntimeEnvironment.getApplication();


    /**
     * getChildAt returns null for an index with no laid-out child, so a non-null result doubles as
     * a readiness check.
     */
    private static View item(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).getChildAt(position);
    }

    private ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Waits until there are three genre rows, the countries list has a second child and the
        // featured list has a third child.
        idleMainUntil(FRAME, () -> ((RecyclerView) a.findViewById(R.id.rv_genre_rows)).getChildCount() == 3
                && item(a, R.id.rv_countries, 1) != null && item(a, R.id.rv_featured, 2) != null);
        // The controller is returned rather than the activity, so tests can drive its lifecycle,
        // as the pause and resume in the subscriptions test do.
        return controller;
    }

    /** Adds the shown texts; false while a shown image still has its placeholder. */
    private static boolean scan(View v, List<String> texts) {
        // Only a shown ImageView still holding a GradientDrawable counts as not loaded. Any other
        // view is loaded on its own.
        boolean loaded = !(v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() instanceof GradientDrawable);
        // Texts are added in depth-first pre-order, parents before their children.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Each child is scanned even after a placeholder is found, so the text list stays
            // complete while the &= keeps any false result.
            loaded &= scan(((ViewGroup) v).getChildAt(i), texts);
        }
        return loaded;
    }

    /** The README's start command: the home screen as the server fills it, saved to target/home.png. */
    @Test
    @Config(qualifiers = "w360dp-h1500dp")
    public void start() throws Exception {
        // The qualifiers give a 360dp-wide, 1500dp-tall screen, so more of the home screen is laid
        // out and drawn.
        MainActivity a = launch().get();
        View root = a.getWindow().getDecorView();
        // The list passed here is thrown away, since only the placeholder check matters for the
        // wait.
        idleMainUntil(FRAME, () -> scan(root, new ArrayList<>()));
        // Advances the main looper clock by three seconds, so work posted with a delay runs before
        // drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        scan(root, texts);
        // A dialog has its own window outside the decor view, so it is drawn and scanned
        // separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The canvas is shifted so the dialog sits centred over the screen. For example, a
            // 1000-pixel-wide root and an 800-pixel-wide dialog give an offset of 100.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            scan(d, texts);
        }
        // A relative path, resolved against the test's working directory.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen, saved to " + png.getAbsolutePath() + ":\n  " + String.join("\n  ", texts));
        assertTrue(png.length() > 0);
        // Genre, country and section names from the server must all appear among the shown texts.
        assertTrue(texts.containsAll(List.of("Action", "Drama", "Animation", "France", "Japan", "Popular movies")));
        // The server's latest version code, 2, is stored in the settings.
        assertEquals(2, new AppDatabase(app).getSettings().getLatestVersionCode());
    }

    /** Taps the view and checks the screen it opens; answers the opening intent's extras under the keys. */
    private static String tap(Activity a, View v, Class<?> screen, String... keys) {
        v.performClick();
        // opened is given the expected screen class, and its returned intent is read for the
        // extras.
        Intent i = opened(a, screen);
        List<String> extras = new ArrayList<>();
        for (String key : keys) {
            // String.valueOf turns a boolean extra into "true" and a missing key into "null".
            extras.add(String.valueOf(i.getExtras().get(key)));
        }
        return String.join(" ", extras);
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        MainActivity a = launch().get();
        // The card list inside the first genre row.
        RecyclerView cards = item(a, R.id.rv_genre_rows, 0).findViewById(R.id.recyclerView);
        idleMainUntil(FRAME, () -> cards.getChildCount() > 0);
        String[] grid = {"id", "type", "title"};
        // The more button of the first row opens the movie grid for genre id 1, titled "Action".
        assertEquals("1 genre Action", tap(a, item(a, R.id.rv_genre_rows, 0).findViewById(R.id.btn_more), ItemMovieActivity.class, grid));
        assertEquals("2 genre Drama", tap(a, item(a, R.id.rv_genres, 1).findViewById(R.id.item_layout), ItemMovieActivity.class, grid));
        assertEquals("2 country Japan", tap(a, item(a, R.id.rv_countries, 1).findViewById(R.id.item_layout), ItemMovieActivity.class, grid));
        assertEquals("movie 101", tap(a, cards.getChildAt(0).findViewById(R.id.image), DetailsActivity.class, "vType", "id"));
        View featured = item(a, R.id.rv_featured, 1).findViewById(R.id.image);
        assertEquals("tvseries 201", tap(a, featured, DetailsActivity.class, "vType", "id"));
        // Gson accepts the unquoted key here.
        new AppDatabase(app).saveSettings(new Gson().fromJson("{login_required:true}", AppSettings.class));
        // With login required and no login_status set, the same featured image now opens
        // LoginActivity.
        tap(a, featured, LoginActivity.class);

        // The movies button opens the movie grid with the boolean popular extra.
        assertEquals("true", tap(a, a.findViewById(R.id.btn_movies), ItemMovieActivity.class, "popular"));
        tap(a, a.findViewById(R.id.btn_series), ItemSeriesActivity.class);
        tap(a, a.findViewById(R.id.btn_live_tv), ItemTVActivity.class);
        tap(a, a.findViewById(R.id.btn_downloads), DownloadActivity.class);
        tap(a, a.findViewById(R.id.btn_sign_in), FirebaseSignUpActivity.class);
    }

    /** All movies, popular and kids' series: feeds that only these home buttons open. */
    @Test
    @SuppressWarnings("unchecked")
    public void feedButtonsOpenTheirGrids() throws Exception {
        MainActivity a = server.open(MainActivity.class, new Intent(app, MainActivity.class));
        Object[][] feeds = {
                {R.id.btn_all_movies, ItemMovieActivity.class, "movie:101,movie:102,movie:103"},
                {R.id.btn_popular_series, ItemSeriesActivity.class, "tvseries:201,tvseries:202,tvseries:203"},
                {R.id.btn_kids_series, ItemSeriesActivity.class, "tvseries:202,tvseries:203,tvseries:205"}};
        for (Object[] feed : feeds) {
            a.findViewById((int) feed[0]).performClick();
            // The intent that the click started is passed to server.open, so the grid launches
            // from that exact intent.
            Activity grid = server.open((Class<Activity>) feed[1], opened(a, (Class<?>) feed[1]));
            // ItemGridsTest.taps is package-private static, which lets this test reuse it to read
            // the grid's cells.
            idleMainUntil(() -> ItemGridsTest.taps(grid).equals(feed[2]));
        }
    }

    @Test
    public void newerVersionIsOfferedAndInstalled() throws Exception {
        // An installed versionCode of 2, equal to the server's latest version, must bring up no
        // dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        idleMainUntil(FRAME, () -> new AppDatabase(app).getSettings().getLatestVersionCode() == 2);
        assertNull(ShadowDialog.getLatestDialog());

        // An installed versionCode of 1, lower than 2, must bring up the update offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        // The real SDK_INT is kept so it can be restored after each click.
        int sdk = Build.VERSION.SDK_INT;
        // this device, then one older than Android 9 (its own code path): the apk lands in the app's download folder
        for (int device : new int[]{sdk, Build.VERSION_CODES.O_MR1}) {
            // Both shadows are cleared, so the latest dialog and toast belong to this launch.
            ShadowDialog.reset();
            ShadowToast.reset();
            MainActivity a = launch().get();
            idleMainUntil(FRAME, () -> ShadowDialog.getLatestDialog() != null);
            // SDK_INT is changed only after the dialog is shown, so only the work started by the
            // positive button sees the device's version.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", device);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleMainUntil(FRAME, () -> ShadowToast.getTextOfLatestToast() != null);
            // SDK_INT is restored before the assertions run.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            assertEquals("Update finished", ShadowToast.getTextOfLatestToast());
            Intent install = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points at a content URI under the app's provider authority, not
            // at a file path.
            assertEquals("content://com.weltario.pro.provider/downloads/Download/Weltario.apk", install.getData().toString());
            // The read-permission flag lets the opened installer read the content URI.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The downloaded APK sits in the app's external downloads folder with the asserted
            // size of 22 bytes.
            assertEquals(22, new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Weltario.apk").length());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void signedInUserSeesRefreshedPastSubscriptions() throws Exception {
        // A stored user with id 2 plus the login_status flag makes the screen treat the user as
        // signed in.
        new AppDatabase(app).saveUser(new Gson().fromJson("{user_id:'2',session_token:'token-2'}", User.class));
        app.getSharedPreferences("login_status", 0).edit().putBoolean("login_status", true).commit();
        ActivityController<MainActivity> controller = launch();
        // Waits until the subscription fetched for this user has been stored as inactive.
        idleMainUntil(FRAME, () -> "inactive".equals(new AppDatabase(app).getSubscription().getStatus()));
        // A pause and resume cycle runs before the subscription list is expected to show its
        // second row.
        MainActivity a = controller.pause().resume().get();
        idleMainUntil(FRAME, () -> item(a, R.id.rv_subscriptions, 1) != null);
        assertEquals("2022-12-01", ((TextView) item(a, R.id.rv_subscriptions, 1).findViewById(R.id.from_tv)).getText());
        // The sign-in button is hidden for a signed-in user.
        assertEquals(View.GONE, a.findViewById(R.id.btn_sign_in).getVisibility());
    }

    @Test
    public void failedHomeLoadSaysSo() throws Exception {
        // The key makes the home request fail.
        AppConfig.userIdKey = "wrong-key";
        // launch() is not used here, because it waits for genre rows that never fill.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainUntil(FRAME, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // After the failed load, the genre rows never get an adapter.
        assertNull(((RecyclerView) a.findViewById(R.id.rv_genre_rows)).getAdapter());
    }
}
