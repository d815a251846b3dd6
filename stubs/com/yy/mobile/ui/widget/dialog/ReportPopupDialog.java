/* Stand-in for the host's report sheet: a dialog listing report reasons; tapping one tells the item listener, then the before-report listener with the reason's type, and closes. */
package com.yy.mobile.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupDialog extends Dialog {

    /** One report reason: its type (sent with the report) and its label. */
    public static class Item {
        public final int mType;
        public final String mText;

        public Item(int type, String text) {
            mType = type;
            mText = text;
        }
    }

    public interface ItemFilter {
        List<Item> filter(List<Item> items);
    }

    /** Called with the chosen reason's type before reporting; true keeps the sheet open. */
    public interface BeforeReportListener {
        boolean onBeforeReport(int reportType);
    }

    public interface OnReportItemClickListener {
        void onReportItemClick(int position, String reason);
    }

    private final List<Item> mItems;
    private BeforeReportListener mBeforeReportListener;
    private OnReportItemClickListener mItemClickListener;

    public ReportPopupDialog(Activity activity, boolean withSound) {
        this(activity, withSound, null);
    }

    public ReportPopupDialog(Activity activity, boolean withSound, ItemFilter filter) {
        super(activity);
        List<Item> items = defaultItems(activity, withSound);
        mItems = filter != null ? new ArrayList<>(filter.filter(items)) : items;
    }

    private static List<Item> defaultItems(Activity activity, boolean withSound) {
        List<Item> items = new ArrayList<>();
        items.add(new Item(1, activity.getString(R.string.host_report_item_porn)));
        items.add(new Item(2, activity.getString(R.string.host_report_item_politics)));
        items.add(new Item(3, activity.getString(R.string.host_report_item_ad)));
        items.add(new Item(4, activity.getString(R.string.host_report_item_abuse)));
        if (withSound) {
            items.add(new Item(5, activity.getString(R.string.host_report_item_sound)));
        }
        items.add(new Item(6, activity.getString(R.string.host_report_item_other)));
        return items;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void setBeforeReportListener(BeforeReportListener listener) {
        mBeforeReportListener = listener;
    }

    public void setOnReportItemClickListener(OnReportItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(mItems.get(i).mText);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }

    /** Chooses the reason at position, as a tap on its row does. */
    public void onItemClick(int position) {
        Item item = mItems.get(position);
        if (mItemClickListener != null) {
            mItemClickListener.onReportItemClick(position, item.mText);
        }
        boolean keepOpen = mBeforeReportListener != null && mBeforeReportListener.onBeforeReport(item.mType);
        if (!keepOpen) {
            dismiss();
        }
    }
}
