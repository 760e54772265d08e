package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Fragment whose views are looked up from rootView and bound through its own ViewInjector.
 */
public final class DetailFragment extends BaseFragment implements ViewFinder, ViewBindable {

    public static class Builder extends FragmentFactory<Builder, BaseFragment> {

        /**
         * Each call makes a new fragment carrying the builder's current args.
         */
        public BaseFragment build() {
            DetailFragment fragment = new DetailFragment();
            fragment.setArguments(args);
            return fragment;
        }


    }

    private View rootView;
    private final ViewInjector binder = new ViewInjector();

    public DetailFragment() {
        new HashMap<>();
    }

    private void inject(Bundle args) {
        ViewInjector.inject(this);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Returns null until onCreateView has run, and again after onDestroyView. The cast is
     * unchecked, so the caller's target type must match the view's real class.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * With this fragment as finder, an ID missing from the layout leaves its field null.
     */
    @Override
    public void bindViews(ViewFinder finder) {
        imageView1 = finder.findViewById(R.id.code_zoom);
        imageView2 = finder.findViewById(R.id.code);
        imageView3 = finder.findViewById(R.id.bulk_zoom);
        imageView4 = finder.findViewById(R.id.bulk);
        textView1 = finder.findViewById(R.id.code_tip);
        textView2 = finder.findViewById(R.id.code_text);
        textView3 = finder.findViewById(R.id.bulk_tip);
        textView4 = finder.findViewById(R.id.bulk_text);
        imageView5 = finder.findViewById(R.id.top_photo);
        textView5 = finder.findViewById(R.id.course_title);
        imageView6 = finder.findViewById(R.id.course_user_photo);
        imageView7 = finder.findViewById(R.id.sub_mang);
        textView6 = finder.findViewById(R.id.course_user);
        imageView8 = finder.findViewById(R.id.price_mang);
        imageView9 = finder.findViewById(R.id.preview_image);
        textView7 = finder.findViewById(R.id.preview_text);
        imageView10 = finder.findViewById(R.id.user_view);
        imageView11 = finder.findViewById(R.id.course_msg_photo);
        textView8 = finder.findViewById(R.id.course_msg_title);
        textView9 = finder.findViewById(R.id.course_class_num_of_peopel);
        imageView12 = finder.findViewById(R.id.icon_image);
        textView10 = finder.findViewById(R.id.lesson_title);
        textView11 = finder.findViewById(R.id.lesson_text);
        imageView13 = finder.findViewById(R.id.payment_implication);
        textView12 = finder.findViewById(R.id.countdown_text);
        imageView14 = finder.findViewById(R.id.copy_code_bg);
        textView13 = finder.findViewById(R.id.copy_code_text);
        imageView15 = finder.findViewById(R.id.coupon_text_bg);
        imageView16 = finder.findViewById(R.id.collect_mang);
        imageView17 = finder.findViewById(R.id.free_mang);
        imageView18 = finder.findViewById(R.id.question_image);
        textView14 = finder.findViewById(R.id.question_title);
        imageView19 = finder.findViewById(R.id.template_image);
        textView15 = finder.findViewById(R.id.template_title);
        imageView20 = finder.findViewById(R.id.percent_image);
        textView16 = finder.findViewById(R.id.percent_title);
        linearLayout1 = finder.findViewById(R.id.info_content);
        imageView21 = finder.findViewById(R.id.bg_image);
        textView17 = finder.findViewById(R.id.course_name);
        textView18 = finder.findViewById(R.id.course_price);
    }

    /**
     * Installs this fragment's binder as the current ViewInjector while inject and super.onCreate
     * run. It then puts the previous one back, so other injections are unaffected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewInjector oldInjector = ViewInjector.set(binder);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.set(oldInjector);
    }

    /**
     * A layout from the superclass wins; the course-detail layout is only a fallback. rootView is
     * stored before onViewCreated binds against it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_detail_course_without_appbar, container, false);
        }
        return rootView;
    }

    /**
     * Drops every view reference so the old hierarchy can be collected while the fragment instance
     * lives on. The fields are bound again in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Runs after onCreateView has set rootView, so this fragment can serve as the ViewFinder.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.bindViews(this);
    }
}
