/*
 * Spinner adapter for strings that inflates a given layout and fills the TextView with the given
 * id from the data array.
 */
package com.kr.bey.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomSpinner extends ArrayAdapter<String> {

    private int layout, tv;
    private Context mContext;
    private String[] data;

    public CustomSpinner(Context context, int resLayout, int resText, String[] mData) {
        super(context, resText, mData);
        layout = resLayout;
        tv = resText;
        mContext = context;
        data = mData;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            // The dropdown sets the text on every call, so recycled rows show the current item.
            view = LayoutInflater.from(mContext).inflate(layout, null);
        }
        TextView textView = view.findViewById(tv);
        textView.setText(data[position]);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Text is set only when a new view is inflated; a convertView passed in is returned with
        // the text it already holds. The parent's tag is set to this position's item, so it holds
        // the last item drawn.
        if (null == view) {
            view = LayoutInflater.from(mContext).inflate(layout, null);
            TextView textView = view.findViewById(tv);
            textView.setText(data[position]);
        }
        parent.setTag(data[position]);
        return view;
    }
}
