/*
 * Shows the already-loaded activation order again and lets the user restart activation from ID
 * card capture. The layout depends on the shared order's isNetSaleCard flag. Net-sale cards get
 * the full card details, the main package and a grid of package attributes, while other cards show
 * only the phone number. In both cases the confirm button is relabelled, and its click opens the
 * capture screen.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

import java.util.logging.Logger;

public class ActivePhoneNumReActiveActivity extends BaseActivity implements
        View.OnClickListener {

    private Logger logger = Logger.getLogger(ActivePhoneNumReActiveActivity.TAG);

    private static final String TAG = CodeScanActivity.class.getSimpleName();
    private Button mGoActiveBTN = null;
    private TextView mMainPkgNameTV = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivePhoneNumActivity.addProcessActivity(this);
        // Reads the order stored statically by the code-entry screen, so this screen expects that
        // order to be set before it starts.
        if ("Y".equals(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.isNetSaleCard)) {
        	setContentView(R.layout.activity_active_phone_num_to_active);

    		((TextView) findViewById(R.id.cardinfo_item1))
    				.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);
    		((TextView) findViewById(R.id.cardinfo_item5))
    				.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.totalPrice);
    		((TextView) findViewById(R.id.cardinfo_item2))
    				.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.belongAddress);
    		((TextView) findViewById(R.id.cardinfo_item3))
    				.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.cardCreateTime);
    		mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
    		mGoActiveBTN.setOnClickListener(this);
    		
    		mMainPkgNameTV = (TextView) findViewById(R.id.mainPkgName);
    		mMainPkgNameTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.mainPkgName);
    		// SimpleAdapter binds the attrValue entry of each map from getEshopOrderItemAttrs to
    		// the pack_name text view of one grid cell.
    		GridView gridView = (GridView) findViewById(R.id.gv_mypack);
    		SimpleAdapter adapter = new SimpleAdapter(
    		        this,
    		        ActivePhoneNumActivity.mAactivePhoneNumOrderResp.getEshopOrderItemAttrs(),
    		        R.layout.activity_active_phone_mypack_item,
    		        new String[]{"attrValue"},
    		        new int[] {R.id.pack_name});
    		gridView.setAdapter(adapter);
        }else{
        	setContentView(R.layout.activity_active_phone_num_to_active2);

    		((TextView) findViewById(R.id.cardinfo_item1))
    				.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);
    		// Both layouts must contain confirm_to_active, since the relabelling below uses
    		// mGoActiveBTN from either branch.
    		mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
    		mGoActiveBTN.setOnClickListener(this);
        }
        // Relabels the layout's button to show that this is a repeat activation.
        mGoActiveBTN.setText("重新激活");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Launches a new capture screen, whose onCreate clears both photo encodings, so both sides
        // must be photographed again.
        if (id == R.id.confirm_to_active) {
        	Intent intent = new Intent(ActivePhoneNumReActiveActivity.this,
            ActivePhoneNumIdCardCaptureActivity.class);
        	startActivity(intent);
            
        }
    }

}
