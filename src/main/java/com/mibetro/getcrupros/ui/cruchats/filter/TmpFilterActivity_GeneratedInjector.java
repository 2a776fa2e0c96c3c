/*
 * Declares a single method that receives a TmpFilterActivity for injection.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

@SuppressWarnings({"ALL", "UnnecessaryInterfaceModifier"})
public interface TmpFilterActivity_GeneratedInjector {
     void injectTmpFilterActivity(TmpFilterActivity tmpFilterActivity);
}
