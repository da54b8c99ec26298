/*
 * Exposes a list of LocationCityTwoBean items to an AdapterView through BaseAdapter: getCount
 * returns the list size, getItem returns the element at a position, and getItemId returns the
 * position itself.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.LocationCityTwoBean;

import java.util.List;

public class CityLocSelectAdapter extends BaseAdapter{

    /**
     * Held by reference. getCount and getItem read it on every call, so changes show only after
     * the caller calls notifyDataSetChanged.
     */
    private List<LocationCityTwoBean> mListTwo=null;
    private Context context;
    private ViewHolder viewHolder;

    public CityLocSelectAdapter(Context context,List<LocationCityTwoBean> mListTwo){
        this.context=context;
        this.mListTwo=mListTwo;
    }

    @Override
    public int getCount() {
        return mListTwo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListTwo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder=new ViewHolder();
        if (position==0){
            LayoutInflater.from(context).inflate(R.layout.citylocselect_loc_view,parent,false);
        }else if (position==1){
            LayoutInflater.from(context).inflate(R.layout.citylocselect_hostcity_view,parent,false);
        }
        return null;
    }



    /**
     * Declares a selection image and a city name text as the per-row view slots.
     */
    private class ViewHolder {
        ImageView selectImg;
        TextView cityNameText;
    }
}
