// Stand-in for com.wafflecopter.multicontactpicker.MultiContactPicker (multicontactpicker, not served here): the
// Builder keeps the picker's settings and showPickerForResult(requestCode) starts MultiContactPickerActivity for
// result (its settings in the intent's extras); obtainResult(data) reads the picked contacts from the result.
// Under Robolectric the pick is supplied by the test: take the started intent (shadowOf(activity)
// .getNextStartedActivityForResult()) and answer it with shadowOf(activity).receiveResult(intent, RESULT_OK,
// MultiContactPicker.resultIntent(contacts)), contacts being ContactResult objects (display name, PhoneNumber list).
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MultiContactPicker {

    /** setChoiceMode: several contacts may be picked. */
    public static final int CHOICE_MODE_MULTIPLE = 0;
    /** setChoiceMode: one contact. */
    public static final int CHOICE_MODE_SINGLE = 1;
    /** setLoadingType: list contacts as they load. */
    public static final int LOAD_ASYNC = 0;
    /** setLoadingType: list contacts once all are loaded. */
    public static final int LOAD_SYNC = 1;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_SHOW_TRACK = "extra_show_track";
    public static final String EXTRA_SEARCH_ICON_COLOR = "extra_search_icon_color";
    public static final String EXTRA_CHOICE_MODE = "extra_choice_mode";
    public static final String EXTRA_BUBBLE_COLOR = "extra_bubble_color";
    public static final String EXTRA_BUBBLE_TEXT_COLOR = "extra_bubble_text_color";
    public static final String EXTRA_LOADING_TYPE = "extra_loading_type";
    public static final String EXTRA_LIMIT_COLUMN = "extra_limit_column";

    private MultiContactPicker() {
    }

    /** The contacts picked, from the picker's result intent (empty when none). */
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> result = null;
        if (data != null) result = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<ContactResult>() : result;
    }

    /** A result intent carrying these picked contacts (what the picker returns with RESULT_OK). */
    public static Intent resultIntent(List<ContactResult> contacts) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION,
                contacts == null ? new ArrayList<ContactResult>() : new ArrayList<>(contacts));
    }

    public static class Builder {

        private final Activity activity;
        private int theme = 0;
        private boolean showTrack = true;
        private int searchIconColor = 0;
        private int choiceMode = CHOICE_MODE_MULTIPLE;
        private int bubbleColor = 0;
        private int bubbleTextColor = 0;
        private int loadingType = LOAD_ASYNC;
        private LimitColumn limitColumn = LimitColumn.NONE;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int themeResId) {
            this.theme = themeResId;
            return this;
        }

        public Builder showTrack(boolean show) {
            this.showTrack = show;
            return this;
        }

        public Builder searchIconColor(int color) {
            this.searchIconColor = color;
            return this;
        }

        public Builder setChoiceMode(int mode) {
            this.choiceMode = mode;
            return this;
        }

        public Builder bubbleColor(int color) {
            this.bubbleColor = color;
            return this;
        }

        public Builder bubbleTextColor(int color) {
            this.bubbleTextColor = color;
            return this;
        }

        public Builder setLoadingType(int loadingType) {
            this.loadingType = loadingType;
            return this;
        }

        public Builder limitToColumn(LimitColumn column) {
            this.limitColumn = column;
            return this;
        }

        public void showPickerForResult(int requestCode) {
            Intent intent = new Intent(activity, MultiContactPickerActivity.class)
                    .putExtra(EXTRA_THEME, theme)
                    .putExtra(EXTRA_SHOW_TRACK, showTrack)
                    .putExtra(EXTRA_SEARCH_ICON_COLOR, searchIconColor)
                    .putExtra(EXTRA_CHOICE_MODE, choiceMode)
                    .putExtra(EXTRA_BUBBLE_COLOR, bubbleColor)
                    .putExtra(EXTRA_BUBBLE_TEXT_COLOR, bubbleTextColor)
                    .putExtra(EXTRA_LOADING_TYPE, loadingType)
                    .putExtra(EXTRA_LIMIT_COLUMN, limitColumn.name());
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
