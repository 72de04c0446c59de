package com.hello.barcodebound;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
