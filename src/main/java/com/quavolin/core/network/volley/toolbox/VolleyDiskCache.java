package com.quavolin.core.network.volley.toolbox;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.utils.ContextProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the raw text of an answer in a file of the app's cache folder: under the given name, or,
 * without one, under the request's URL.
 */
public class VolleyDiskCache {

    private final String mName;

    public VolleyDiskCache() {
        this(null);
    }

    public VolleyDiskCache(String name) {
        mName = name;
    }

    private File file(VolleyRequest<?> request) {
        String name = mName != null ? mName : Integer.toHexString(String.valueOf(request.getUrl()).hashCode());
        File dir = new File(ContextProvider.getApplicationContext().getCacheDir(), "volley");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * The stored text, or null when nothing is stored.
     */
    public synchronized String get(VolleyRequest<?> request) {
        File file = file(request);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void add(VolleyRequest<?> request, String data) {
        try (FileOutputStream out = new FileOutputStream(file(request))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
