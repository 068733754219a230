package de.rallerel.KAATV;

public final class BuildConfig {
   public static final boolean DEBUG = false;
}
