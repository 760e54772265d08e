/*
 * Binds a fragment's views to fields once its layout exists. onCreate makes this fragment's own
 * notifier current while inject registers the fragment as its listener. onCreateView keeps the
 * root view, inflating a fixed layout when the base class returns none. onViewCreated then fires
 * the notifier, which calls onViewChanged, and each view is looked up by id under rootView.
 * onDestroyView clears the root and every bound field, so the same instance can create its view
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment whose views are looked up from rootView and bound through its own OnViewChangedNotifier.
 */
public final class DetailFragment extends BaseFragment implements HasViews, OnViewChangedListener {

    /**
     * build() makes a DetailFragment, attaches the argument bundle the builder has collected, and
     * returns it typed as BaseFragment.
     */
    public static class Builder extends FragmentBuilder<Builder, BaseFragment> {

        public BaseFragment build() {
            DetailFragment fragment = new DetailFragment();
            // args is the bundle gathered by FragmentBuilder; it becomes the fragment's arguments
            // before the fragment is used.
            fragment.setArguments(args);
            return fragment;
        }


    }

    /**
     * Set in onCreateView and nulled in onDestroyView. internalFindViewById reads it, so lookups
     * outside that window return null.
     */
    private View rootView;
    /**
     * One notifier per fragment. onCreate makes it current so the listener registered in inject
     * lands on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public DetailFragment() {
        new HashMap<>();
    }

    /**
     * Registers this fragment with whichever notifier is current. It must run while binder is
     * current, as onCreate arranges, or the registration goes to another notifier.
     */
    private void inject(Bundle args) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Serves as the HasViews finder for onViewChanged. The generic cast is unchecked, so a field
     * of the wrong view type fails with ClassCastException where the result is assigned, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Called by binder with this fragment as the finder, after rootView is set. An id missing from
     * the inflated layout leaves its field null instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        imageView1 = finder.internalFindViewById(R.id.code_zoom);
        imageView2 = finder.internalFindViewById(R.id.code);
        imageView3 = finder.internalFindViewById(R.id.bulk_zoom);
        imageView4 = finder.internalFindViewById(R.id.bulk);
        textView1 = finder.internalFindViewById(R.id.code_tip);
        textView2 = finder.internalFindViewById(R.id.code_text);
        textView3 = finder.internalFindViewById(R.id.bulk_tip);
        textView4 = finder.internalFindViewById(R.id.bulk_text);
        imageView5 = finder.internalFindViewById(R.id.top_photo);
        textView5 = finder.internalFindViewById(R.id.course_title);
        imageView6 = finder.internalFindViewById(R.id.course_user_photo);
        imageView7 = finder.internalFindViewById(R.id.sub_mang);
        textView6 = finder.internalFindViewById(R.id.course_user);
        imageView8 = finder.internalFindViewById(R.id.price_mang);
        imageView9 = finder.internalFindViewById(R.id.preview_image);
        textView7 = finder.internalFindViewById(R.id.preview_text);
        imageView10 = finder.internalFindViewById(R.id.user_view);
        imageView11 = finder.internalFindViewById(R.id.course_msg_photo);
        textView8 = finder.internalFindViewById(R.id.course_msg_title);
        textView9 = finder.internalFindViewById(R.id.course_class_num_of_peopel);
        imageView12 = finder.internalFindViewById(R.id.icon_image);
        textView10 = finder.internalFindViewById(R.id.lesson_title);
        textView11 = finder.internalFindViewById(R.id.lesson_text);
        imageView13 = finder.internalFindViewById(R.id.payment_implication);
        textView12 = finder.internalFindViewById(R.id.countdown_text);
        imageView14 = finder.internalFindViewById(R.id.copy_code_bg);
        textView13 = finder.internalFindViewById(R.id.copy_code_text);
        imageView15 = finder.internalFindViewById(R.id.coupon_text_bg);
        imageView16 = finder.internalFindViewById(R.id.collect_mang);
        imageView17 = finder.internalFindViewById(R.id.free_mang);
        imageView18 = finder.internalFindViewById(R.id.question_image);
        textView14 = finder.internalFindViewById(R.id.question_title);
        imageView19 = finder.internalFindViewById(R.id.template_image);
        textView15 = finder.internalFindViewById(R.id.template_title);
        imageView20 = finder.internalFindViewById(R.id.percent_image);
        textView16 = finder.internalFindViewById(R.id.percent_title);
        linearLayout1 = finder.internalFindViewById(R.id.info_content);
        imageView21 = finder.internalFindViewById(R.id.bg_image);
        textView17 = finder.internalFindViewById(R.id.course_name);
        textView18 = finder.internalFindViewById(R.id.course_price);
    }

    /**
     * Installs this fragment's binder as the current OnViewChangedNotifier while inject and
     * super.onCreate run. It then puts the previous one back, so other injections are unaffected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be
        // restored after inject and super.onCreate.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(binder);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply the view. Only when it returns null is
        // the fixed layout inflated, with attachToRoot false so the framework adds it to the
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_detail_course_without_appbar, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With rootView null, later lookups return null. Nulling the fields drops references to
        // the destroyed views while the fragment instance itself may live on.
        rootView = null;
        imageView1 = null;
        imageView2 = null;
        imageView3 = null;
        imageView4 = null;
        textView1 = null;
        textView2 = null;
        textView3 = null;
        textView4 = null;
        imageView5 = null;
        textView5 = null;
        imageView6 = null;
        imageView7 = null;
        textView6 = null;
        imageView8 = null;
        imageView9 = null;
        textView7 = null;
        imageView10 = null;
        imageView11 = null;
        textView8 = null;
        textView9 = null;
        imageView12 = null;
        textView10 = null;
        textView11 = null;
        imageView13 = null;
        textView12 = null;
        imageView14 = null;
        textView13 = null;
        imageView15 = null;
        imageView16 = null;
        imageView17 = null;
        imageView18 = null;
        textView14 = null;
        imageView19 = null;
        textView15 = null;
        imageView20 = null;
        textView16 = null;
        linearLayout1 = null;
        imageView21 = null;
        textView17 = null;
        textView18 = null;

    }

    /**
     * Runs after onCreateView has set rootView, so this fragment can serve as the HasViews.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs the listener registered in inject, which is this fragment, so every field is
        // bound before the caller continues.
        binder.notifyViewChanged(this);
    }
}
