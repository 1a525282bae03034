/*
 * Fills a list with one text row per contact, showing the name followed by the phone number in
 * parentheses. getView inflates the row layout only when no view is given to reuse, and keeps the
 * row's TextView in a holder stored as the view's tag so recycled views skip the lookup. The
 * contact list is held by reference and read on every call, so it must not be null.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.Contact;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private List<Contact> contacts;

    public ContactAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ContactHolder holder = null;
        if (convertView == null) {
            holder = new ContactHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_contact_phone, null);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContactHolder) convertView.getTag();
        }

        // Each bind rewrites the text, so a recycled view never keeps the previous contact; for
        // name A and phone 1 the row reads A(1).
        holder.nameView.setText(contacts.get(position).getName() + "(" + contacts.get(position).getPhone() + ")");

        return v;
    }


    private class ContactHolder {
        TextView nameView;
    }
}
