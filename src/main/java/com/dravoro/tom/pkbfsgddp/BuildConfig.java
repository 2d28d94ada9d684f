package com.dravoro.tom.pkbfsgddp;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
