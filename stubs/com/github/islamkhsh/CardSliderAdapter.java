// Stand-in for com.github.islamkhsh.CardSliderAdapter (cardslider, not served here): a RecyclerView.Adapter whose
// subclasses bind pages in bindVH(holder, position); onBindViewHolder hands over to it.
package com.github.islamkhsh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void bindVH(@NonNull VH holder, int position);

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        bindVH(holder, position);
    }
}
