/*
 * Shows the user's orders from a list of OrderListItemVO, one row per order, with the product
 * name, the order number, the creation date as yyyy.MM.dd, and a payment state. The date string is
 * read as epoch seconds. The state comes from the record's pay status name when a pay id exists.
 * Otherwise it is a fixed pending-payment label.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.bean.OrderListItemVO;
import com.example.appuninstalldemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrderListAdapter extends BaseAdapter {
    ArrayList<OrderListItemVO> orderListInfo;
    Context context;
    /**
     * This instance is shared by every getView call on the adapter, so it is only used from the UI
     * thread that draws the list.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");


    public MyOrderListAdapter(Context context,ArrayList<OrderListItemVO> orderlist) {
        this.orderListInfo = orderlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myorderlist_item, null);

        }
        ((TextView) convertView.findViewById(R.id.productName)).setText(orderListInfo.get(position).getProduct_name());
        ((TextView) convertView.findViewById(R.id.orderNumber)).setText("订单号：" + orderListInfo.get(position).getOrder_number());
        String timestamp = orderListInfo.get(position).getOrder_date();//string类型
        // Order date must be numeric seconds, or parseInt throws. For example, 86400 multiplied by
        // 1000 gives one day in milliseconds before formatting.
        int timetamp = Integer.parseInt(timestamp);
        String timestampStr = sdf.format(new Date((long) timetamp * 1000));
        ((TextView) convertView.findViewById(R.id.createdDate)).setText(timestampStr);
        // The pay id must be non-null. An empty string is what selects the pending-payment label.
        if (!orderListInfo.get(position).getOrder_pay_id().equals("")) {
            ((TextView) convertView.findViewById(R.id.orderState)).setText(orderListInfo.get(position).getOrder_pay_status_name());
        }else {
            ((TextView) convertView.findViewById(R.id.orderState)).setText("待支付");
        }


        return convertView;
    }


}
