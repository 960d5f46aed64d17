/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): the answer to bindSdk.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
