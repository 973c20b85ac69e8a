package com.meldero.law;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
