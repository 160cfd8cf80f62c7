/*
 * Stand-in for material-intro's generated binding of layout
 * mi_fragment_simple_slide_scrollable (a library that no registry here serves): just what
 * DataBinderMapper names; it binds the layout's root only.
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiFragmentSimpleSlideScrollableBindingImpl extends RootOnlyBinding {

    public MiFragmentSimpleSlideScrollableBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
