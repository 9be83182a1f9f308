package io.dcloud.feature.ad.api;

/** Stand-in for the app runtime's answer to a draw ads request. */
public interface DrawAdResultListener {
    void fail(String code, String provider);
}
