/*
 * Tests the loading dialogs of PromptManager and the share panel of CustomShareDialog under
 * Robolectric. After every show or hide the test idles the main looper, so any work posted there
 * has run before it checks. At most one custom loading dialog is open at a time, and the share
 * panel reports the clicked grid position and closes on cancel.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.CustomProgressBar;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.CustomShareDialog;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.PromptManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 加载框（PromptManager 从任意线程显示/关闭），分享面板
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void loadingDialogShowsTextAndAnimationThenCloses() {
		PromptManager.showCustomProgressBar(activity, "正在下单");
		// Idling lets any work the call posted to the main looper run, so the dialog is shown
		// before it is inspected.
		idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof CustomProgressBar && loading.isShowing());
		assertEquals("正在下单", ((TextView) loading.findViewById(R.id.custom_imageview_progress_title)).getText().toString());
		ImageView image = (ImageView) loading.findViewById(R.id.custom_imageview_progress_bar);
		// The progress image must be an AnimationDrawable that is already running.
		assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

		PromptManager.hideCustomProgressBar();
		idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void secondShowIsIgnoredAndNextShowAfterHideIsNew() {
		PromptManager.showCustomProgressBar(activity);
		// A second show while the first is open is ignored, so 第二个 never appears and the first
		// keeps its default text 加载中....
		PromptManager.showCustomProgressBar(activity, "第二个");
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("加载中...", ((TextView) first.findViewById(R.id.custom_imageview_progress_title)).getText().toString());
		PromptManager.hideCustomProgressBar();
		// showProgressBar opens a plain ProgressDialog, separate from the custom one, and
		// hideProgressBar closes it.
		PromptManager.showProgressBar(activity, "请稍候");
		idle();

		assertFalse(first.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		PromptManager.hideProgressBar();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sharePanelListsItemsAndReportsChoiceAndCancel() {
		// The drawables and labels are parallel arrays, so position 1 is 新浪微博 with the Weibo logo.
		final CustomShareDialog share = new CustomShareDialog(activity, R.layout.lib_share_dialog, R.id.lib_share_gv,
				R.id.lib_share_cancel, R.layout.lib_share_item, R.id.lib_share_item_iv, R.id.lib_share_item_tv,
				new int[]{R.drawable.logo_wechat, R.drawable.logo_sinaweibo}, new String[]{"微信", "新浪微博"});
		final List<Integer> chosen = new ArrayList<Integer>();
		share.setOnItemClickListener((parent, view, position, id) -> chosen.add(position));
		share.setCancelButtonOnClickListener(v -> share.dismiss());
		// No show call is made, so the constructor itself must show the dialog for getLatestDialog
		// to find it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.lib_share_gv);

		assertTrue(dialog.isShowing());
		assertEquals(2, grid.getAdapter().getCount());
		// getView builds item 1 straight from the adapter, without laying out the grid.
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("新浪微博", ((TextView) item.findViewById(R.id.lib_share_item_tv)).getText().toString());
		// The click reaches the listener with position 1, which is recorded in chosen.
		grid.performItemClick(item, 1, 1);
		assertEquals(1, (int) chosen.get(0));
		// Cancel runs the listener set above, which dismisses the dialog.
		dialog.findViewById(R.id.lib_share_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Runs every message queued on the main looper.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
