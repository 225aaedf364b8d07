/*
 * Stand-in for the app's content server: an HTTP server on 127.0.0.1 that serves a data folder of its own,
 * stubs/content, under the paths the app asks for. The setting collage.content.host (util.Constant.host) sends
 * every content URL here and gives the port. A request path is a file path in that folder; <folder>.zip, where
 * no such file is, is answered with a zip of the files in <folder> (the bg and sticker packs; under template/poster/
 * a zip4j zip with the app's own password, Constant.PASS_ZIP as the code gives it); /api/ is a
 * Pixabay-style search of the images in pixabay/, whose file names are their tags joined by '-'.
 * Run from the project root: start() (tests), or
 * java -Dcollage.content.host=http://127.0.0.1:18765/ -cp target/classes:<zip4j jar> com.eltator.collagelayout.contentserver.ContentServer
 */
package com.eltator.collagelayout.contentserver;

import com.eltator.collagelayout.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ContentServer {
    private static final File ROOT = new File("stubs/content");
    /**
     * The running server is kept among the system properties: Robolectric loads this class once per sandbox,
     * but the port is one per process.
     */
    private static final String KEY = "collage.content.server";

    public static void main(String[] args) throws IOException {
        start();
    }

    /**
     * Does nothing when the server is already running.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) != null) return;
        int port = URI.create(System.getProperty("collage.content.host")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ContentServer::answer);
        server.start();
        System.getProperties().put(KEY, server);
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(KEY);
        if (server != null) server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(ROOT, path);
        File folder = new File(ROOT, path.replaceFirst("\\.zip$", ""));
        boolean inside = !path.contains("..");
        byte[] body = null;
        if (path.equals("/api/")) {
            body = search(exchange.getRequestURI().getRawQuery());
        } else if (inside && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else if (inside && path.endsWith(".zip") && folder.isDirectory()) {
            body = path.contains("/template/poster/") ? zipWithPassword(folder.toPath()) : zip(folder.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /**
     * Entries are the folder's files by their paths inside it, e.g. thumb.png, oak.png.
     */
    private static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] zipWithPassword(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        try (net.lingala.zip4j.io.outputstream.ZipOutputStream zip = new net.lingala.zip4j.io.outputstream.ZipOutputStream(
                bytes, Constant.PASS_ZIP.toCharArray()); Stream<Path> walk = Files.walk(folder)) {
            for (Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                parameters.setFileNameInZip(folder.relativize(file).toString().replace(File.separatorChar, '/'));
                zip.putNextEntry(parameters);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * An image is a hit when each word of q, and image_type unless it is "all", is one of its tags.
     * page and per_page cut the hits into pages.
     */
    private static byte[] search(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        List<String> words = new ArrayList<>(Arrays.asList(params.getOrDefault("q", "").toLowerCase().split("\\W+")));
        words.remove("");
        String imageType = params.getOrDefault("image_type", "all");
        if (!imageType.equals("all")) words.add(imageType);
        List<String> hits = new ArrayList<>();
        String[] names = new File(ROOT, "pixabay").list();
        Arrays.sort(names);
        for (String name : names) {
            List<String> tags = Arrays.asList(name.substring(0, name.lastIndexOf('.')).split("-"));
            if (tags.containsAll(words)) {
                String url = System.getProperty("collage.content.host") + "pixabay/" + name;
                hits.add("{\"id\":" + hits.size() + ",\"tags\":\"" + String.join(", ", tags) + "\",\"webformatURL\":\""
                        + url + "\",\"largeImageURL\":\"" + url + "\"}");
            }
        }
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
        int from = Math.min(hits.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * perPage);
        String page = String.join(",", hits.subList(from, Math.min(hits.size(), from + perPage)));
        return ("{\"total\":" + hits.size() + ",\"totalHits\":" + hits.size() + ",\"hits\":[" + page + "]}")
                .getBytes(StandardCharsets.UTF_8);
    }
}
