package com.solmelix.voiceclassic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
