/*
 * Renders each FiltrateBean as a list row whose chips are rebuilt on every getView call from the
 * group's children, coloured by their selected flags. A chip tap rewrites the selected flags
 * directly in the bean list, so the caller's list holds the selection; the adapter then redraws
 * and calls onBoxClick so the caller can read it.
 */
package com.norridor.yunxing.Utils.SkuUtils.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.SkuUtils.bean.FiltrateBean;

import java.util.List;

/**
 * The spec picker: a row per group with its values as chips; tapping a chip selects it alone in its
 * group (or clears it) and reports the change.
 */
public class FlowPopListViewAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Not copied: setFlowListData and chip taps both work on the caller's own list objects.
     */
    private List<FiltrateBean> list;
    private OnItemClickListener onItemClickListener;

    public FlowPopListViewAdapter(Activity activity, List<FiltrateBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setFlowListData(List<FiltrateBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_spec_group, parent, false);
        FiltrateBean group = list.get(position);
        ((TextView) view.findViewById(R.id.tvSpec_title)).setText(group.getTypeName());
        LinearLayout chips = view.findViewById(R.id.llSpec_values);
        // A recycled row still holds the chips of the group it showed before; without this, chips
        // would pile up.
        chips.removeAllViews();
        for (FiltrateBean.Children child : group.getChildren()) {
            TextView chip = new TextView(activity);
            chip.setText(child.getValue());
            chip.setPadding(24, 12, 24, 12);
            chip.setTextColor(child.isSelected() ? Color.WHITE : Color.parseColor("#333333"));
            chip.setBackgroundColor(Color.parseColor(child.isSelected() ? "#FF7A45" : "#EEEEEE"));
            chip.setOnClickListener(v -> {
                // Read before the loop clears every flag; read after it, a tap on a selected chip
                // would select it again instead of clearing it.
                boolean select = !child.isSelected();
                for (FiltrateBean.Children other : group.getChildren()) {
                    other.setSelected(false);
                }
                child.setSelected(select);
                // Redraws every row, which rebuilds the chips with the new colours.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Called after the flags change, so the listener sees the new selection; it is
                    // called when a chip is cleared too.
                    onItemClickListener.onBoxClick();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 16;
            chips.addView(chip, params);
        }
        return view;
    }

    public interface OnItemClickListener {
        void onBoxClick();
    }
}
