/*
 * Each mapper added here is searched when a binding class or layout id is resolved, so its
 * constructor gives the app mapper as the only root.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by this exact name. It holds the app mapper, which
 * reaches the common module's mapper and the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mibetro.getcrupros.DataBinderMapperImpl());
  }
}
