package com.example.appuninstalldemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
