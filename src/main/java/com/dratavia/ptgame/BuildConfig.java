package com.dratavia.ptgame;

/** The build's settings, as a Gradle debug build generates them. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
