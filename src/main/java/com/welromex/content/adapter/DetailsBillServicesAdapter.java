/*
 * Shows each service of a bill in a two-line platform row, with the name on the first line and the
 * count and figures on the second.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;

import java.util.List;
import java.util.Locale;

/**
 * The lines of an order's bill: each chosen service with its count, price and amount.
 */
public class DetailsBillServicesAdapter extends ArrayAdapter<Service> {

    public DetailsBillServicesAdapter(Context context, List<Service> services) {
        // Passing text1 lets ArrayAdapter's own getView inflate and recycle the row, and getView
        // then overwrites both lines.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The second line reads "count x $getValue(true) = $getValue(false)", so 2, 15 and 30 give
        // "2 x $15 = $30".
        Service service = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(service.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.US, "%d x $%s = $%s", service.getCountSelected(),
                Utils.formatNumber(service.getValue(true)), Utils.formatNumber(service.getValue(false))));
        return row;
    }
}
