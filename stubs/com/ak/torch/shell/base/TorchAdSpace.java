package com.ak.torch.shell.base;

/** Stand-in for the 360 Torch SDK's ad space (ad services are not rebuilt): a slot id and how many ads to serve. */
public class TorchAdSpace {
    private final String mAdSpaceId;
    private int mAdNum = 1;

    public TorchAdSpace(String adSpaceId) {
        mAdSpaceId = adSpaceId;
    }

    public void setAdNum(int adNum) {
        mAdNum = adNum;
    }

    public String getAdSpaceId() {
        return mAdSpaceId;
    }

    public int getAdNum() {
        return mAdNum;
    }

    @Override
    public String toString() {
        return mAdSpaceId + " x" + mAdNum;
    }
}
