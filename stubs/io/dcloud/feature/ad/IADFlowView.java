package io.dcloud.feature.ad;

/** Stand-in for the app runtime's type of a provider's view in a flow ad. */
public interface IADFlowView {
    Object getADData();
}
