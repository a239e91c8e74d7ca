/*
 * Runs the real-name registration flow on a two-container screen. A step tag fragment sits in
 * R.id.truereg_step, and one operation fragment at a time sits in R.id.truereg_operate_content.
 * Each operation fragment calls onStepLoad to highlight its tag and calls onStepComplete when it
 * is done. onStepComplete then swaps in the next fragment in this order: user confirm, take photo,
 * face recognition, notice setting, then a success or fail screen. Forward steps are back-stacked,
 * so Back returns one step unless the shown fragment implements FragmentOnBackPressedListener.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.ralreno.tianyinclient.R;

import java.io.ByteArrayOutputStream;

public class TrueRegActivity extends BaseActivity implements FragmentOnStepChangeListener {

    /**
     * On a recreated activity these start null; restoreFragments fills in only the ones currently
     * attached, so fields for steps not on screen may stay null.
     */
    private TrueRegStepTagFragment mStepTagFragment;
    private TrueRegUserConfirmFragment mUserConfirmFragment;
    private TrueRegTakePhotoOnlineFragment mTrueRegTakePhotoOnlineFragment;
    private TrueRegFaceRecognitionFragment mTrueRegFaceRecognitionFragment;
    private TrueRegNoticeSettingFragment mTrueRegNoticeSettingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truereg);

        // A null state means a fresh start, so init adds the first fragments; otherwise the
        // fragment manager re-attaches the saved ones and only the busFlag extra and the fields
        // need setting again.
        if (savedInstanceState == null) {
            init();
        } else {
            getIntent().putExtra("busFlag", "ZZFJ");
            restoreFragments();
        }
    }

    /**
     * Sets only the field whose type matches what each container holds, and the others keep their
     * earlier value. For example, if the activity is recreated during the photo step, only
     * mTrueRegTakePhotoOnlineFragment is rebound and mUserConfirmFragment stays null.
     */
    private void restoreFragments() {
        FragmentManager fm = getFragmentManager();
        Fragment step = fm.findFragmentById(R.id.truereg_step);
        if (step instanceof TrueRegStepTagFragment) {
            mStepTagFragment = (TrueRegStepTagFragment) step;
        }
        Fragment content = fm.findFragmentById(R.id.truereg_operate_content);
        if (content instanceof TrueRegUserConfirmFragment) {
            mUserConfirmFragment = (TrueRegUserConfirmFragment) content;
        } else if (content instanceof TrueRegTakePhotoOnlineFragment) {
            mTrueRegTakePhotoOnlineFragment = (TrueRegTakePhotoOnlineFragment) content;
        } else if (content instanceof TrueRegFaceRecognitionFragment) {
            mTrueRegFaceRecognitionFragment = (TrueRegFaceRecognitionFragment) content;
        } else if (content instanceof TrueRegNoticeSettingFragment) {
            mTrueRegNoticeSettingFragment = (TrueRegNoticeSettingFragment) content;
        }
    }

    private void init() {
        getIntent().putExtra("busFlag", "ZZFJ");

        // The step tags and the first content fragment are committed in two separate back-stacked
        // transactions.
        FragmentTransaction fT = getFragmentManager().beginTransaction();

        mStepTagFragment = new TrueRegStepTagFragment();
        mUserConfirmFragment = new TrueRegUserConfirmFragment();

        fT.add(R.id.truereg_step, mStepTagFragment);
        fT.addToBackStack(null).commit();
        FragmentTransaction fT1 = getFragmentManager()
                .beginTransaction();
        fT1.add(R.id.truereg_operate_content, mUserConfirmFragment);
        fT1.addToBackStack(null).commit();

    }

    @Override
    public void onStepLoad(int id, Intent intent) {
        mStepTagFragment.setActiveStyle(id);
    }

    @Override
    public void onStepComplete(int curStepId, Intent intent) {
        // Rebinding first makes the remove calls below target the instances that are actually
        // attached, even after a recreate.
        restoreFragments();

        // curStepId is the tag id of the finished step; forward cases add the next fragment and
        // remove the current one in a single back-stacked transaction, so popping it brings the
        // previous step back.
        switch (curStepId) {
            case R.id.truereg_step_tag_userconfirm:
                FragmentTransaction fT1 = getFragmentManager()
                        .beginTransaction();
                mTrueRegTakePhotoOnlineFragment = new TrueRegTakePhotoOnlineFragment();
                fT1.add(R.id.truereg_operate_content,
                        mTrueRegTakePhotoOnlineFragment);
                fT1.remove(mUserConfirmFragment);
                fT1.addToBackStack(null).commit();
                break;
            case R.id.truereg_step_tag_takephotoonline:
                FragmentTransaction fT2 = getFragmentManager()
                        .beginTransaction();
                mTrueRegFaceRecognitionFragment = new TrueRegFaceRecognitionFragment();
                fT2.add(R.id.truereg_operate_content,
                        mTrueRegFaceRecognitionFragment);
                fT2.remove(mTrueRegTakePhotoOnlineFragment);
                fT2.addToBackStack(null).commit();
                break;
            case R.id.truereg_step_tag_facerecognition:
                FragmentTransaction fT3 = getFragmentManager()
                        .beginTransaction();
                // Only an exact "000000" in the intent's result extra leads to notice setting;
                // null or any other value leads to the fail screen.
                if ("000000".equals(getIntent().getStringExtra("result"))) {
                    mTrueRegNoticeSettingFragment = new TrueRegNoticeSettingFragment();
                    fT3.add(R.id.truereg_operate_content,
                            mTrueRegNoticeSettingFragment);
                    fT3.remove(mTrueRegFaceRecognitionFragment);
                    fT3.addToBackStack(null).commit();
                } else {
                    // The fail screen also removes the step tags, and this transaction is not put
                    // on the back stack.
                    TrueRegFailResultFragment mTrueRegFailResultFragment = new TrueRegFailResultFragment();
                    fT3.remove(mStepTagFragment);
                    fT3.replace(R.id.truereg_operate_content,
                            mTrueRegFailResultFragment);
                    fT3.commit();
                }
                break;
            case R.id.truereg_step_tag_noticesetting:
                FragmentTransaction fT4 = getFragmentManager()
                        .beginTransaction();
                String result = getIntent().getStringExtra("result");
                // The split line is hidden before either result screen, as both branches below
                // remove the step tags.
                findViewById(R.id.truereg_area_split_line).setVisibility(View.GONE);
                if ("000000".equals(result)) {
                    TrueRegSuccessResultFragment mTrueRegSuccessResultFragment = new TrueRegSuccessResultFragment();
                    fT4.remove(mStepTagFragment);
                    fT4.replace(R.id.truereg_operate_content,
                            mTrueRegSuccessResultFragment);
                    fT4.commit();
                } else {
                    TrueRegFailResultFragment mTrueRegFailResultFragment = new TrueRegFailResultFragment();
                    fT4.remove(mStepTagFragment);
                    fT4.replace(R.id.truereg_operate_content,
                            mTrueRegFailResultFragment);
                    fT4.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.truereg_operate_content);
        // Finishes the whole activity with the tran_pre animations when the shown content fragment
        // implements FragmentOnBackPressedListener; otherwise the default behaviour pops the last
        // back-stack entry.
        boolean interceptRet = (fragment instanceof FragmentOnBackPressedListener);
        if (interceptRet) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Compresses to JPEG at quality 90 and Base64-encodes with NO_WRAP, so the result has no line
     * breaks; a null bitmap throws NullPointerException at compress.
     * TrueRegAdditionTakePhotoOnlineFragment uses it for its upload fields.
     */
    public static String compressAndBase64EncodeToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP).trim();
    }

}
