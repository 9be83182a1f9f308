package io.dcloud.feature.ad;

/** Stand-in for the app runtime's type of one loaded native ad. */
public interface IAdEntry {
    Object getAd();

    int get__id();

    String getAdpid();

    String getDcloudAdpid();

    String getProvider();

    String getExt();
}
