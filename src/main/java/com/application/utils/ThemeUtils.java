package com.application.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.ui.view.ProgressWheel;

import in.mobcast.sudlife.R;

/**
 * Applies the app's colour to screens and list rows. The colour is the colorPrimary of the
 * context's theme; the theme number that callers pass (AppPreferences.getAppTheme) picks no other
 * colour, as the app has one colour theme.
 *
 * List rows follow one rule: an unread row shows its read strip in the app colour, a bold title and
 * its media icon in the app colour; a read row hides the strip and shows a normal title and a grey
 * icon. The row's root view is marked selected while unread, for backgrounds that style it.
 */
public class ThemeUtils {

    private static final String TAG = ThemeUtils.class.getSimpleName();

    private static final int READ_ICON_COLOR = Color.GRAY;

    private static ThemeUtils Instance;

    private ThemeUtils() {
    }

    public static synchronized ThemeUtils getInstance(Activity activity) {
        if (Instance == null) {
            Instance = new ThemeUtils();
        }
        return Instance;
    }

    /**
     * The app colour as seen from the context's theme.
     */
    public static int getThemeColor(Context context, int whichTheme) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Colours the screen's toolbar and, from Lollipop on, its status bar with the app colour.
     */
    public void applyThemeCapture(Context context, Activity activity, Toolbar toolbar) {
        try {
            int color = getThemeColor(context, ApplicationLoader.getInstance().getPreferences().getAppTheme());
            if (toolbar != null) {
                toolbar.setBackgroundColor(color);
            }
            if (AndroidUtilities.isAboveLollyPop()) {
                activity.getWindow().setStatusBarColor(color);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A copy of the drawable tinted with the app colour, leaving the shared drawable untouched.
     */
    public static Drawable applyTint(Context context, int drawableRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, getThemeColor(context, ApplicationLoader.getInstance().getPreferences().getAppTheme()));
        return drawable;
    }

    /**
     * Tints the icon of every item of the menu that has one with the app colour.
     */
    public static void setTintMenuItems(Activity activity, Menu menu) {
        try {
            int color = getThemeColor(activity, ApplicationLoader.getInstance().getPreferences().getAppTheme());
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    icon = DrawableCompat.wrap(icon.mutate());
                    DrawableCompat.setTint(icon, color);
                    menu.getItem(i).setIcon(icon);
                }
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    public static void applyThemeProgressWheel(int whichTheme, ProgressWheel progressWheel) {
        try {
            progressWheel.setBarColor(getThemeColor(progressWheel.getContext(), whichTheme));
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * Shows the icon of the media type, in the app colour when focused and grey otherwise.
     */
    public static void applyThemeToTimeLineIconsWithSVG(ImageView imageView, Resources resources, boolean isFocused, int mediaType, int whichTheme) {
        try {
            int iconRes = getMediaTypeIcon(mediaType);
            if (iconRes != 0) {
                imageView.setImageDrawable(resources.getDrawable(iconRes));
            }
            if (isFocused) {
                imageView.setColorFilter(getThemeColor(imageView.getContext(), whichTheme), PorterDuff.Mode.SRC_IN);
            } else {
                imageView.setColorFilter(READ_ICON_COLOR, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A broadcast row. The line view is the row's time line, always in the app colour.
     */
    public static void applyThemeItemMobcast(Context context, int whichTheme, View readView, View lineView, View rootLayout,
                                             TextView titleTv, TextView byTv, ImageView indicatorIv, int mediaType, boolean isRead) {
        try {
            applyReadState(context, whichTheme, readView, rootLayout, titleTv, indicatorIv, isRead);
            if (lineView != null) {
                lineView.setBackgroundColor(getThemeColor(context, whichTheme));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A course or assessment row, styled as a broadcast row.
     */
    public static void applyThemeItemTraining(Context context, int whichTheme, View readView, View lineView, View rootLayout,
                                              TextView titleTv, TextView byTv, ImageView indicatorIv, int mediaType, boolean isRead) {
        applyThemeItemMobcast(context, whichTheme, readView, lineView, rootLayout, titleTv, byTv, indicatorIv, mediaType, isRead);
    }

    /**
     * An event row, styled as a broadcast row with timeLineView as its line view.
     */
    public static void applyThemeItemEvent(Context context, int whichTheme, View readView, View timeLineView, View rootLayout,
                                           TextView titleTv, TextView byTv, ImageView indicatorIv, boolean isRead) {
        applyThemeItemMobcast(context, whichTheme, readView, timeLineView, rootLayout, titleTv, byTv, indicatorIv, -1, isRead);
    }

    /**
     * An award row. The congratulate icon is in the app colour once the user has congratulated.
     */
    public static void applyThemeItemAward(Context context, int whichTheme, View readView, View rootLayout, TextView nameTv,
                                           ImageView congratulateIv, ImageView messageIv, boolean isRead, boolean isCongratulated) {
        try {
            applyReadState(context, whichTheme, readView, rootLayout, nameTv, null, isRead);
            if (congratulateIv != null) {
                congratulateIv.setColorFilter(isCongratulated ? getThemeColor(context, whichTheme) : READ_ICON_COLOR, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A row of the users behind an action; its image progress wheel takes the app colour.
     */
    public static void applyThemeItemAction(Context context, int whichTheme, View stripView, View rootLayout, TextView nameTv,
                                            ProgressWheel progressWheel, boolean isRead) {
        try {
            applyReadState(context, whichTheme, stripView, rootLayout, nameTv, null, isRead);
            if (progressWheel != null) {
                progressWheel.setBarColor(getThemeColor(context, whichTheme));
            }
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    /**
     * A notification row; its icon is the icon of the notification's media type.
     */
    public static void applyThemeItemNotification(Context context, int whichTheme, View rootLayout, TextView titleTv,
                                                  ImageView iconIv, int mediaType, boolean isRead) {
        try {
            if (iconIv != null) {
                int iconRes = getMediaTypeIcon(mediaType);
                if (iconRes != 0) {
                    iconIv.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
                }
            }
            applyReadState(context, whichTheme, null, rootLayout, titleTv, iconIv, isRead);
        } catch (Exception e) {
            FileLog.e(TAG, e);
        }
    }

    private static void applyReadState(Context context, int whichTheme, View readView, View rootLayout, TextView titleTv,
                                       ImageView indicatorIv, boolean isRead) {
        int color = getThemeColor(context, whichTheme);
        if (readView != null) {
            readView.setBackgroundColor(color);
            readView.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
        }
        if (rootLayout != null) {
            rootLayout.setSelected(!isRead);
        }
        if (titleTv != null) {
            titleTv.setTypeface(Typeface.create(titleTv.getTypeface(), isRead ? Typeface.NORMAL : Typeface.BOLD));
        }
        if (indicatorIv != null) {
            indicatorIv.setColorFilter(isRead ? READ_ICON_COLOR : color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The list icon of a media type (Utilities.getMediaType), or 0 for a type without one.
     */
    static int getMediaTypeIcon(int mediaType) {
        switch (mediaType) {
            case 0:
                return R.drawable.ic_mobcast_image_normal;
            case 1:
                return R.drawable.ic_mobcast_video_normal;
            case 2:
                return R.drawable.ic_mobcast_audio_normal;
            case 3:
                return R.drawable.ic_mobcast_doc_normal;
            case 4:
                return R.drawable.ic_mobcast_pdf_normal;
            case 5:
                return R.drawable.ic_mobcast_ppt_normal;
            case 6:
                return R.drawable.ic_mobcast_xls_normal;
            case 8:
                return R.drawable.ic_mobcast_text_normal;
            case 9:
                return R.drawable.ic_live_stream_normal;
            case 10:
                return R.drawable.ic_mobcast_feedback_normal;
            case 13:
            case 36:
                return R.drawable.ic_event_normal;
            case 14:
                return R.drawable.ic_award_cong_normal;
            case 17:
                return R.drawable.ic_recruitment_normal;
            case 32:
            case 33:
                return R.drawable.ic_training_course_normal;
            default:
                return 0;
        }
    }
}
