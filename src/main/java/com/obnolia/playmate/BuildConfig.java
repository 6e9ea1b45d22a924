package com.obnolia.playmate;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
