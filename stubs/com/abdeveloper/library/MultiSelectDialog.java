// Stand-in for com.abdeveloper.library.MultiSelectDialog (MultiSelectDialog library, not served here): a dialog
// fragment listing the items of multiSelectList(...) with a check box each (those in preSelectIDsList(...) start
// checked). The positive button reports the checked items to the SubmitCallbackListener, in list order:
// onSelected(ids, names, names joined with ", ") and closes; with fewer checked than setMinSelectionLimit(n) it shows
// a toast and stays open. The negative button, back or a touch outside call onCancel() and close.
// Under Robolectric: after show(fm, tag) and idling the main looper, the dialog is
// ((AlertDialog) dialogFragment.getDialog()) (androidx.appcompat.app.AlertDialog): click rows of its getListView()
// (performItemClick) and its getButton(DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE).
package com.abdeveloper.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends AppCompatDialogFragment {

    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title = "";
    private float titleSize = 25f;
    private String positiveText = "DONE";
    private String negativeText = "CANCEL";
    private int minSelectionLimit = 1;
    private ArrayList<MultiSelectModel> items = new ArrayList<>();
    private ArrayList<Integer> preSelectedIds = new ArrayList<>();
    private SubmitCallbackListener submitCallbackListener;
    private boolean[] checked = new boolean[0];

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    /** Title text size in sp. */
    public MultiSelectDialog titleSize(float size) {
        this.titleSize = size;
        return this;
    }

    public MultiSelectDialog positiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public MultiSelectDialog negativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int limit) {
        this.minSelectionLimit = limit;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        this.items = list == null ? new ArrayList<MultiSelectModel>() : list;
        return this;
    }

    public MultiSelectDialog preSelectIDsList(ArrayList<Integer> ids) {
        this.preSelectedIds = ids == null ? new ArrayList<Integer>() : ids;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener listener) {
        this.submitCallbackListener = listener;
        return this;
    }

    /** The items shown, in order. */
    public ArrayList<MultiSelectModel> getItems() {
        return items;
    }

    /** Whether the item at this position is checked now. */
    public boolean isChecked(int position) {
        return position >= 0 && position < checked.length && checked[position];
    }

    private int checkedCount() {
        int n = 0;
        for (boolean b : checked) if (b) n++;
        return n;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            MultiSelectModel m = items.get(i);
            names[i] = m.getName() == null ? "" : m.getName();
            checked[i] = m.getId() != null && preSelectedIds.contains(m.getId());
            m.setSelected(checked[i]);
        }

        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        titleView.setPadding(pad, pad, pad, pad / 2);

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked.clone(), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        checked[which] = isChecked;
                        items.get(which).setSelected(isChecked);
                    }
                })
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (submitCallbackListener != null) submitCallbackListener.onCancel();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
            }
        });
        return dialog;
    }

    private void submit() {
        if (checkedCount() < minSelectionLimit) {
            Toast.makeText(requireContext(), "You have to select at least " + minSelectionLimit + " items",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!checked[i]) continue;
            ids.add(items.get(i).getId());
            names.add(items.get(i).getName());
        }
        StringBuilder data = new StringBuilder();
        for (String n : names) {
            if (data.length() > 0) data.append(", ");
            data.append(n);
        }
        if (submitCallbackListener != null) submitCallbackListener.onSelected(ids, names, data.toString());
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (submitCallbackListener != null) submitCallbackListener.onCancel();
    }
}
