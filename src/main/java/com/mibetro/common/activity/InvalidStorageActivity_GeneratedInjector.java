/*
 * Declares the single call that injects an InvalidStorageActivity's dependencies.
 */
package com.mibetro.common.activity;

public interface InvalidStorageActivity_GeneratedInjector {
  void injectInvalidStorageActivity(InvalidStorageActivity invalidStorageActivity);
}
