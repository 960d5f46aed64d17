/*
 * Helpers for the od ad module that share one OkHttp client. Ad requests and event reports go to a
 * base URL read from preferences, and images are loaded with Glide. An app download writes the
 * landing file under the app's external Downloads folder, then hands an install intent back on the
 * main thread. Resource ids are looked up by name at runtime.
 */
package com.od.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.od.R;
import com.od.util.ODData;
import com.od.util.ODDownloadListener;
import com.quavolin.core.config.BloomPreferenceManager;
import com.quavolin.core.utils.ContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Ad helpers: resource ids by name, image loading, the app download, and the od server's requests.
 */
public class AdHelper {

    /**
     * One client is shared by ad requests, downloads and event reports, so they share its
     * connection pool and threads.
     */
    public static final OkHttpClient HTTP = new OkHttpClient();

    /** The od server (ads and event reports) is a setting, by default this machine. */
    public static HttpUrl url(Context context, String path) {
        return HttpUrl.get(BloomPreferenceManager.from(context).getString("od_base_url", "http://127.0.0.1:8341/")).resolve(path);
    }

    /** Asks the od server for one ad of the type ("reward", "fullscreen", "splash") for the ad id. */
    public static void requestAd(Context context, String type, String adId, Callback callback) {
        // Gives, for example, ".../ad?type=reward&adId=123". The callback runs on an OkHttp worker
        // thread, not the main thread.
        HttpUrl url = url(context, "ad").newBuilder().addQueryParameter("type", type).addQueryParameter("adId", adId).build();
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
     */
    private static int getId(String name, String type) {
        Context context = ContextProvider.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        // If the URL fails to load, the module's error image is shown in its place.
        Glide.with(context).load(url).apply(new RequestOptions().error(R.mipmap.od_image_load_error)).into(imageView);
    }

    /**
     * Downloads the app at the ad's landing URL: startDownload when it begins, then starIntent with the
     * intent that installs the downloaded file.
     */
    public static void handleDownload(final Context context, ODData.Data data, final ODDownloadListener listener) {
        String url = data.getLink().getLanding();
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name != null ? name : data.getImpId() + ".apk");
        // OkHttp callbacks arrive on a background thread, so this handler carries the result to
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Called on the caller's thread before the request is queued.
        listener.startDownload();
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the listener hears nothing more.
                AdLog.getInstance().log("download", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response even when the status check returns early.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        AdLog.getInstance().log("download", "HTTP " + r.code());
                        return;
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The whole body is read into memory and then written to the file in one
                        // step.
                        out.write(r.body().bytes());
                    }
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // This authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".od.fileprovider", file),
                        "application/vnd.android.package-archive");
                // NEW_TASK lets a non-activity context start it. The read grant lets the installer
                // open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.starIntent(intent);
                    }
                });
            }
        });
    }
}
