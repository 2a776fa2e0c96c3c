/*
 * Holds no state; provide() returns one constant, which the provide factory in this package
 * forwards.
 */
package com.mibetro.common.tmp;

/**
 * Gives the string key that TmpActivityVm is filed under, which is its fully qualified class name.
 */
public final class TmpActivityVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.tmp.TmpActivityVm";
  }
}
