package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Accelerometer info fragment: the views of short_heart_accelerometer_info_fragment, filled in
 * by ViewBindingFragment when its view is created.
 */
public class BaseFragment3 extends Fragment {
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10,
            image11, image12, image13, image14, image15, image16, image17, image18, image19,
            image20, image21;
    TextView label1, label2, label3, label4, label5, label6, label7, label8, label9, label10,
            label11, label12, label13, label14, label15, label16, label17, label18;
    ViewGroup container;
}
