/*
 * Shows one scale-type question as a row of numbered tiles, with a title and an optional image or
 * video preview, and reports the tapped value to the host activity. The question comes from
 * newInstance, or from the arguments bundle if the fragment was re-created. onCreateView binds the
 * views and loads the colours and drawables, then getQuestionsDetails copies the question into
 * fields and setUiWithData shows the tiles from mMin to mMax, restores a saved answer and sets up
 * the media preview. onResume attaches the tile listeners, and each tap restyles the tiles through
 * uiChangeOnSelect and sends the value on through saveValueInDB.
 */
package com.application.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.beans.FileInfo;
import com.application.beans.QuizQuestion;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.utils.AndroidUtilities;
import com.application.utils.FileLog;
import com.application.utils.Utilities;
import com.squareup.picasso.Picasso;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

/**
 * Shows the scale type component of a feedback or quiz question.
 */
public class FeedbackScaleFragment extends Fragment {

	/**
	 * Log tag passed to FileLog when a step throws.
	 */
	private static final String TAG = FeedbackScaleFragment.class
			.getSimpleName();

	private int mWhiteColor;

	/**
	 * Bounds and saved answer are kept as the question's strings and parsed to int each time they
	 * are used, so text that is not a number throws and that step is logged and skipped.
	 */
	private String mMax,mMin,mContentTitle,mSelected;

	// UI components.
	private ArrayList<AppCompatTextView> mListTv = new ArrayList<>();
	private AppCompatTextView mFeedbackTitleTv;

	/**
	 * mSelectedDrawable is applied to tiles at or below the chosen value and mDrawable to the
	 * rest.
	 */
	private Drawable mSelectedDrawable,mDrawable;
	private int mOrangeColor;
	/**
	 * Cleared and refilled from the question on each view creation, and only the entry at index 0
	 * is previewed or opened.
	 */
	private ArrayList<FileInfo> mArrayListMedia = new ArrayList<FileInfo>();
	private QuizQuestion mFeedbackPagerInfo;

	private int mPosition;
	/**
	 * Holds the preview; iv_quiz shows the image or video thumbnail and opens it full screen,
	 * while iv_play is made visible only for videos.
	 */
	RelativeLayout ll_quiz_media_container;
	ImageView iv_quiz;
	ImageView iv_play;
	private String mCategory;
	private String mType;

	/**
	 * Instantiates a new instance of this fragment.
	 *
	 * @param position
	 *            The page position for which the fragment has to be created.
	 * @param goalInfo
	 *            The feedback page information.
	 * @return The fragment instance.
	 */
	public static FeedbackScaleFragment newInstance(int position,
			String category, String type, QuizQuestion goalInfo) {
		// The fields set directly are lost when the framework re-creates the fragment with its
		// no-argument constructor, so the same values also go into the arguments bundle.
		FeedbackScaleFragment f = new FeedbackScaleFragment();
		f.mPosition = position;
		f.mFeedbackPagerInfo = goalInfo;
		f.mCategory = category;
		f.mType = type;
		f.setArguments(FeedbackValueFragment.questionArguments(position, category, type, goalInfo));
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback_scale,
				container, false);
		// A null question means the fragment was re-created, so its position, category, type and
		// question are read back from the arguments.
		if (mFeedbackPagerInfo == null && getArguments() != null) {
			mPosition = getArguments().getInt("position");
			mCategory = getArguments().getString("category");
			mType = getArguments().getString("type");
			mFeedbackPagerInfo = getArguments().getParcelable("question");
		}
		try {
			mFeedbackTitleTv = (AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTitleTv);
			// Drop views of a previously created layout.
			mListTv.clear();
			// Tile order in the list must match the scale values, because index i is the tile for
			// value i in every loop below.
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv0));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv1));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv2));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv3));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv4));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv5));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv6));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv7));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv8));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv9));
			mListTv.add((AppCompatTextView) view
					.findViewById(R.id.fragmentFeedbackScaleTv10));
			ll_quiz_media_container = (RelativeLayout) view
					.findViewById(R.id.ll_quiz_media_container);

			iv_quiz = (ImageView) view.findViewById(R.id.iv_quiz);
			iv_play = (ImageView) view.findViewById(R.id.iv_play);

			mWhiteColor = getActivity().getResources().getColor(R.color.white);
			mOrangeColor = getActivity().getResources().getColor(
					R.color.item_by_color);

			mDrawable = (Drawable) getActivity().getResources().getDrawable(
					R.drawable.shape_button_orange_border_);

			mSelectedDrawable = (Drawable) getActivity().getResources()
					.getDrawable(R.drawable.shape_button_flat_blue_fill_);

			// Runs after the colours and drawables are loaded, since restoring a saved answer
			// calls uiChangeOnSelect, which applies them.
			getQuestionsDetails();
			setUIListener();
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return view;
	}

	private void setUIListener() {
		try {

			// Reads mArrayListMedia at tap time, so a click with no media or no type on the first
			// entry does nothing.
			iv_quiz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						Intent intent = new Intent();
						if (mArrayListMedia != null
								&& mArrayListMedia.size() > 0
								&& mArrayListMedia.get(0) != null
								&& !TextUtils.isEmpty(mArrayListMedia.get(0)
										.getType())) {
							if (mArrayListMedia.get(0).getType()
									.equalsIgnoreCase("image")) {

								// The full-screen image screen takes arrays, so the single file is
								// wrapped in one-element arrays with position 0.
								String imagelink[] = new String[1];
								imagelink[0] = mArrayListMedia.get(0)
										.getRemoteURLPath();

								String objectlink[] = new String[1];
								objectlink[0] = mArrayListMedia.get(0)
										.getRemoteURL();

								intent.putExtra("object", imagelink);
								intent.putExtra("objectlink", objectlink);
								intent.putExtra("position", 0);
								intent.putExtra("moduleId", mArrayListMedia
										.get(0).getModuleID());
								// The category extra is looked up from the file's module ID,
								// turned into a string by concatenation.
								intent.putExtra(
										"category",
										Utilities.getModuleClientName(""
												+ mArrayListMedia.get(0)
														.getModuleID()));

								intent.setClass(getActivity(),
										ImageFullScreenActivity.class);
								startActivity(intent);
								AndroidUtilities.enterWindowAnimation(getActivity());

							} else if (mArrayListMedia.get(0).getType()
									.equalsIgnoreCase("video")) {

								intent.putExtra("path", mArrayListMedia.get(0)
										.getRemoteURLPath());
								intent.putExtra("filelink", mArrayListMedia
										.get(0).getRemoteURL());
								intent.putExtra("filesize",
										mArrayListMedia.get(0).getSize());
								intent.putExtra("time", 0);
								intent.putExtra("fileid", mArrayListMedia.get(0)
										.getFileID());
								intent.putExtra("id", mArrayListMedia.get(0)
										.getBroadcastID());
								intent.putExtra("moduleId", mArrayListMedia
										.get(0).getModuleID());
								intent.putExtra(
										"category",
										Utilities.getModuleClientName(""
												+ mArrayListMedia.get(0)
														.getModuleID()));
								intent.putExtra("isShowNext", "0");

								intent.setClass(getActivity(),
										VideoFullScreenActivity.class);
								startActivity(intent);
								AndroidUtilities.enterWindowAnimation(getActivity());

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tile listeners are attached on every resume; setOnClickListener replaces the old listener,
	 * so repeated resumes do not stack them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Set the UI listeners.
			setUiListener();

			// Applies the themes to the UI components.
			applyTheme();
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Falls through to hideQuizMediaView for a missing list, a null first entry, an empty type or
	 * a type other than image or video.
	 */
	private void setUpMediaUI() {

		try {

			if (mArrayListMedia != null && mArrayListMedia.size() > 0) {
				FileInfo data = mArrayListMedia.get(0);

				if (data != null) {
					String type = data.getType();

					if (!TextUtils.isEmpty(type)) {

						if (type.equalsIgnoreCase("image")) {
							// Images load their remote URL, while videos load the thumbnail URL
							// and also show the play overlay.
							Picasso.with(getActivity())
									.load(data.getRemoteURL())
									.placeholder(R.color.bs_divider_color)
									.error(R.color.bs_divider_color)
									.into(iv_quiz);
							iv_quiz.setVisibility(View.VISIBLE);
							ll_quiz_media_container.setVisibility(View.VISIBLE);
						} else if (type.equalsIgnoreCase("video")) {
							Picasso.with(getActivity())
									.load(data.getThumbnailURL())
									.placeholder(R.color.bs_divider_color)
									.error(R.color.bs_divider_color)
									.into(iv_quiz);
							iv_quiz.setVisibility(View.VISIBLE);
							iv_play.setVisibility(View.VISIBLE);
							ll_quiz_media_container.setVisibility(View.VISIBLE);
						} else {
							hideQuizMediaView();
						}
					} else {
						hideQuizMediaView();
					}
				} else {
					hideQuizMediaView();
				}
			} else {
				hideQuizMediaView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the feedback question with options.
	 */
	private void getQuestionsDetails() {
		try {
			// Get all the necessary information from QuizQuestion bean.
			mContentTitle = mFeedbackPagerInfo.getTitle();
			mMax = mFeedbackPagerInfo.getMaxValue();
			mMin = mFeedbackPagerInfo.getMinValue();
			mSelected = mFeedbackPagerInfo.getUserAnswerValue();
			// Clearing first keeps a re-created view from adding the same media twice; if the
			// question returns a null list, addAll throws, and the exception is logged before
			// setUiWithData runs.
			mArrayListMedia.clear();
			ArrayList<FileInfo> lstMedia = mFeedbackPagerInfo
					.getmArrayListFileInfo();
			mArrayListMedia.addAll(lstMedia);
			// Set the UI with information.
			setUiWithData();

		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Set up the UI with the fetched data.
	 */
	private void setUiWithData() {
		try {

			mFeedbackTitleTv.setText(mContentTitle);

			// Shows tiles mMin to mMax inclusive, so "1" to "5" makes five tiles visible; the layout
			// hides all eleven tiles Tv0 to Tv10, so both must parse as integers from 0 to 10.
			for (int i = Integer.parseInt(mMin); i < Integer.parseInt(mMax) + 1; i++)
				mListTv.get(i).setVisibility(View.VISIBLE);

			// Check if the option is already selected.
			if (!TextUtils.isEmpty(mSelected)) {
				// Only a saved value at or above mMin is redrawn. An empty value or one below
				// mMin leaves every tile in the unselected style.
				if (Integer.parseInt(mSelected) >= Integer.parseInt(mMin)) {
					uiChangeOnSelect(Integer.parseInt(mSelected));
				}
			}
			setUpMediaUI();
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Hides the quiz media container.
	 */
	private void hideQuizMediaView() {
		// Hiding the container is enough, because a GONE parent also hides iv_quiz and iv_play.
		ll_quiz_media_container.setVisibility(View.GONE);
	}

	/**
	 * Sets up the UI listeners.
	 */
	private void setUiListener() {
		try {

			// Starts at 0, not mMin, so tiles below mMin get a listener too but stay hidden; with
			// mMax "5", tiles 0 to 5 become clickable.
			for (int i = 0; i < Integer.parseInt(mMax) + 1; i++) {
				final int finalI = i;
				mListTv.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tiles are restyled before the value is saved, so the selection shows
						// even when the host activity is not one of the three handled types.
						uiChangeOnSelect(finalI);
						// Update the answer in database.
						saveValueInDB(finalI);
					}
				});
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Changes the UI when a option is selected by the user.
	 *
	 * @param value
	 *            The scale value selected by the user.
	 */
	private void uiChangeOnSelect(int value) {
		try {

			// Fills the scale up to the chosen value like a rating bar: with mMax "5" and value 3,
			// tiles 0 to 3 get white text on the blue fill and tiles 4 and 5 get orange text on
			// the orange border.
			for (int i = 0; i < Integer.parseInt(mMax) + 1; i++) {
				if (i <= value) {
					mListTv.get(i).setTextColor(mWhiteColor);
					mListTv.get(i).setBackgroundDrawable(mSelectedDrawable);
				} else {
					mListTv.get(i).setTextColor(mOrangeColor);
					mListTv.get(i).setBackgroundDrawable(mDrawable);
				}
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Saves the value selected by the user.
	 *
	 * @param position
	 *            The scale value selected by the user.
	 */
	private void saveValueInDB(int position) {
		try {
			// The answer ID is fixed at "-1" and the value goes as the answer text, so tapping
			// tile 4 sends "4".
			String uAnswerId = "-1";
			String uAnswer = String.valueOf(position);
			String uQuestionId = mFeedbackPagerInfo.getQuestionID();

			// Only FeedbackActivity, QuizActivity and AssessmentQuizActivity receive the answer;
			// under any other host the tap is not recorded.
			if (getActivity() instanceof FeedbackActivity) {
				((FeedbackActivity) getActivity()).updateQuizAnsData(
						uQuestionId, uAnswerId, uAnswer);
			} else if (getActivity() instanceof QuizActivity) {

				((QuizActivity) getActivity()).updateQuizAnsData(uQuestionId,
						uAnswerId, uAnswer);
			} else if (getActivity() instanceof AssessmentQuizActivity) {

				((AssessmentQuizActivity) getActivity()).updateQuizAnsData(
						uQuestionId, uAnswerId, uAnswer);
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Hook for applying theme resources to the UI; currently does nothing.
	 */
	private void applyTheme() {
	}
}
