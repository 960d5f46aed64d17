/*
 * Stand-in for RxEasyHttp's CacheMode: NO_CACHE keeps nothing; FIRST_REMOTE, the mode of a request
 * with a cache key, asks the server first and answers from the cache when that fails.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE, FIRST_REMOTE
}
