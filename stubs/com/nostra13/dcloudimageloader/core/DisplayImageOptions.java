package com.nostra13.dcloudimageloader.core;

/** Stand-in for the app runtime's image loader options: only the type is used. */
public class DisplayImageOptions {
}
