package jp.co.selnovex.satbox.spacesoldier;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
