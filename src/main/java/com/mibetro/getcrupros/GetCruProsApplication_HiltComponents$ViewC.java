package com.mibetro.getcrupros;

import com.mibetro.common.ui.OfflineModeBanner_GeneratedInjector;
import com.mibetro.common.ui.VisitDetailCellView_GeneratedInjector;
import com.mibetro.common.widget.phone.PhoneNumberEdit_GeneratedInjector;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * View component. Only the three listed custom views can be injected from it.
 */
public abstract class GetCruProsApplication_HiltComponents$ViewC implements OfflineModeBanner_GeneratedInjector,
    VisitDetailCellView_GeneratedInjector,
    PhoneNumberEdit_GeneratedInjector,
    ViewComponent,
    GeneratedComponent {
}
