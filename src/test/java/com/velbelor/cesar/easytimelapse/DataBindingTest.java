/*
 * Checks the generated data-binding classes for slide_canteen and the material-intro layouts.
 * Inflating or binding must pick the portrait or the "land" implementation by the current resource
 * qualifiers. The binding's view fields must be the very views of the inflated root. Binding a
 * view whose tag names another layout, or that has no tag, throws with a fixed message. BR ids map
 * to names, and unknown ids map to null.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;
import com.velbelor.cesar.easytimelapse.databinding.SlideCanteenBinding;
import com.velbelor.cesar.easytimelapse.databinding.SlideCanteenBindingImpl;
import com.velbelor.cesar.easytimelapse.databinding.SlideCanteenBindingLandImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * slide_canteen's bindings and the layouts, tags and BR ids that DataBinderMapper maps.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private static LayoutInflater inflater() {
        return LayoutInflater.from(TestApp.app());
    }

    /**
     * assertSame proves that the binding holds the very views found in the root by id, not copies.
     */
    private static void assertViews(SlideCanteenBinding binding) {
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.mi_title), binding.miTitle);
        assertSame(root.findViewById(R.id.mi_image), binding.miImage);
        assertSame(root.findViewById(R.id.mi_description), binding.miDescription);
    }

    @Test
    public void inflateGivesPortraitOrLandBindingWithTheLayoutsViews() {
        SlideCanteenBinding portrait = SlideCanteenBinding.inflate(inflater());
        assertTrue(portrait instanceof SlideCanteenBindingImpl);
        assertViews(portrait);

        // Adding the land qualifier makes the inflater resolve layout-land, so the factory returns
        // the Land implementation.
        RuntimeEnvironment.setQualifiers("+land");
        SlideCanteenBinding land = SlideCanteenBinding.inflate(inflater());
        assertTrue(land instanceof SlideCanteenBindingLandImpl);
        assertViews(land);
    }

    /**
     * fail() throws an AssertionError, which is not a RuntimeException, so it escapes the catch
     * and the test fails when bind does not throw.
     */
    private static void assertRefused(View view, String message) {
        try {
            SlideCanteenBinding.bind(view);
            fail();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void bindTakesAnInflatedRootAndRefusesOtherTags() {
        // bind() accepts a root inflated the ordinary way, outside data binding, because its
        // layout tag is still present.
        SlideCanteenBinding binding = SlideCanteenBinding.bind(inflater().inflate(R.layout.slide_canteen, null));
        assertTrue(binding instanceof SlideCanteenBindingImpl);
        assertViews(binding);

        View other = new FrameLayout(TestApp.app());
        // A tag that names another layout is refused with the received tag in the message, and no
        // tag at all gets its own message.
        other.setTag("layout/other_0");
        assertRefused(other, "The tag for slide_canteen is invalid. Received: layout/other_0");
        assertRefused(new FrameLayout(TestApp.app()), "view must have a tag");
    }

    @Test
    public void materialIntroLayoutsAndBrIds() {
        // DataBindingUtil.bind picks the binding class from the inflated root's tag, so each
        // layout gives its own implementation.
        assertTrue(DataBindingUtil.bind(inflater().inflate(R.layout.mi_activity_intro, null)) instanceof MiActivityIntroBinding);
        assertTrue(DataBindingUtil.bind(inflater().inflate(R.layout.mi_fragment_simple_slide, null))
                instanceof MiFragmentSimpleSlideBindingImpl);
        assertTrue(DataBindingUtil.bind(inflater().inflate(R.layout.mi_fragment_simple_slide_scrollable, null))
                instanceof MiFragmentSimpleSlideScrollableBindingImpl);
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(DataBindingUtil.bind(inflater().inflate(R.layout.mi_fragment_simple_slide, null))
                instanceof MiFragmentSimpleSlideBindingLandImpl);
        assertTrue(DataBindingUtil.bind(inflater().inflate(R.layout.mi_fragment_simple_slide_scrollable, null))
                instanceof MiFragmentSimpleSlideScrollableBindingLandImpl);

        // BR._all has the name "_all", and id 1 has no name, so the lookup gives null.
        assertEquals("_all", DataBindingUtil.convertBrIdToString(BR._all));
        assertNull(DataBindingUtil.convertBrIdToString(1));
    }
}
