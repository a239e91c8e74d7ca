/*
 * Lists eight query entries through GeneralAdapter and, on a tap, broadcasts
 * MainActivity.START_ACTIVITY with an "activity" key naming the query screen and login_flag set to
 * true. Opening the named screen, and any login check, is left to whatever receives the broadcast.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.view.adapter.GeneralAdapter;

public class QueryActivity extends BaseActivity {

    private ListView query_lv_general;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_query);
        query_lv_general = (ListView) findViewById(R.id.query_lv_general);
        initLvGeneral();
    }

    //查询列表的8个查询子项
    private void initLvGeneral() {

        // The adapter's row order must match the positions in the switch below, since each
        // position maps to one fixed screen key.
        query_lv_general.setAdapter(new GeneralAdapter(this));
        query_lv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One intent is built per tap and filled only in the matching case.
                Intent intent = new Intent(MainActivity.START_ACTIVITY);
                // Positions outside 0 to 7 fall through the switch, so no broadcast is sent.
                switch (position) {
                    case 0://客户信息查询
                        intent.putExtra("activity", "client");
                        // Every entry sets login_flag to true, so each query asks the receiver for
                        // a logged-in session.
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 1://账单查询
                        intent.putExtra("activity", "bill");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 2://套餐及资费查询
                        intent.putExtra("activity", "package_margen");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 3://详单查询
                        intent.putExtra("activity", "detail_bill");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 4://余额查询
                        intent.putExtra("activity", "balance");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 5:
                        intent.putExtra("activity", "pay_history");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 6:
                        intent.putExtra("activity", "current_business");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                    case 7://积分查询
                        intent.putExtra("activity", "point_query");
                        intent.putExtra("login_flag", true);
                        sendBroadcast(intent);
                        break;
                }
            }
        });
    }

}
