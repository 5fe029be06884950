package com.zaldevia.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
