package golden.paradisellc.newvoicechanger;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
