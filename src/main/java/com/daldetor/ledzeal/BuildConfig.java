package com.daldetor.ledzeal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
