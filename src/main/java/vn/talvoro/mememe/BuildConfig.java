package vn.talvoro.mememe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
