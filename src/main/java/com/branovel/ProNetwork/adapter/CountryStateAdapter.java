/*
 * A BaseAdapter that shows one country or state name per row. The isedit flag chooses the colors:
 * true gives a white background with black text, false gives the countrybg background and leaves
 * the layout's own text color.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.model.CountryStateModel;

import java.util.ArrayList;

public class CountryStateAdapter extends BaseAdapter {
    Context context;
    ArrayList<CountryStateModel> arrayList;
    boolean isedit;

    public CountryStateAdapter(Context context, ArrayList<CountryStateModel> arrayList, boolean isedit) {
        this.context = context;
        this.arrayList = arrayList;
        this.isedit = isedit;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the model, so callers must read arrayList at that index to
        // get the name.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // A new row is inflated on every call and the passed view is ignored, so each row's colors
        // and text are set from scratch.
        View views = layoutInflater.inflate(R.layout.country_layout, viewGroup, false);
        TextView countryName = views.findViewById(R.id.txt_countryName);
        LinearLayout countryLayout = views.findViewById(R.id.ly_country);

        if (isedit) {
            countryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            countryName.setTextColor(context.getResources().getColor(R.color.black));
        }
        else {
            countryLayout.setBackgroundColor(context.getResources().getColor(R.color.countrybg));

        }
        countryName.setText(arrayList.get(i).getName());

        return views;
    }
}
