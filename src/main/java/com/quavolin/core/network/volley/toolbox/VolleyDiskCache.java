package com.quavolin.core.network.volley.toolbox;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.utils.ContextProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps the raw text of an answer in a file of the app's cache folder: under the given name, or,
 * without one, under the request's URL. Requests may share a name, so each file is written whole
 * and then moved in place.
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
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void add(VolleyRequest<?> request, String data) {
        File file = file(request);
        try {
            File temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
            Files.write(temp.toPath(), data.getBytes(StandardCharsets.UTF_8));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
