package com.eltator.collagelayout.contentserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltator.collagelayout.task.DownloadTaskSync;
import com.eltator.collagelayout.util.Constant;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import net.lingala.zip4j.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app needs of the content server and cannot ask through its screens yet: PixaApi (excluded until
 * network.APIClient builds) and the pack downloads of MediaLocalTask (excluded), so these ask over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
    }

    private static JSONObject search(String q) throws Exception {
        URL url = new URL(Constant.BASE_URL_PIXA + "api/?key=" + Constant.KEY_PIXA + "&q=" + q
                + "&lang=en&orientation=all&colors=&order=popular&page=1&per_page=50&image_type=photo");
        return new JSONObject(new String(url.openStream().readAllBytes()));
    }

    @Test
    public void pixabaySearchFindsImagesByTagWordsAndNoneForAnUnknownWord() throws Exception {
        JSONObject found = search("nature");
        assertEquals(2, found.getInt("totalHits"));
        String image = found.getJSONArray("hits").getJSONObject(1).getString("largeImageURL");
        assertTrue(image, image.contains("sea-blue-water-nature-photo.png"));
        assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());
        assertEquals(1, search("green+leaf").getJSONArray("hits").length());

        assertEquals(0, search("zebra").getJSONArray("hits").length());
    }

    @Test
    public void backgroundPackUnpacksToTheTopicThumbAndOnePngPerName() throws Exception {
        File topic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg/wood");
        topic.mkdirs();
        File zip = new File(topic, "bg.zip");
        DownloadTaskSync.download(Constant.BASE_URL + "bg/wood/bg.zip", zip.getAbsolutePath());
        new ZipFile(zip).extractAll(topic.getAbsolutePath());
        zip.delete();

        assertEquals(new HashSet<>(Arrays.asList("thumb.png", "oak.png", "pine.png")),
                new HashSet<>(Arrays.asList(topic.list())));
    }
}
