package com.obnotix.reader;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
