/*
 * Shows one banner image in a pager page and routes taps on it. newInstance sets the fields
 * directly and also stores them as arguments, and onCreateView reads the arguments back only when
 * the fields are empty. Each time the view is created and each time the page resumes, the click
 * listener is reattached and the image is loaded. The image comes from the local file when it
 * exists; otherwise it is downloaded from the banner URL and saved to that local path, so a later
 * load takes the file branch.
 */
package com.application.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.beans.Banner;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.pagerui.RoundishImageView;
import com.application.ui.view.ProgressWheel;
import com.application.utils.AndroidUtilities;
import com.application.utils.ApplicationLoader;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.mobcast.sudlife.R;

import java.io.File;

public class BannerImageViewFragment extends Fragment {

    private static final String TAG = BannerImageViewFragment.class.getSimpleName();

    /**
     * Page index, passed to the full-screen viewer as its starting position.
     */
    private int mPosition;
    private Banner mObjBanner;

    private ProgressWheel mProgressWheel;
    private RoundishImageView mImageView;

    /**
     * Governs only the full-screen fallback on tap; External and Internal link types are routed
     * whatever its value.
     */
    private boolean isClickEnabled;

    /**
     * No-argument constructor used when the system recreates the fragment; the fields then stay
     * empty until onCreateView reads the arguments.
     */
    public BannerImageViewFragment() {

    }

    /**
     * Sets position, banner and click flag directly on the new fragment, so the first view
     * creation needs no parsing.
     */
    public static BannerImageViewFragment newInstance(int position, Banner obj, boolean isClickEnabled) {
        BannerImageViewFragment fragment = new BannerImageViewFragment();
        fragment.mObjBanner = obj;
        fragment.mPosition = position;

        fragment.isClickEnabled = isClickEnabled;
        // Kept in the arguments too, so that a page the system recreates reads them back.
        Bundle args = new Bundle();
        args.putInt("position", position);
        // The banner is stored as a Gson JSON string and parsed back into a Banner in
        // onCreateView.
        args.putString("banner", new Gson().toJson(obj));
        args.putBoolean("isClickEnabled", isClickEnabled);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_banner_imageview, container, false);
        // The fields are empty only when the fragment was built through the no-argument
        // constructor, so the arguments are read only in that case and a page made by newInstance
        // keeps its fields.
        if (mObjBanner == null && getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mObjBanner = new Gson().fromJson(getArguments().getString("banner"), Banner.class);
            isClickEnabled = getArguments().getBoolean("isClickEnabled");
        }

        mImageView = (RoundishImageView) view.findViewById(R.id.fragmentImageView);
        mProgressWheel = (ProgressWheel) view.findViewById(R.id.fragmentImageViewPW);

        setUiListener();

        setIntentDataToUi();

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps run again on every resume, so the image is reloaded each time the page comes
        // back, from the file once a download has saved it.
        setUiListener();

        setIntentDataToUi();
    }

    private void setUiListener() {
        setOnClickListener();
    }

    private void setIntentDataToUi() {
        try {
            if (null != mObjBanner && checkIfFileExists(mObjBanner.getmBannerURLPath())) {

                // On Nougat and above the file is turned into a content URI through FileProvider;
                // older versions use the path parsed as a URI.
                Uri imageUri= AndroidUtilities.isAboveNougat()?
                        FileProvider.getUriForFile(getActivity(), "in.mobcast.sudlife", new File(mObjBanner.getmBannerURLPath()))
                        :Uri.parse(mObjBanner.getmBannerURLPath());
                mImageView.setImageURI(imageUri);
            }
            else if (null != mObjBanner && (mObjBanner.getmBannerURL().contains("http://") || mObjBanner.getmBannerURL().contains("https://"))) {
                ImageLoader mImageLoader = ApplicationLoader.getUILImageLoader();
                // The progress wheel takes the image's place until one of the listener callbacks
                // below swaps them back.
                mProgressWheel.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                mImageLoader.displayImage(mObjBanner.getmBannerURL(), mImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure, and likewise on cancel, the image view is shown again with
                        // whatever it held before.
                        mProgressWheel.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mProgressWheel.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                        // Saving the bitmap to the banner's local path lets the next call take the
                        // file branch instead of downloading again.
                        Utilities.writeBitmapToSDCard(loadedImage, mObjBanner.getmBannerURLPath());
                        mImageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        mProgressWheel.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private void setOnClickListener() {
        try {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The link type decides the route and is compared case-insensitively.
                        // External hands the banner to the host's deep-link handling with false
                        // and Internal with true, in both cases only when the host is a
                        // MotherActivity. Any other type opens the full-screen viewer, and only
                        // when isClickEnabled is set.
                        if (null != mObjBanner) {
                            String linkType = mObjBanner.getmLinkType();
                            if (linkType.equalsIgnoreCase("External") || linkType.equalsIgnoreCase("external")) {
                                if (getActivity() instanceof MotherActivity) {
                                    ((MotherActivity) getActivity()).processBannerDeepLink(mObjBanner, false);
                                }
                            } else if (linkType.equalsIgnoreCase("Internal") || linkType.equalsIgnoreCase("internal")) {
                                if (getActivity() instanceof MotherActivity) {
                                    ((MotherActivity) getActivity()).processBannerDeepLink(mObjBanner, true);
                                }
                            } else {
                                if (isClickEnabled) {
                                    Intent intent = new Intent(getActivity(), ImageFullScreenActivity.class);

                                    // The viewer takes arrays of local paths and remote URLs, so a
                                    // single banner is sent as one-element arrays.
                                    String[] objectsUrl = {mObjBanner.getmBannerURLPath()};
                                    String[] objectLinkUrl = {mObjBanner.getmBannerURL()};
                                    intent.putExtra("object", objectsUrl);
                                    intent.putExtra("objectlink", objectLinkUrl);
                                    intent.putExtra("position", mPosition);
                                    intent.putExtra("title", mObjBanner.getmTitle());
                                    startActivity(intent);
                                    AndroidUtilities.enterWindowAnimation(getActivity());
                                }
                            }
                        }
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Returns true only for a non-empty path that names an existing file; a null or empty path, or
     * any exception while checking, gives false.
     */
    public boolean checkIfFileExists(String aPath) {
        try {
            if (!TextUtils.isEmpty(aPath)) {
                File lFile = new File(aPath);
                if (lFile.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

}
