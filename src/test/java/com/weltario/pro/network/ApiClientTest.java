package com.weltario.pro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltario.pro.AppConfig;
import com.weltario.pro.api.MovieApi;
import com.weltario.pro.model.api.ApiMovie;
import com.weltario.pro.testutil.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void genreFeedComesBackFilteredInPages() throws Exception {
        MovieApi api = ApiClient.getClient().create(MovieApi.class);
        assertEquals(Arrays.asList("101", "104", "105"), ids(api.fetchMoviesByGenre(AppConfig.userIdKey, "1", 1).execute().body()));
        List<ApiMovie> second = api.fetchMoviesByGenre(AppConfig.userIdKey, "1", 2).execute().body();
        assertEquals(Arrays.asList("106", "201", "204"), ids(second));
        assertEquals("1", second.get(1).getType());
        assertTrue(api.fetchMoviesByGenre(AppConfig.userIdKey, "1", 3).execute().body().isEmpty());
    }

    @Test
    public void wrongApiKeyGetsErrorStatusOnMainThread() throws Exception {
        AtomicReference<Response<List<ApiMovie>>> answer = new AtomicReference<>();
        ApiClient.getClient().create(MovieApi.class).fetchMovies("wrong-key", 1).enqueue(new Callback<List<ApiMovie>>() {
            @Override
            public void onResponse(Call<List<ApiMovie>> call, Response<List<ApiMovie>> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<List<ApiMovie>> call, Throwable t) {
            }
        });
        StubServerRule.idleMainUntil(() -> answer.get() != null);
        assertEquals(401, answer.get().code());
    }

    private static List<String> ids(List<ApiMovie> movies) {
        List<String> ids = new ArrayList<>();
        for (ApiMovie movie : movies) {
            ids.add(movie.getId());
        }
        return ids;
    }
}
