/*
 * Feeds a list with contact rows. The constructor copies the given list into its own ArrayList.
 * getView inflates item_contacts only when no recycled row is offered, caches the row's child
 * views in a ContactViewHolder stored as the row's tag, then fills in name, number and avatar for
 * the position. getPositionForSection maps a section character back to the first row whose index
 * letter matches.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;

import java.util.ArrayList;
import java.util.List;

// 数据适配器
public class ContactAdapter extends BaseAdapter {


    private List<ContactInfo> contacts;
    private Context context;


    public ContactAdapter(Context context, List<ContactInfo> list) {
        this.context = context;
        /* 实例化列表用于存储联系人信息 */
        contacts = new ArrayList<ContactInfo>();
        if (contacts != null){
            contacts.clear();
        }

        if(contacts != null && list != null) {
            contacts.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts != null ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取列表项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ContactInfo info = contacts.get(position);
        ContactViewHolder holder;

        /* 声明一个视图对象 */
        View viewHolder = convertView;
        /* 检查该视图是否已经被实例化 */
        if (viewHolder != null) {
            // A recycled row already carries its holder as its tag, set in the else branch below,
            // so the findViewById lookups run only once per inflated row.
            holder = (ContactViewHolder)viewHolder.getTag();
        } else {

            viewHolder = View.inflate(context, R.layout.item_contacts, null);

            holder = new ContactViewHolder();
            /* 实例化各视图对象 */
            holder.nameView = (TextView)viewHolder.findViewById(R.id.tvName);
            holder.deleteView = (ImageView)viewHolder.findViewById(R.id.delete_contact);
            holder.numberView = (TextView)viewHolder.findViewById(R.id.tvNum);
            holder.avatarView = (CircleImageView)viewHolder.findViewById(R.id.ivAvatar);
            holder.catalogView = (TextView)viewHolder.findViewById(R.id.tv_catalog);

            /* 将各视图对象储存于ContactViewHolder内 */
            viewHolder.setTag(holder);

        }

        if(null != info) {
            /* 展示联系人名称 */
            if(null != info.name) {
                holder.nameView.setText(info.name);
            }
            // An empty phone hides both the number and the delete icon; any other value shows
            // them, which also resets any visibility a recycled row carried over.
            if (info.phone.equals("")) {
                holder.numberView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.numberView.setText(info.phone);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            // The avatar falls back to the default drawable when ContactHelper returns null, so a
            // recycled row never keeps another contact's photo.
            Drawable icon =  ContactHelper.getContactDrawable(context, info.id);
            if (icon != null) {
                holder.avatarView.setImageDrawable(icon);
            } else {
                holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.avatar_default));
            }
            // Section headers are hidden for every row in this adapter.
            holder.catalogView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    /**
     * Returns the first index whose indexChar is a single uppercase A to Z letter equal to
     * section, with any other indexChar counted as '#'. For example, indexChar "C" matches section
     * 'C' (67), while "c" or "3" falls under '#'. Returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr =contacts.get(i).indexChar;
            if (sortStr.matches("[A-Z]"))  sortStr = sortStr.toUpperCase();
            else sortStr="#";
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }

    static class ContactViewHolder{
        TextView nameView;
        TextView numberView;
        CircleImageView avatarView;
        TextView catalogView;
        ImageView deleteView;
    }

}
