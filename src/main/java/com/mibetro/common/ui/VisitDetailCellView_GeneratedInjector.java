/*
 * Hilt entry point installed in the view component. Its single method injects the dependencies of
 * a VisitDetailCellView.
 */
package com.mibetro.common.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = VisitDetailCellView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface VisitDetailCellView_GeneratedInjector {
    void injectVisitDetailCellView(VisitDetailCellView visitDetailCellView);
}
