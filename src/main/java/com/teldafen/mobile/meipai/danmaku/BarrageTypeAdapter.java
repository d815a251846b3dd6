/*
 * Lists the barrage types as selectable labels in a RecyclerView. Each row shows the label, plus a
 * remaining count when one parses above zero, and a special background for colorful types. The
 * adapter tracks one selected position, which the caller reads back through getCurrentEntity().
 * Clicks are only reported to the listener. The caller must set the new selection and refresh the
 * list itself.
 */
package com.teldafen.mobile.meipai.danmaku;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;

public class BarrageTypeAdapter extends RecyclerView.Adapter<BarrageTypeAdapter.MyHolder> {
    /**
     * The adapter keeps the caller's list, not a copy, so changes the caller makes to it show up
     * on the next bind.
     */
    private ArrayList<BarrageTypeEntity> mData;
    /**
     * Index into mData of the selected type. It starts at 0 and is kept in range only by
     * checkCurrentPosition().
     */
    private int currentSelectPosition = 0;

    public BarrageTypeAdapter(ArrayList<BarrageTypeEntity> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meipai_layout_barrage_type
                , parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // A new listener is set on every bind and captures the bound position. A click reports
        // that index but does not change the selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        BarrageTypeEntity item = mData.get(position);
        String text;
        // The count is appended only when it parses above zero. For example, a remaining count of
        // "3" gives the label followed by "x3"; "0" or an unparsable value shows the label alone.
        if (StringUtils.safeParseInt(item.getRemain_num()) > 0) {
            text = item.getBs_label() + "x" + item.getRemain_num();
        } else {
            text = item.getBs_label();
        }
        holder.textView.setText(text);
        if (item.isColorfulStyle()) {
            holder.textView.setBackgroundResource(R.drawable.meipai_selector_bg_barrage_type_special);
        } else {
            holder.textView.setBackgroundResource(R.drawable.meipai_selector_bg_barrage_type);
        }
        // The selected row uses the selector's selected state. Its text is white on the colorful
        // background and a fixed accent color otherwise. Unselected rows are grey.
        if (currentSelectPosition == position) {
            holder.textView.setSelected(true);
            holder.textView.setTextColor(item.isColorfulStyle() ? 0xFFFFFFFF : 0xFFFC4A66);
        } else {
            holder.textView.setSelected(false);
            holder.textView.setTextColor(0xFFBBBBBB);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_barrage_type_name);
        }

    }

    /**
     * Only stores the index and does not call notify, so the caller must refresh the rows for the
     * highlight to move.
     */
    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    /**
     * Reads mData at the stored index. On an empty list, or an index beyond the list that
     * checkCurrentPosition() has not reset, ArrayList.get throws.
     */
    public BarrageTypeEntity getCurrentEntity() {
        return mData.get(currentSelectPosition);
    }

    /**
     * After the list shrinks, an index past the end falls back to the first item and every row is
     * rebound.
     */
    public void checkCurrentPosition() {
        if (currentSelectPosition >= mData.size()) {
            currentSelectPosition = 0;
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
