package com.eltator.collagelayout.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.data.pixa.PixaModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.util.DefValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PixaApiTest {

    private static Object answer(Object[] result) throws InterruptedException {
        for (int wait = 0; result[0] == null && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    private static <T> DataCallback<T> into(Object[] result) {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFail(String message) {
                result[0] = "fail " + message;
            }
        };
    }

    @Test
    public void searchAndSuggestionsComeParsedFromTheContentServers() throws Exception {
        ContentServer.start();
        DefValue.contextDefault = RuntimeEnvironment.getApplication();
        Object[] hits = {null}, suggest = {null};
        // Pixabay (APIClient.connectPixabay) and the app's content (APIClient.connect), both read by Gson.
        new PixaApi().searchImage("nature", "1", into(hits));
        new PixaApi().getSuggest(into(suggest));

        List<PixaModel> found = (List<PixaModel>) answer(hits);
        assertEquals(2, found.size());
        assertTrue(found.get(1).largeImageURL, found.get(1).largeImageURL.contains("sea-blue-water-nature-photo.png"));
        assertEquals(Arrays.asList("nature", "apple", "sea", "star"), answer(suggest));
    }
}
