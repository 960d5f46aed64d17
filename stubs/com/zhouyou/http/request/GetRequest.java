/*
 * Stand-in for RxEasyHttp's GetRequest: a GET over OkHttp with query parameters and, under a cache
 * key, the last good answer kept on disk for when the server can't be reached.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {

    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mCacheKey;
    /**
     * A cache key alone is enough to cache here, because this default is FIRST_REMOTE. In
     * RxEasyHttp the default mode is NO_CACHE, so a key with no cacheMode call caches nothing.
     */
    private CacheMode mCacheMode = CacheMode.FIRST_REMOTE;

    public GetRequest(String url) {
        mUrl = url;
    }

    public GetRequest params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public GetRequest cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public GetRequest cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public Disposable execute(final SimpleCallBack<String> callBack) {
        final Call call;
        try {
            HttpUrl base = EasyHttp.getBaseUrl() == null ? null : HttpUrl.get(EasyHttp.getBaseUrl());
            HttpUrl url = base == null ? HttpUrl.get(mUrl) : base.resolve(mUrl);
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            call = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(builder.build()).build());
        } catch (RuntimeException e) {
            deliverError(callBack, new ApiException(-1, "Bad URL " + mUrl, e), null);
            return Disposables.disposed();
        }
        final Disposable disposable = Disposables.fromAction(call::cancel);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callBack, new ApiException(-1, e.getMessage(), e), disposable);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    deliverError(callBack, new ApiException(response.code(), response.message(), null), disposable);
                    return;
                }
                File cached = cacheFile();
                if (cached != null) {
                    cached.getParentFile().mkdirs();
                    Files.write(cached.toPath(), body.getBytes(StandardCharsets.UTF_8));
                }
                deliver(callBack, body, null, disposable);
            }
        });
        return disposable;
    }

    private File cacheFile() {
        if (mCacheKey == null || mCacheMode == CacheMode.NO_CACHE) {
            return null;
        }
        return new File(EasyHttp.getCacheDir(), Integer.toHexString(mCacheKey.hashCode()));
    }

    private void deliverError(SimpleCallBack<String> callBack, ApiException error, Disposable disposable) {
        File cached = cacheFile();
        String body = null;
        if (cached != null && cached.isFile()) {
            try {
                body = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        deliver(callBack, body, error, disposable);
    }

    private void deliver(final SimpleCallBack<String> callBack, final String body, final ApiException error,
                         final Disposable disposable) {
        EasyHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (disposable != null && disposable.isDisposed()) {
                    return;
                }
                if (body != null) {
                    callBack.onSuccess(body);
                } else {
                    callBack.onError(error);
                }
            }
        });
    }
}
