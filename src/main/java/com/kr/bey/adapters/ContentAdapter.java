/*
 * Lists ContentBean rows, each showing a title, an English title and a description with buttons to
 * speak, search, and add or delete a favourite, and handles every button tap in onClick. getView
 * tags the play button with the English title and the other buttons with the row position. onClick
 * reads the tag back to find the bean in mList and stores it in the static
 * ContentActivity.selected before acting. The isFav flag decides whether rows add to or delete
 * from the FavDB favourites.
 */
package com.kr.bey.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.kr.bey.ContentActivity;
import com.kr.bey.R;
import com.kr.bey.beans.ContentBean;
import com.kr.bey.utils.FavDB;
import com.kr.bey.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends ArrayAdapter<ContentBean> implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Same list object passed to the superclass; the cast means callers must pass an ArrayList.
     */
    private ArrayList<ContentBean> mList;
    private Context context;
    /**
     * Overwritten with each row in getView; onClick looks rows up by tag instead.
     */
    private ContentBean bean;
    private boolean isFav;

    public ContentAdapter(Context context, int resource, List<ContentBean> objects, boolean isFav) {
        super(context, resource, objects);
        this.context = context;
        this.mList = (ArrayList<ContentBean>) objects;
        inflater = LayoutInflater.from(this.context);
        this.isFav = isFav;
    }

    @Override
    public int getCount() {
        if (mList != null) return mList.size();
        else return 0;
    }

    /**
     * Changes mList without calling notifyDataSetChanged, so the caller must notify the adapter
     * for the list to redraw.
     */
    public void addItems(ArrayList<ContentBean> items) {
        mList.addAll(items);
    }

    public void removeItems() {
        mList.clear();
    }

    @Override
    public ContentBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.list_view_content, null);
        }
        // A fresh holder is built and every view looked up again on each call; the holder is never
        // stored on the row.
        holder = new ViewHolder();
        holder.title = view.findViewById(R.id.content_title);
        holder.titleEn = view.findViewById(R.id.content_title_en);
        holder.desc = view.findViewById(R.id.content_desc);
        holder.play = view.findViewById(R.id.content_play);
        holder.add_fav = view.findViewById(R.id.content_fav_add);
        holder.delete_fav = view.findViewById(R.id.content_fav_delete);
        holder.search = view.findViewById(R.id.content_search);

        bean = mList.get(position);

        holder.title.setText(bean.getTitle());
        holder.titleEn.setText(bean.getTitleEN());
        holder.desc.setText(bean.getDesc());


        holder.play.setTag(bean.getTitleEN());
        holder.play.setOnClickListener(this);

        // Position tags are Integers; onClick turns them back through string concatenation, for
        // example 3 becomes "3" and then 3, and indexes mList with the result at click time.
        holder.search.setTag(position);
        holder.search.setOnClickListener(this);

        // Exactly one favourite button is shown and listened to per row, chosen by isFav.
        if (isFav) {
            holder.add_fav.setVisibility(View.GONE);
            holder.delete_fav.setVisibility(View.VISIBLE);
            holder.delete_fav.setTag(position);
            holder.delete_fav.setOnClickListener(this);
        } else {
            holder.add_fav.setVisibility(View.VISIBLE);
            holder.delete_fav.setVisibility(View.GONE);
            holder.add_fav.setTag(position);
            holder.add_fav.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int tag;
        FavDB db;
        switch (view.getId()) {
            case R.id.content_play:
                // Concatenating "" makes the tag a String, so speakOut runs with speech already
                // set to the English title.
                ContentActivity.speech = view.getTag() + "";
                ContentActivity.speakOut();
                break;
            case R.id.content_search:
                tag = Integer.parseInt(view.getTag() + "");
                ContentActivity.selected = mList.get(tag);
                // The button is registered only long enough to open its context menu, then
                // unregistered.
                if (ContentActivity.selected != null) {
                    ((Activity)context).registerForContextMenu(view);
                    ((Activity)context).openContextMenu(view);
                    ((Activity)context).unregisterForContextMenu(view);
                }
                break;
            case R.id.content_fav_add:
                tag = Integer.parseInt(view.getTag() + "");
                ContentActivity.selected = mList.get(tag);
                if (ContentActivity.selected != null) {
                    db = new FavDB(context);
                    // saveToFav returns false when the trimmed English title is already saved, so
                    // adding the same row twice shows the failure toast the second time.
                    if (db.saveToFav(ContentActivity.selected))
                        Utils.makeToast(R.string.fav_sucess, context);
                    else
                        Utils.makeToast(R.string.fav_falied, context);
                    db.close();
                }
                break;
            case R.id.content_fav_delete:
                tag = Integer.parseInt(view.getTag() + "");
                ContentActivity.selected = mList.get(tag);
                // Deletion waits for a Yes; the No button has no listener and only closes the
                // dialog.
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.delete))
                        .setCancelable(true)
                        .setPositiveButton(context.getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (ContentActivity.selected != null) {
                                            FavDB db = new FavDB(context);
                                            db.deleteFav(ContentActivity.selected.getTitleEN());
                                            Utils.makeToast(R.string.fav_deleted, context);
                                            db.close();
                                            // The deleted bean is also removed from
                                            // ContentActivity.adapter and the shown count drops,
                                            // for example from 5 to 4, with the label reading the
                                            // number string followed by 4.
                                            ContentActivity.adapter.remove(ContentActivity.selected);
                                            ContentActivity.adapter.notifyDataSetChanged();
                                            ContentActivity.favCount -= 1;
                                            ContentActivity.number.setText(context.getString(R.string.number) + ContentActivity.favCount);
                                        }
                                    }
                                })
                        .setNegativeButton(context.getString(R.string.no), null)
                        .show();
                break;
        }

    }

    static class ViewHolder {
        TextView title, titleEn, desc;
        Button play, add_fav, delete_fav, search;
    }

}
