/*
 * Maps layout resource ids and view tags to the generated view-binding classes for the intro
 * screen, its two slide layouts and the canteen slide. The first getDataBinder switches on the
 * layout id; for the slide layouts it then reads the root view's tag to pick the portrait or
 * landscape implementation. getLayoutId goes the other way, from a tag string back to its layout
 * id, and convertBrIdToString turns a binding id into its name through the InnerBrLookup table.
 * Tags are matched by their String.hashCode first and then by equals, so a hash that matches by
 * chance still fails to match.
 */
package android.databinding;

import android.view.View;

import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;
import com.velbelor.cesar.easytimelapse.databinding.SlideCanteenBindingImpl;
import com.velbelor.cesar.easytimelapse.databinding.SlideCanteenBindingLandImpl;
import com.velbelor.cesar.easytimelapse.R;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }
  /**
   * The intro layout binds directly with no tag check; each of the three slide layouts needs the
   * root view tag to choose between its "layout/" and "layout-land/" implementation.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case  R.layout.mi_activity_intro:
        return MiActivityIntroBinding.bind(view, bindingComponent);
      case  R.layout.mi_fragment_simple_slide:
        {
          // A null tag cannot pick a variant, so it throws instead of falling through to the null
          // return.
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // Each case label is the hashCode of the tag string tested inside it; the equals call
          // rejects any other string with the same hash, and that break leads to the
          // IllegalArgumentException below.
          switch(tag.hashCode()) {
            case 25343430: {
              if(tag.equals("layout/mi_fragment_simple_slide_0")) {
                return new MiFragmentSimpleSlideBindingImpl(bindingComponent, view);
              }
              break;
            }
            case -104662078: {
              if(tag.equals("layout-land/mi_fragment_simple_slide_0")) {
                return new MiFragmentSimpleSlideBindingLandImpl(bindingComponent, view);
              }
              break;
            }
          }
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
        }
      case  R.layout.mi_fragment_simple_slide_scrollable:
        {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          switch(tag.hashCode()) {
            case 877592774: {
              if(tag.equals("layout-land/mi_fragment_simple_slide_scrollable_0")) {
                return new MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
              }
              break;
            }
            case 1612553282: {
              if(tag.equals("layout/mi_fragment_simple_slide_scrollable_0")) {
                return new MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
              }
              break;
            }
          }
          throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
        }
      case  R.layout.slide_canteen:
        {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          switch(tag.hashCode()) {
            case -654199444: {
              if(tag.equals("layout-land/slide_canteen_0")) {
                return new SlideCanteenBindingLandImpl(bindingComponent, view);
              }
              break;
            }
            case 391255528: {
              if(tag.equals("layout/slide_canteen_0")) {
                return new SlideCanteenBindingImpl(bindingComponent, view);
              }
              break;
            }
          }
          throw new IllegalArgumentException("The tag for slide_canteen is invalid. Received: " + tag);
        }
    }
    // Reached only for layout ids not handled above, so callers get null rather than an exception.
    return null;
  }
  /**
   * The multi-root-view variant returns null for every layout id here.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Both orientation tags of a layout give the same id, for example "layout-land/slide_canteen_0"
   * and "layout/slide_canteen_0" both return R.layout.slide_canteen. A null tag, or one not
   * listed, returns 0.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -960528437: {
        if(tag.equals("layout/mi_activity_intro_0")) {
          return  R.layout.mi_activity_intro;
        }
        break;
      }
      case 25343430: {
        if(tag.equals("layout/mi_fragment_simple_slide_0")) {
          return  R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case -104662078: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_0")) {
          return  R.layout.mi_fragment_simple_slide;
        }
        break;
      }
      case 1612553282: {
        if(tag.equals("layout/mi_fragment_simple_slide_scrollable_0")) {
          return  R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
      case 877592774: {
        if(tag.equals("layout-land/mi_fragment_simple_slide_scrollable_0")) {
          return  R.layout.mi_fragment_simple_slide_scrollable;
        }
        break;
      }
      case 391255528: {
        if(tag.equals("layout/slide_canteen_0")) {
          return  R.layout.slide_canteen;
        }
        break;
      }
      case -654199444: {
        if(tag.equals("layout-land/slide_canteen_0")) {
          return  R.layout.slide_canteen;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * The bounds check turns negative or too-large ids into null instead of an array exception; with
   * the single key, id 0 gives "_all" and every other id gives null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
