package com.alvidex.meforum;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
