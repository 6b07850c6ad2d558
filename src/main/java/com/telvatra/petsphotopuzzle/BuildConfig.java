package com.telvatra.petsphotopuzzle;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
