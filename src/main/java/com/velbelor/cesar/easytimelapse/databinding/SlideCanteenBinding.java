/*
 * Inflates or binds the slide_canteen layout and exposes its two text views and image view as
 * final fields. The overloads without a binding component pass DataBindingUtil's default component
 * to the matching overload that takes one. Those overloads call into DataBindingUtil, which
 * creates the concrete subclass.
 */
package com.velbelor.cesar.easytimelapse.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelor.cesar.easytimelapse.R;

public abstract class SlideCanteenBinding extends ViewDataBinding {
    public final TextView miDescription;
    public final ImageView miImage;
    public final TextView miTitle;

    /**
     * The three views come in already resolved, so the fields are set once and never reassigned.
     */
    protected SlideCanteenBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , TextView miDescription
            , ImageView miImage
            , TextView miTitle
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.miDescription = miDescription;
        this.miImage = miImage;
        this.miTitle = miTitle;
    }
    /**
     * attachToRoot only takes effect when root is not null, following LayoutInflater's usual
     * rules.
     */
    public static SlideCanteenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SlideCanteenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of an inflated slide_canteen layout, since binding is tied to that
     * layout resource.
     */
    public static SlideCanteenBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SlideCanteenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SlideCanteenBinding)DataBindingUtil.<SlideCanteenBinding>inflate(inflater, R.layout.slide_canteen, root, attachToRoot, bindingComponent);
    }
    public static SlideCanteenBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passing a null parent with attachToRoot false leaves the view detached, and the caller
        // must add it to a parent.
        return (SlideCanteenBinding)DataBindingUtil.<SlideCanteenBinding>inflate(inflater, R.layout.slide_canteen, null, false, bindingComponent);
    }
    public static SlideCanteenBinding bind(View view, DataBindingComponent bindingComponent) {
        return (SlideCanteenBinding)bind(bindingComponent, view, R.layout.slide_canteen);
    }
}
