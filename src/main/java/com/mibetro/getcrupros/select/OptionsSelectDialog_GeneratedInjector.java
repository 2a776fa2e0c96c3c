package com.mibetro.getcrupros.select;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OptionsSelectDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OptionsSelectDialog_GeneratedInjector {
  void injectOptionsSelectDialog(OptionsSelectDialog optionsSelectDialog);
}
