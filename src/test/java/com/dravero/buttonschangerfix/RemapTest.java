/*
 * Tests the Update flow: spinner choices are picked, the update button brings up a confirm dialog,
 * and confirming shows a ProgressDialog while the layouts are rewritten off the main thread. The
 * test polls the main looper until that dialog closes, then checks both layout files, the su log
 * and the restart toast. It also covers cancel and an all-heading selection, and calls update_line
 * directly for layouts that lack some scan codes.
 */
package com.dravero.buttonschangerfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import com.dravero.buttonsremapperfix.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RemapTest extends PhoneTest {

	@Test
	public void confirmRewritesBothLayoutsAndAsksForReboot() throws Exception {
		root();
		Fileedit activity = Robolectric.buildActivity(Fileedit.class).setup().get();
		select(activity, R.id.spinner1, "Search");
		select(activity, R.id.spinner2, "App Changer");
		select(activity, R.id.volup, "Camera");

		AlertDialog confirm = clickUpdate(activity);
		assertEquals("Confirm Changes", shadowOf(confirm).getTitle());
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// Polls at most 200 × 50 ms, about 10 s; each idle() runs main-thread work posted by the
		// worker, such as dismissing the dialog.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertFalse(progress.isShowing());
		// Search on the left button rewrites the 139 and 254 lines, App Changer on the right
		// rewrites 158 as APP_SWITCH, and Camera on Vol-Up rewrites 115. The spinners left on
		// their headings leave the 114 and 172 lines as they were.
		assertEquals("key 139   SEARCH\nkey 158   APP_SWITCH\nkey 254   SEARCH\n", read(generic));
		assertEquals("key 115   CAMERA\nkey 114   VOLUME_DOWN\nkey 172   HOME\n", read(gpio));
		assertTrue(read(suLog).contains("reboot now"));
		assertTrue(ShadowToast.showedToast("You must Restart your device manually!"));
	}

	@Test
	public void cancelOrNoSelectionChangesNothing() throws Exception {
		Fileedit activity = Robolectric.buildActivity(Fileedit.class).setup().get();
		click(clickUpdate(activity), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// All seven arguments are headings, meaning nothing was chosen: only the warning dialog
		// appears, and neither the files nor su are touched.
		activity.update_line("Left Button Action:", "Right Button Action:", "Home Action:",
				"Left Hold Action:", "Right Hold Action:", "Vol-Up Action:", "Vol-Down Action:");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Select somthing !!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertEquals(GENERIC, read(generic));
		assertEquals(GPIO, read(gpio));
		assertFalse(suLog.exists());
	}

	@Test
	public void missingScanCodesAreAppendedAndTheRightLineWhole() throws IOException {
		// Generic.kl holds only the 158 line and gpio-keys.kl is empty, so update_line must append
		// the missing codes.
		FileUtils.writeStringToFile(generic, "key 158   MENU\n", "UTF-8");
		FileUtils.writeStringToFile(gpio, "", "UTF-8");
		root();
		Fileedit activity = Robolectric.buildActivity(Fileedit.class).setup().get();

		activity.update_line("Home", "Home", "Camera", "Left Hold Action:", "Right Hold Action:",
				"Vol-Up Action:", "Vol-Down Action:");

		// The 158 line is rewritten in place, and 139 and 254 are appended after a blank line with
		// no trailing newline. The file is read with no looper idle, so this path writes before
		// update_line returns.
		assertEquals("key 158   HOME\n\nkey 139   HOME\nkey 254   HOME", read(generic));
		// 172 follows the Home Action argument, Camera, and is appended to the empty file after a
		// newline.
		assertEquals("\nkey 172   CAMERA", read(gpio));
	}

	private static void select(Fileedit activity, int id, String label) {
		Spinner spinner = activity.findViewById(id);
		// The last matching position wins, and a label that matches nothing leaves the selection
		// unchanged with no failure.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	private static AlertDialog clickUpdate(Fileedit activity) {
		activity.findViewById(R.id.update_bnt).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// idle() runs any work that the button's handler posted to the main thread, before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
