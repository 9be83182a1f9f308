package com.ak.torch.base.bean;

/** Stand-in for the 360 Torch SDK's template ad size in dp (ad services are not rebuilt); a height of 0 fits the content. */
public class ExpressAdSize {
    public final int width;
    public final int height;

    public ExpressAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
