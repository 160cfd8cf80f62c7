/*
 * Stand-in for material-intro's generated binding of layout
 * layout-land/mi_fragment_simple_slide (a library that no registry here serves): just what
 * DataBinderMapper names; it binds the layout's root only.
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideBindingLandImpl extends RootOnlyBinding {

    public MiFragmentSimpleSlideBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
