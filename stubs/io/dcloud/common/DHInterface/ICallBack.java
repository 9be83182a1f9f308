package io.dcloud.common.DHInterface;

/** Stand-in for the app runtime's callback type. */
public interface ICallBack {
    Object onCallBack(int type, Object args);
}
