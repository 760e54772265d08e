/*
 * Declares the view fields of a course-detail screen and nothing else; it inflates and binds no
 * views itself.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Course-detail fragment: the views of activity_detail_course_without_appbar, filled in by
 * DetailFragment when its view is created.
 */
public class BaseFragment extends Fragment {
    /**
     * These fields are package-private, so code in this package or a subclass can assign them.
     * Each stays null until assigned, so using one before binding throws.
     */
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6,
            imageView7, imageView8, imageView9, imageView10, imageView11, imageView12,
            imageView13, imageView14, imageView15, imageView16, imageView17, imageView18,
            imageView19, imageView20, imageView21;
    TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7,
            textView8, textView9, textView10, textView11, textView12, textView13, textView14,
            textView15, textView16, textView17, textView18;
    LinearLayout linearLayout1;
}
