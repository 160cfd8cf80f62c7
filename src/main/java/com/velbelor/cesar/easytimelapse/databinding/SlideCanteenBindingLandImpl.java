/*
 * Landscape entry point whose constructor only forwards to SlideCanteenBindingImpl, adding no
 * state or behaviour, so binding changes are made in the parent class.
 */
package com.velbelor.cesar.easytimelapse.databinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
/**
 * layout-land/slide_canteen holds the same ids as layout/slide_canteen, so it binds them the same way.
 */
public class SlideCanteenBindingLandImpl extends SlideCanteenBindingImpl  {

    public SlideCanteenBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
