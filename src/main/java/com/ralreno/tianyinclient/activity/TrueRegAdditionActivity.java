/*
 * Runs the real-name supplement flow with the same two containers and FragmentOnStepChangeListener
 * protocol as TrueRegActivity, but with its own step tag fragment and one extra step.
 * onStepComplete advances through user confirm, take photo, certificate image confirm, face
 * recognition and notice setting, then shows a success or fail screen. The busFlag extra is set to
 * "SMZBL" on both fresh and restored creation. Forward steps go on the back stack, so Back undoes
 * one step unless onBackPressed finishes the activity.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.tianyinclient.R;

public class TrueRegAdditionActivity extends BaseActivity implements
        FragmentOnStepChangeListener {

    /**
     * These start null on a recreated activity until restoreFragments rebinds the attached ones.
     */
    private TrueRegAdditionStepTagFragment mStepTagFragment;
    private TrueRegAdditionUserConfirmFragment mUserConfirmFragment;
    private TrueRegAdditionTakePhotoOnlineFragment mTrueRegAdditionTakePhotoOnlineFragment;
    private TrueRegFaceRecognitionFragment mTrueRegFaceRecognitionFragment;
    private TrueRegNoticeSettingFragment mTrueRegNoticeSettingFragment;
    private TrueRegCertImgConfirmFragment mTrueRegCertImgConfirmFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truereg_addition);

        // A fresh start adds the first fragments; on restore the fragment manager re-attaches them
        // and only the extra and fields are set again.
        if (savedInstanceState == null) {
            init();
        } else {
            getIntent().putExtra("busFlag", "SMZBL");
            restoreFragments();
        }
    }

    private void restoreFragments() {
        FragmentManager fm = getFragmentManager();
        // Unlike TrueRegActivity, the step container is cast without a type check: an empty
        // container gives null, and a fragment of another type throws ClassCastException.
        mStepTagFragment = (TrueRegAdditionStepTagFragment) fm.findFragmentById(R.id.truereg_step);
        // Only the field matching the current content type is set. For example, if the activity is
        // recreated on the certificate confirm step, only mTrueRegCertImgConfirmFragment is
        // rebound and the earlier step fields stay null.
        Fragment content = fm.findFragmentById(R.id.truereg_operate_content);
        if (content instanceof TrueRegAdditionUserConfirmFragment) {
            mUserConfirmFragment = (TrueRegAdditionUserConfirmFragment) content;
        } else if (content instanceof TrueRegAdditionTakePhotoOnlineFragment) {
            mTrueRegAdditionTakePhotoOnlineFragment = (TrueRegAdditionTakePhotoOnlineFragment) content;
        } else if (content instanceof TrueRegCertImgConfirmFragment) {
            mTrueRegCertImgConfirmFragment = (TrueRegCertImgConfirmFragment) content;
        } else if (content instanceof TrueRegFaceRecognitionFragment) {
            mTrueRegFaceRecognitionFragment = (TrueRegFaceRecognitionFragment) content;
        } else if (content instanceof TrueRegNoticeSettingFragment) {
            mTrueRegNoticeSettingFragment = (TrueRegNoticeSettingFragment) content;
        }
    }

    private void init() {
        getIntent().putExtra("busFlag", "SMZBL");

        // The step tags and the user confirm fragment go in two separate back-stacked
        // transactions.
        FragmentTransaction fT = getFragmentManager().beginTransaction();

        mStepTagFragment = new TrueRegAdditionStepTagFragment();
        mUserConfirmFragment = new TrueRegAdditionUserConfirmFragment();

        fT.add(R.id.truereg_step, mStepTagFragment);
        fT.addToBackStack(null).commit();
        FragmentTransaction fT1 = getFragmentManager()
                .beginTransaction();
        fT1.add(R.id.truereg_operate_content, mUserConfirmFragment);
        fT1.addToBackStack(null).commit();
    }

    @Override
    public void onStepLoad(int id, Intent intent) {
        // mStepTagFragment must be set by init or restoreFragments before any content fragment
        // loads.
        mStepTagFragment.setActiveStyle(id);
    }

    @Override
    public void onStepComplete(int curStepId, Intent intent) {
        // Rebinding first lets the removes below reach the attached instances after a recreate.
        restoreFragments();

        // Each forward case commits add-next plus remove-current in one back-stacked transaction.
        // For example, finishing the photo step shows TrueRegCertImgConfirmFragment, and Back
        // restores the photo fragment.
        switch (curStepId) {
            case R.id.truereg_step_tag_userconfirm:
                FragmentTransaction fT1 = getFragmentManager()
                        .beginTransaction();
                mTrueRegAdditionTakePhotoOnlineFragment = new TrueRegAdditionTakePhotoOnlineFragment();
                fT1.add(R.id.truereg_operate_content, mTrueRegAdditionTakePhotoOnlineFragment);
                fT1.remove(mUserConfirmFragment).addToBackStack(null).commit();
                break;
            case R.id.truereg_step_tag_takephotoonline:
                FragmentTransaction fT2 = getFragmentManager()
                        .beginTransaction();
                mTrueRegCertImgConfirmFragment = new TrueRegCertImgConfirmFragment();
                fT2.add(R.id.truereg_operate_content, mTrueRegCertImgConfirmFragment);
                fT2.remove(mTrueRegAdditionTakePhotoOnlineFragment).addToBackStack(null).commit();
                break;
            // This is the step TrueRegActivity does not have: after the certificate images are
            // confirmed, face recognition follows.
            case R.id.truereg_step_tag_confirmcertimginfo:
                FragmentTransaction fT3 = getFragmentManager()
                        .beginTransaction();
                mTrueRegFaceRecognitionFragment = new TrueRegFaceRecognitionFragment();
                fT3.add(R.id.truereg_operate_content, mTrueRegFaceRecognitionFragment);
                fT3.remove(mTrueRegCertImgConfirmFragment).addToBackStack(null).commit();
                break;
            case R.id.truereg_step_tag_facerecognition:
                FragmentTransaction fT4 = getFragmentManager()
                        .beginTransaction();
                // Only an exact "000000" result extra moves on to notice setting; null or any
                // other value goes to the fail screen.
                if ("000000".equals(getIntent().getStringExtra("result"))) {
                    mTrueRegNoticeSettingFragment = new TrueRegNoticeSettingFragment();
                    fT4.add(R.id.truereg_operate_content,
                            mTrueRegNoticeSettingFragment);
                    fT4.remove(mTrueRegFaceRecognitionFragment);
                    fT4.addToBackStack(null).commit();
                } else {
                    // The fail path drops the step tags and replaces the content in a transaction
                    // that is not back-stacked.
                    TrueRegFailResultFragment mTrueRegFailResultFragment = new TrueRegFailResultFragment();
                    fT4.remove(mStepTagFragment);
                    fT4.replace(R.id.truereg_operate_content,
                            mTrueRegFailResultFragment);
                    fT4.commit();
                }
                break;
            // Both outcomes remove the step tags and are not back-stacked; unlike TrueRegActivity,
            // this branch leaves the split line visible.
            case R.id.truereg_step_tag_noticesetting:
                FragmentTransaction fT5 = getFragmentManager()
                        .beginTransaction();
                String result = getIntent().getStringExtra("result");
                if ("000000".equals(result)) {
                    TrueRegSuccessResultFragment mTrueRegSuccessResultFragment = new TrueRegSuccessResultFragment();
                    fT5.remove(mStepTagFragment);
                    fT5.replace(R.id.truereg_operate_content,
                            mTrueRegSuccessResultFragment);
                    fT5.commit();
                } else {
                    TrueRegFailResultFragment mTrueRegFailResultFragment = new TrueRegFailResultFragment();
                    fT5.remove(mStepTagFragment);
                    fT5.replace(R.id.truereg_operate_content,
                            mTrueRegFailResultFragment);
                    fT5.commit();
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
        // When the content fragment implements FragmentOnBackPressedListener, Back closes the
        // activity with the tran_pre animations instead of popping a step.
        boolean interceptRet = (fragment instanceof FragmentOnBackPressedListener);
        if (interceptRet) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            super.onBackPressed();
        }
    }

}
