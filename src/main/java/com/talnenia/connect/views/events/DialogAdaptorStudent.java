/*
 * Shows Dialogpojo items as card rows and opens EventDetailsActivity for the tapped item. getView
 * inflates row_addapt for each row and fills three text views from the item at that position. It
 * also attaches a click listener that copies the same three values into intent extras. The list
 * passed in is used directly, not copied, so the count and contents follow whatever that list
 * holds.
 */
package com.talnenia.connect.views.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alvalix.talnenia.R;
import com.alvalix.talnenia.R;

import java.util.ArrayList;

class DialogAdaptorStudent extends BaseAdapter {

    private Activity context;
    Activity activity;
    private ArrayList<Dialogpojo> alCustom;
    private String sturl;

    public DialogAdaptorStudent(Activity context, ArrayList<Dialogpojo> alCustom) {
        this.context = context;
        this.alCustom = alCustom;
    }

    @Override
    public int getCount() {
        return alCustom.size();
    }

    @Override
    public Object getItem(int position) {
        return alCustom.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to getCount() minus 1.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = context.getLayoutInflater().inflate(R.layout.row_addapt, null, true);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tv_type = view.findViewById(R.id.tv_type);

        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tvClass = view.findViewById(R.id.tv_class);
        CardView cdLayoutMain = view.findViewById(R.id.cdLayoutMain);


        // Titles go to tvName, subjects to tv_type and descriptions to tvClass.
        tvName.setText(alCustom.get(position).getTitles());
        tv_type.setText(alCustom.get(position).getSubjects());
        tvClass.setText(alCustom.get(position).getDescripts());



        cdLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is final and captured by the listener, so each card opens with its own
                // item. The extras title, type and desc carry the titles, subjects and descripts
                // values.
                Intent newActivity = new Intent(context, EventDetailsActivity.class);

                newActivity.putExtra("title", alCustom.get(position).getTitles());
                newActivity.putExtra("type", alCustom.get(position).getSubjects());
                newActivity.putExtra("desc", alCustom.get(position).getDescripts());
                context.startActivity(newActivity);
            }
        });

        return view;
    }
}
