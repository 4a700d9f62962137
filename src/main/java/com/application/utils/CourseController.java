/*
 * Keeps one shared controller for the course screens: it holds the course item list, the position
 * being opened, the module, broadcast and file ids, and routes each item to the screen that shows
 * it. getInstance must run first; it fills or refreshes every field that the redirect,
 * attempt-check and download methods read later. redirectUserToNextContent picks the route: it
 * opens an item directly, or it downloads the file first and then calls
 * redirectToRespectiveIntent. Quiz and feedback items read and update their attempt rows in the
 * training quiz table through the content resolver. nullifyThisClass drops the shared instance so
 * that the next getInstance builds a fresh one.
 */
package com.application.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.application.beans.Actions;
import com.application.beans.Course;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.sqlite.DBConstant;
import com.application.sqlite.DatabaseManager;
import com.application.ui.activity.AudioFullScreenActivity;
import com.application.ui.activity.BaseActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.PdfRendererActivity;
import com.application.ui.activity.PdfViewerActivity;
import com.application.ui.activity.QuizActivity;
import com.application.ui.activity.VideoFullScreenActivity;
import com.application.ui.activity.WebViewActivity;

import in.mobcast.sudlife.R;

import java.util.ArrayList;

public class CourseController {

	public static final String TAG = "CourseController";

	private BaseActivity mContext;
	/**
	 * Shared instance read by getInstance; volatile so a thread that sees it non-null also sees
	 * its fields.
	 */
	private static volatile CourseController Instance;
	/**
	 * Holds the caller's own list object rather than a copy, so read flags set here show up in the
	 * caller's list, and clear() in nullifyThisClass empties it.
	 */
	private ArrayList<Course> mListCourse = new ArrayList<Course>();
	private Universal mUniversal = new Universal();
	/**
	 * Broadcast and file ids come from the item at the position given to getInstance; both are "0"
	 * when the list is empty.
	 */
	private String mFileId, mModuleId,mBroadcastId;
	private int mPosition;
	/**
	 * Only assigned here in this class, so every category check and extra that uses it sees
	 * "training".
	 */
	private String  mCategory = "training";

	/**
	 * Only stores the two references; getInstance fills in the position, context and ids
	 * afterwards.
	 */
	public CourseController(Universal universalObject,ArrayList<Course> listCourses) {
		try{
			mUniversal = universalObject;	
			mListCourse = listCourses;
		}catch(Exception e){
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Builds the instance on the first call and refreshes it on later calls, so each call
	 * overwrites the position, context, list, module and ids from its arguments. Example: a list
	 * of 4 items and currentPosition 2 stores the broadcast and file ids of item 2. An empty list
	 * stores "0" for both ids instead of calling get().
	 */
	public static CourseController getInstance(BaseActivity context,Universal universalObject,ArrayList<Course> listCourses,int currentPosition,String moduleId){
		CourseController localInstance = Instance;
		if (localInstance == null) {
			// The lock is the passed activity, and the field is checked again inside it, so two
			// callers using the same context create only one instance.
			synchronized (context) {
				localInstance = Instance;
				if (localInstance == null) {
					Instance = localInstance = new CourseController(universalObject,listCourses);
					localInstance.mPosition = currentPosition;
					localInstance.mContext = context;
					localInstance.mBroadcastId  = listCourses.size()>0 ? listCourses.get(currentPosition).getmBroadcastID() : "0";
					localInstance.mFileId       = listCourses.size()>0 ? listCourses.get(currentPosition).getmFileID() : "0";
					localInstance.mModuleId     = moduleId;
				}
			}
		}else{
			// A reused instance takes the new universal object and list here; the constructor path
			// sets them through the constructor instead.
			localInstance.mPosition = currentPosition;
			localInstance.mContext = context;
			localInstance.mUniversal = universalObject ;
			localInstance.mListCourse = listCourses;
			localInstance.mBroadcastId  = listCourses.size()>0 ? listCourses.get(currentPosition).getmBroadcastID() : "0";
			localInstance.mFileId       = listCourses.size()>0 ? listCourses.get(currentPosition).getmFileID() : "0";
			localInstance.mModuleId     = moduleId;			
		}
		return localInstance;
	}

	/**
	 * Nullify this class object for specific run.
	 */
	public void nullifyThisClass(){
		try{
			mPosition = -1;
			// Clears the list before dropping the reference, which also empties the list the
			// caller passed to getInstance.
			mListCourse.clear();
			mListCourse = null;
			mContext = null;
			// Resetting the static field makes the next getInstance build a new controller.
			Instance = null;
		}catch(Exception e){
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Chooses between opening the item at mPosition now and downloading it first.
	 */
	public void redirectUserToNextContent() {
		try {
			// The numeric type is derived from the item's file type string, and each branch below
			// and in redirectToRespectiveIntent depends on it.
			int mediaType = Utilities.getMediaType(mListCourse.get(mPosition).getmFileType());
			if(mediaType == 11)
				redirectToRespectiveIntent(mediaType,mPosition);
			else if(mediaType == 10)
				redirectToRespectiveIntent(mediaType,mPosition);
			// web pages, scorm, video, audio and images are opened without a local file check
			else if( mediaType == 28 || mediaType == 27 || mediaType == 1 || mediaType == 2 || mediaType == 0 )
				redirectToRespectiveIntent(mediaType,mPosition);
			else if(Utilities.checkIfFileExists(mListCourse.get(mPosition).getmFilePath())){
				redirectToRespectiveIntent(mediaType,mPosition);	
			}else{//not exit
				// Any other type whose file path does not exist locally is downloaded, and the
				// download callback then redirects.
				downloadFileInBackground(mPosition, mediaType);
			}	
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}		 
	}

	/**
	 * Redirect User to Respective Intent.
	 * @param mediaType media type of the course item
	 * @param position position of the course item in the list
	 */
	public void redirectToRespectiveIntent(int mediaType, int position) {
		// Only the quiz, feedback, video, image, audio and PDF branches build an intent; the web
		// branch launches on its own, and the three document types open their file directly.
		try {
			Intent i = null;

			// For feedback, the previous item is marked read first. When position is 0, get(-1)
			// throws, and that exception is caught and logged right here.
			if(mediaType == 10){
				// feedback
				try{
					mListCourse.get(position-1).setRead(true);
				}catch(Exception e){
					FileLog.e(TAG, e);
				}
				boolean isReadAllLessons = true;
				// Every item except the last must be read. Example: with 5 items, indices 0 to 3
				// are checked, and one unread item stops the launch.
				for(int index =0;index<mListCourse.size()-1;index++){
					isReadAllLessons = isReadAllLessons && mListCourse.get(index).isRead();
				}
				if(isReadAllLessons){
					// Runs only after the read check passes, so its "already attempted" message
					// shows only to users who finished every lesson.
					boolean isEnabledAttempt = isAllowToAttemptFeedback(position);
					if(isEnabledAttempt){
						i = new Intent(mContext, FeedbackActivity.class);
						i.putExtra("category", "training");
						i.putExtra("id", mBroadcastId);
					}
				}
			}else if(mediaType == 11){
				// quiz
				try{
					mListCourse.get(position-1).setRead(true);
				}catch(Exception e){
					FileLog.e(TAG, e);
				}
				// If the last item is named "Feedback", the two trailing items are left out of the
				// read check; otherwise only the last is. Example: 6 items ending in "Feedback"
				// gives 4, so indices 0 to 3 are checked.
				int totalReadData = mListCourse.get(mListCourse.size() - 1).getmName().equalsIgnoreCase("Feedback")?mListCourse.size() - 2:mListCourse.size() - 1;
				boolean isReadAllLessons = true;
				for(int index =0;index<totalReadData;index++){
					isReadAllLessons = isReadAllLessons && mListCourse.get(index).isRead();
				}
				// Short-circuit order matters: isAllowToAttempt and isQuizTimeUp query the
				// database and may show a snackbar, but they run only when all lessons are read.
				if(isReadAllLessons && isAllowToAttempt(position) && !isQuizTimeUp(position)){
					i = new Intent(mContext, QuizActivity.class);
					i.putExtra("category", "training");
					i.putExtra("id", mBroadcastId);
				}
			}else if(mediaType == 28 || mediaType == 27) {
				// Hands off to openWithWebView, which finishes this activity and starts its own
				// intent, so i stays null here.
				openWithChromeTabs(mListCourse.get(position).getmURL());
			}else if(mediaType == 1){
				i = new Intent(mContext, VideoFullScreenActivity.class);
				i.putExtra("fileid", mListCourse.get(position).getmFileID());
				i.putExtra("path", mListCourse.get(position).getmFilePath());
				i.putExtra("filelink", mListCourse.get(position).getmFileLink());
				i.putExtra("filesize", mListCourse.get(position).getmFileSize());
				// The seek bar is hidden while the item is still unread.
				i.putExtra("ishideseekbar", (!mListCourse.get(position).isRead()));
				i.putExtra("time", 0);
				i.putExtra("id", mBroadcastId);
				i.putExtra("category", mCategory);
			}else if(mediaType == 0){
				i = new Intent(mContext, ImageFullScreenActivity.class);
				String[] targetObj = {mListCourse.get(position).getmFilePath()};
				String[] targetlink = {mListCourse.get(position).getmFileLink()};
				i.putExtra("object", targetObj);
				i.putExtra("objectlink", targetlink);
				i.putExtra("position", 0);
			}else if(mediaType == 2) {
				i = new Intent(mContext, AudioFullScreenActivity.class);
				i.putExtra("fileid", mListCourse.get(position).getmFileID());
				i.putExtra("path", mListCourse.get(position).getmFilePath());
				i.putExtra("filelink", mListCourse.get(position).getmFileLink());
				i.putExtra("filesize", mListCourse.get(position).getmFileSize());
				i.putExtra("ishideseekbar", (!mListCourse.get(position).isRead()));
				i.putExtra("time", 0);
				i.putExtra("id", mBroadcastId);
				i.putExtra("category", mCategory);
				i.putExtra("course", mListCourse);
				i.putExtra("position", 0);
			} else if(mediaType == 4){
				// Picks the renderer-based PDF screen on newer platform versions and the older
				// viewer otherwise; both get the same extras, and the older one also gets the file
				// path under the viewer's own key.
				if(AndroidUtilities.isAboveLollyPop()){
					i = new Intent(mContext, PdfRendererActivity.class);
					i.putExtra("id", mBroadcastId);
					i.putExtra("category", mCategory);
					i.putExtra("moduleId", mModuleId);
					i.putExtra("position", position);
					i.putExtra("course", mListCourse);
					i.putExtra("fileid", mListCourse.get(position).getmFileID());
					i.putExtra("path", mListCourse.get(position).getmFilePath());
					i.putExtra("filesize", mListCourse.get(position).getmFileSize());
					i.putExtra("filelink", mListCourse.get(position).getmFileLink());
				}else{
					i = new Intent(mContext, PdfViewerActivity.class);	
					i.putExtra("id", mBroadcastId);
					i.putExtra("category", mCategory);
					i.putExtra("moduleId", mModuleId);
					i.putExtra("position", position);
					i.putExtra("course", mListCourse);
					i.putExtra("fileid", mListCourse.get(position).getmFileID());
					i.putExtra("path", mListCourse.get(position).getmFilePath());
					i.putExtra("filesize", mListCourse.get(position).getmFileSize());
					i.putExtra("filelink", mListCourse.get(position).getmFileLink());
					i.putExtra("net.sf.andpdf.extra.PDFFILENAME", mListCourse.get(position).getmFilePath());	
				}
			}else if(mediaType == 6){
				// The three document branches open the file only if it exists, using an external
				// opener with the branch's MIME type. They then mark the item read and finish the
				// current activity without building an intent.
				if(mContext.checkIfFileExists(mListCourse.get(position).getmFilePath())){
					FileOpenerUtil.processFile(mContext, mListCourse.get(position).getmFilePath(), "application/vnd.ms-excel", "com.infraware.office.link");
					try{
						updateReadInDB(position, mListCourse.get(position).getmFilePath());
						if (mContext != null)
							mContext.finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else if(mediaType == 3){
				if(mContext.checkIfFileExists(mListCourse.get(position).getmFilePath())){
					FileOpenerUtil.processFile(mContext, mListCourse.get(position).getmFilePath(), "application/msword", "com.infraware.office.link");
					try{
						updateReadInDB(position, mListCourse.get(position).getmFilePath());
						if (mContext != null)
							mContext.finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}

			}else if(mediaType == 5){
				if(mContext.checkIfFileExists(mListCourse.get(position).getmFilePath())){
					FileOpenerUtil.processFile(mContext, mListCourse.get(position).getmFilePath(), "application/vnd.ms-powerpoint", "com.infraware.office.link");
					try{
						updateReadInDB(position, mListCourse.get(position).getmFilePath());
						if (mContext != null)
							mContext.finish();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			// Quiz, feedback and type-28 web items skip view reporting. Type 27 still reports,
			// even though it also goes through the web view.
			if(11 != mediaType && 10 != mediaType && 28 != mediaType){
				try {
					if(mUniversal != null && !mUniversal.getIsArchived()){
						UserReport.updateUserReportFileApi(mListCourse.get(position).getmFileID(), Actions.getInstance().getView(), "");
					}	
					ActivityLogReport.updateUserActivityLogApi(ActivityLogReport.getActivityLog(mModuleId, mCategory, Actions.getInstance().getView(), mBroadcastId, mListCourse.get(position).getmName()+" - "+mListCourse.get(position).getmName()));
				} catch (Exception e) {
					FileLog.e(TAG, e);
				}	
			}

			// Finishes the current activity before starting the next one.
			if(i!=null){
				mContext.finish();
				try{
					// Marks the previous item read again, so it is also marked on paths that have
					// no branch-level marking, such as video or PDF.
					mListCourse.get(position-1).setRead(true);
				}catch(Exception e){
					FileLog.e(TAG, e);
				}
				try {
					// These extras replace any "course", "position" and "category" set in the
					// branches above. Receivers therefore get the real list index and "training",
					// not the 0 set for image and audio.
					i.putParcelableArrayListExtra("course", mListCourse);
					i.putExtra("position", position);
					i.putExtra("category", "training");
					i.putExtra("moduleId", mModuleId);
					i.putExtra("universal_object", mUniversal);
					mContext.startActivity(i);
					AndroidUtilities.enterWindowAnimation(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}	
	}

	/**
	 * The mFilePath argument is not read; the stored row is keyed by mFileId from getInstance,
	 * which may belong to a different item than position.
	 */
	private void updateReadInDB(int position,String mFilePath){
		try{
			mListCourse.get(position).setRead(true);
			// Reporting and the analytics event happen only for non-archived content, but the
			// local read flag and the database insert always run.
			if(mUniversal != null && !mUniversal.getIsArchived()){
				UserReport.updateUserReportFileApi(mListCourse.get(position).getmFileID(), Actions.getInstance().getView(),"1");
				if(MixPanel.getInstance() != null)
					MixPanel.getInstance().actionPerformed("File Opened", null, null, null, mListCourse.get(position).getmName(), mListCourse.get(position).getmFileID(), mListCourse.get(position).getmFileType(), null, null, null, null, null,mUniversal.getTitle(), Utilities.getModuleClientName(mModuleId), null);				
			}	
			ContentValues values = new ContentValues();
			// The read flag is stored as the string "true", not as a number.
			values.put("_fileid", mFileId);
			values.put("_isread", String.valueOf(true));
			DatabaseManager.getInstance().insertIntoDatabase(mContext, mContext.getContentResolver(), DBConstant.File_Columns.CONTENT_URI, values, false, "", null);	
		}catch(Exception e){
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Reads the attempt limit and attempt count of the quiz row that matches the item's broadcast
	 * id and the module. With no row, the defaults leave the limit at "0", which allows the
	 * attempt.
	 */
	public boolean isAllowToAttempt(int position){

		try {
			Cursor mCur;
			String strTrainigScore_id = "0";
			String strTrainigPass_id = "";
			String strTrainigAttempt_id = "0";
			String strTrainigAttemptCount_id = "0";

			mCur = mContext.getContentResolver().query(DBConstant.Training_Quiz_Columns.CONTENT_URI, null,
					"_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
							new String[] { mListCourse.get(position).getmBroadcastID(),
							"quiz",mModuleId }, null);

			if (mCur != null && mCur.getCount() > 0) {
				mCur.moveToFirst();

				strTrainigPass_id = mCur.getString(mCur.getColumnIndex("_training_quiz_passing_points"));
				strTrainigAttempt_id = mCur.getString(mCur.getColumnIndex("_training_quiz_attempt"));
				strTrainigAttemptCount_id = mCur.getString(mCur.getColumnIndex("_training_quiz_attempt_count"));
				strTrainigScore_id = mCur.getString(mCur.getColumnIndex("_training_quiz_score"));
			}
			if (mCur != null)
				mCur.close();
			// A limit of 0 means unlimited attempts, so the count is not checked.
			int intLimitAttempts = Integer.parseInt(strTrainigAttempt_id);
			if(intLimitAttempts==0){	
				return true;
			}else{
				// Blocks once the count reaches the limit. Example: limit 3 with count 3 shows the
				// message and returns false, while count 2 falls through to true. Any parse
				// failure is logged and also returns true.
				if(Integer.parseInt(strTrainigAttemptCount_id)>0 ){
					if(Integer.parseInt(strTrainigAttemptCount_id) >= Integer.parseInt(strTrainigAttempt_id)){
						AndroidUtilities.showSnackBar(mContext,"You already attempted "+strTrainigAttemptCount_id+" from Attempt Limit "+strTrainigAttempt_id);
						return false;			
					}
				}
			}		

		} catch (Exception e) {
			FileLog.e(TAG, e);
		}

		return true;

	}

	/**
	 * Feedback is allowed only while its stored attempt count is 0; a missing row keeps the
	 * default "0" and allows it.
	 */
	public boolean isAllowToAttemptFeedback(int position){

		try {
			Cursor mCur;
			String strTrainigAttemptCount_id = "0";

			mCur = mContext.getContentResolver().query(DBConstant.Training_Quiz_Columns.CONTENT_URI, null,
					"_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
							new String[] { mListCourse.get(position).getmBroadcastID(),
							"feedback",mModuleId }, null);

			if (mCur != null && mCur.getCount() > 0) {
				mCur.moveToFirst();
				strTrainigAttemptCount_id = mCur.getString(mCur.getColumnIndex("_training_quiz_attempt_count"));
			}
			if (mCur != null)
				mCur.close();

			// Any earlier feedback attempt blocks it and shows a snackbar.
			if(Integer.parseInt(strTrainigAttemptCount_id)>0 ){
				AndroidUtilities.showSnackBar(mContext,"You already attempted feedback!");
				return false;
			}

		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return true;

	}

	/**
	 * Reads only the first quiz row in ascending question-id order, so the time used and duration
	 * come from that row alone.
	 */
	private boolean isQuizTimeUp(int mPosition) {
		int intTimeElapse = 0;
		try {
			//Check whether the Quiz time is over or not
			Cursor mCur;

			mCur = mContext.getContentResolver().query(DBConstant.Training_Quiz_Columns.CONTENT_URI, null,
					"_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
							new String[] { mListCourse.get(mPosition).getmBroadcastID(),
							"quiz",mModuleId }, "_training_quiz_queid ASC");
			if (mCur != null && mCur.getCount() > 0) {
				mCur.moveToFirst();
				intTimeElapse += Integer.parseInt(mCur.getString(mCur.getColumnIndex("_training_quiz_time_used")));
				// Example: 600 used against a duration of 600 counts as time up and triggers the
				// message and the attempt update. The method still returns false on every path, so
				// the quiz launch check in redirectToRespectiveIntent goes ahead either way.
				if (intTimeElapse >= Integer.parseInt(mCur.getString(mCur.getColumnIndex("_training_quiz_duration")))) {
					showQuizTimesUpDialog(mPosition);
				}
			}
			if (mCur != null)
				mCur.close();
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
		return false;
	}

	/**
	 * Show a message that the quiz time is up.
	 */
	private void showQuizTimesUpDialog(int mPosition) {
		try {
			// The attempt update runs first, so the check below sees the count that includes this
			// timed-out attempt and the reset time.
			updateAttemptCountInDb(mPosition,"0");
			String message = mContext.getResources().getString(R.string.fragment_quiztimes_up_header);
			// When another attempt is still allowed, the message says the timer restarts. When it
			// is not, isAllowToAttempt has already shown its own snackbar before this one.
			if(isAllowToAttempt(mPosition)){
				message =  "Time Limit for Quiz is Up! Your quiz timer will restart in your next attempt.";
			}
			AndroidUtilities.showSnackBar(mContext, message);
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Runs only for the "training" category and only when a matching quiz row exists; otherwise
	 * nothing is written.
	 */
	private void updateAttemptCountInDb(int position,String strScore){
		try {
			ContentValues values = new ContentValues();
			int intAttemptCount = 0;
			int intLimitAttempts = 0;

			if(mCategory.equalsIgnoreCase("training")){
				Cursor mCur;
				mCur = mContext.getContentResolver().query(DBConstant.Training_Quiz_Columns.CONTENT_URI, null,
						"_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",
								new String[] { mListCourse.get(position).getmBroadcastID(),
								"quiz",mModuleId }, null);
				if (mCur != null && mCur.getCount() >0) {
					mCur.moveToFirst();
					intAttemptCount = Integer.parseInt(mCur.getString(mCur.getColumnIndex("_training_quiz_attempt_count")));
					// The count goes up by one and is capped at the limit. Example: count 2, limit
					// 3 gives 3; count 3, limit 3 gives 4, which is capped back to 3. With a limit
					// of 0 the stored count becomes 0.
					intAttemptCount = intAttemptCount+1;

					try{
						intLimitAttempts = Integer.parseInt(mCur.getString(mCur.getColumnIndex("_training_quiz_attempt")));
						if(intAttemptCount > intLimitAttempts){
							intAttemptCount = intLimitAttempts;
						}
					}catch(Exception e){
						FileLog.e(TAG, e);
					}
					values.put("_training_quiz_attempt_count",String.valueOf(intAttemptCount));
					values.put("_training_quiz_score",strScore);
					// Each update also stores the given score and resets the time used to "0" for
					// the next attempt.
					values.put("_training_quiz_time_used","0");
					mContext.getContentResolver().update(DBConstant.Training_Quiz_Columns.CONTENT_URI,values, "_training_quiz_id=? AND _training_type=? AND _training_quiz_module_id=?",new String[]{mListCourse.get(position).getmBroadcastID(),"quiz",mModuleId});
				}

				if (mCur != null)
					mCur.close();
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}

	}	

	/**
	 * Download file In background.
	 * @param position position of the course item in the list
	 * @param mediaType media type of the course item
	 */
	public void downloadFileInBackground(final int position, final int mediaType) {
		try {
			// Without a connection nothing happens and no message is shown.
			if(Utilities.isInternetConnected()){
				// The file size string is parsed as a long; a non-numeric size throws here, is
				// logged, and no download starts.
				final DownloadAsyncTask dasyncTask = new DownloadAsyncTask(mContext, false, false,  mListCourse.get(position).getmURL(),mListCourse.get(position).getmFilePath(),mediaType,Long.parseLong(mListCourse.get(position).getmFileSize()),TAG);
				dasyncTask.execute();
				dasyncTask.setOnPostExecuteListener(new DownloadAsyncTask.OnPostExecuteListener() {
					@Override
					public void onPostExecute(boolean isDownloaded) {
						if (isDownloaded) {
							// Even when the task reports success, the file must exist before
							// redirecting; otherwise the download message is shown.
							if (Utilities.checkIfFileExists(mListCourse.get(position).getmFilePath())){
								redirectToRespectiveIntent(mediaType, position);
							}else{
								AndroidUtilities.showSnackBar(mContext, mContext.getResources().getString(R.string.file_download));
							}
						}else{
							AndroidUtilities.showSnackBar(mContext, mContext.getResources().getString(R.string.file_download));
						}				
					}
				});
			}
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Open Course Link in the web view.
	 * @param link
	 */
	public void openWithChromeTabs(final String link){
		try {
			// The catch calls openWithWebView again with the same link, so both paths end in the
			// web view.
			openWithWebView(link);
		} catch (Exception e) {
			openWithWebView(link);
			FileLog.e(TAG, e);
		}
	}

	/**
	 * Open With Web View 
	 * @param link
	 */
	public void openWithWebView(final String link){
		try{
			// Uses the stored mPosition rather than a parameter, marking the item before the
			// current one read; at position 0 the exception is logged.
			mListCourse.get(mPosition-1).setRead(true);
		}catch(Exception e){
			FileLog.e(TAG, e);
		}
		try {
			Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("category", mCategory);
			i.putExtra("id", mBroadcastId);
			i.putExtra("activityTitle", "scorm");
			i.putExtra("link", link);
			i.putParcelableArrayListExtra("course", mListCourse);
			i.putExtra("position", mPosition);
			// This second "category" put replaces the one above, so the web view receives
			// "training".
			i.putExtra("category", "training");
			i.putExtra("moduleId",mModuleId);
			// The current activity is finished before the web view starts, the same order used in
			// redirectToRespectiveIntent.
			mContext.finish();
			mContext.startActivity(i);
			AndroidUtilities.enterWindowAnimation(mContext);
		} catch (Exception e) {
			FileLog.e(TAG, e);
		}
	}

}
