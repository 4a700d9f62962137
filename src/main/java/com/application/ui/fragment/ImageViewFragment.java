package com.application.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.ui.activity.ImageFullScreenActivity;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;

import in.mobcast.sudlife.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of an image gallery (ImageDetailPagerAdapter): the image at its position, from the
 * device when the file at that path exists, else from its link. Outside the full-screen viewer a
 * tap opens the gallery there at this page.
 */
public class ImageViewFragment extends Fragment {

    private static final String TAG = ImageViewFragment.class.getSimpleName();

    private int mPosition;
    private String mModuleID;
    private ArrayList<String> mArrayListString;
    private ArrayList<String> mArrayListLink;
    private boolean isScaleFitXY;

    public ImageViewFragment() {

    }

    /**
     * @param mArrayListString local paths of the images, or their links when they have no file
     * @param mArrayListLink   links of the images, in the same order
     * @param isScaleFitXY     stretch the image to the page instead of fitting it inside
     */
    public static ImageViewFragment newInstance(int position, String mModuleID, ArrayList<String> mArrayListString, ArrayList<String> mArrayListLink, boolean isScaleFitXY) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("moduleId", mModuleID);
        bundle.putStringArrayList("object", mArrayListString);
        bundle.putStringArrayList("objectlink", mArrayListLink);
        bundle.putBoolean("isScaleFitXY", isScaleFitXY);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        ImageView mImageView = (ImageView) view.findViewById(R.id.fragmentImageViewIv);
        try {
            Bundle bundle = getArguments();
            mPosition = bundle.getInt("position");
            mModuleID = bundle.getString("moduleId");
            mArrayListString = bundle.getStringArrayList("object");
            mArrayListLink = bundle.getStringArrayList("objectlink");
            isScaleFitXY = bundle.getBoolean("isScaleFitXY");

            mImageView.setScaleType(isScaleFitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
            String mPath = mArrayListString.get(mPosition);
            if (Utilities.checkIfFileExists(mPath)) {
                mImageView.setImageURI(Uri.fromFile(new File(mPath)));
            } else {
                ApplicationLoader.getUILImageLoader().displayImage(mArrayListLink.get(mPosition), mImageView);
            }

            if (!(getActivity() instanceof ImageFullScreenActivity)) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageFullScreenActivity.class);
                        intent.putExtra("object", mArrayListString.toArray(new String[0]));
                        intent.putExtra("objectlink", mArrayListLink.toArray(new String[0]));
                        intent.putExtra("position", mPosition);
                        intent.putExtra("moduleId", mModuleID);
                        startActivity(intent);
                        AndroidUtilities.enterWindowAnimation(getActivity());
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
        return view;
    }
}
