package com.oblalor.infinityrun;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
