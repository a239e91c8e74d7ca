/*
 * Shows the name and address read from the ID document as editable fields, prefilled from the
 * activity intent extras "certName" and "certAddress". Submitting requires both fields to be
 * non-empty, then asks for confirmation in a dialog; on confirm the edited values are written back
 * into the intent and the host activity is told the step is complete.
 */
package com.ralreno.tianyinclient.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.Util;

/**
 * 实名登记－证件信息图片确认
 */
public class TrueRegCertImgConfirmFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = TrueRegCertImgConfirmFragment.class.getSimpleName();

    private EditText mIdcardNameET;
    private EditText mIdcardAddrET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_certimgconfirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(R.id.truereg_step_tag_confirmcertimginfo, null);

        // 点击传递数据按钮事件设置
        view.findViewById(R.id.truereg_btn_submit).setOnClickListener(this);

        mIdcardNameET = (EditText) getActivity().findViewById(R.id.et_idcard_name);
        mIdcardAddrET = (EditText) getActivity().findViewById(R.id.et_idcard_addr);

        // A missing extra yields null, which leaves the field empty.
        String name = getActivity().getIntent().getStringExtra("certName");
        String addr = getActivity().getIntent().getStringExtra("certAddress");

        mIdcardNameET.setText(name);
        mIdcardAddrET.setText(addr);

    }

    /**
     * Checks run name first, then address, and stop at the first empty field; nothing is written
     * to the intent until the dialog is confirmed.
     */
    @Override
    public void onClick(View v) {

        final String idcardName = mIdcardNameET.getText().toString();
        if (idcardName == null || idcardName.length() == 0) {
            Util.setErrorText(mIdcardNameET, "请输入姓名！");
            return;
        }

        final String idcardAddr = mIdcardAddrET.getText().toString();
        if (idcardAddr == null || idcardAddr.length() == 0) {
            Util.setErrorText(mIdcardAddrET, "请输入地址！");
            return;
        }

        new AlertDialog.Builder(getActivity()).setMessage("您已确认信息并要进行下一步操作？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 将“姓名”和“地址”放入到Intent中
                getActivity().getIntent().putExtra("custName", idcardName);
                // The name goes under the new key "custName", while the address overwrites the
                // same "certAddress" extra that was read when the view was created.
                getActivity().getIntent().putExtra("certAddress", idcardAddr);
                // 将信息传递给Activity
                ((FragmentOnStepChangeListener) getActivity()).onStepComplete(R.id.truereg_step_tag_confirmcertimginfo, null);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
