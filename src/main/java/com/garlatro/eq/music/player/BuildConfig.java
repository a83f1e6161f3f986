package com.garlatro.eq.music.player;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
