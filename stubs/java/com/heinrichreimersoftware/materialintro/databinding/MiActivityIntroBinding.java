/*
 * Stand-in for material-intro's generated binding of layout
 * mi_activity_intro (a library that no registry here serves): just what
 * DataBinderMapper names; it binds the layout's root only.
 */
package com.heinrichreimersoftware.materialintro.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public class MiActivityIntroBinding extends RootOnlyBinding {

    public MiActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static MiActivityIntroBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/mi_activity_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MiActivityIntroBinding(bindingComponent, view);
    }
}
