/*
 * Robolectric tests for the Fileedit activity, run against the layout files that PhoneTest writes
 * under /system before each test. Each build with setup() carries the activity through create,
 * start and resume, so its spinners, startup dialogs, toasts and backup copies all exist before
 * the asserts run. ShadowToast and ShadowDialog keep their records across builds within one test,
 * so a test that launches twice resets them in between. Whatever the first launch records survives
 * into a second build in the same test, which is what lets the second launch skip the welcome.
 */
package com.dravero.buttonschangerfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
public class FileeditTest extends PhoneTest {

	@Test
	public void mainScreenFillsEachSpinnerHeadingFirst() {
		Fileedit activity = Robolectric.buildActivity(Fileedit.class).setup().get();

		// The heading sits at position 0 and is also the initial selection; the action labels
		// follow in order, so any reordering of the entries breaks these lists.
		assertLabels(activity, R.id.spinner1, "Left Button Action:", "Menu", "App Changer", "Home", "Search");
		assertLabels(activity, R.id.spinner2, "Right Button Action:", "Back", "App Changer", "Home", "Search");
		assertLabels(activity, R.id.home, "Home Action:", "Home", "App Changer", "Camera", "Menu", "Search", "Power");
		assertLabels(activity, R.id.left_hold, "Left Hold Action:", "App Changer", "Camera", "Menu", "Search", "Power");
		assertLabels(activity, R.id.right_hold, "Right Hold Action:", "App Changer", "Camera", "Menu", "Search", "Power");
		assertLabels(activity, R.id.volup, "Vol-Up Action:", "Vol-UP", "App Changer", "Camera", "Menu", "Search", "Power");
		assertLabels(activity, R.id.voldown, "Vol-Down Action:", "Vol-Down", "App Changer", "Camera", "Menu", "Search", "Power");
	}

	@Test
	public void getTrackerCachesOneTrackerPerName() {
		Fileedit activity = Robolectric.buildActivity(Fileedit.class).setup().get();

		// assertSame shows that a second call with the same name returns the cached tracker, not a
		// new one; assertNotSame shows that different names get separate trackers.
		assertSame(activity.getTracker(Fileedit.TrackerName.GLOBAL_TRACKER),
				activity.getTracker(Fileedit.TrackerName.GLOBAL_TRACKER));
		assertNotSame(activity.getTracker(Fileedit.TrackerName.APP_TRACKER),
				activity.getTracker(Fileedit.TrackerName.ECOMMERCE_TRACKER));

		// Restore has its own TrackerName enum and cache, so it is checked separately in the same
		// way.
		Restore restore = Robolectric.buildActivity(Restore.class).setup().get();
		assertSame(restore.getTracker(Restore.TrackerName.ECOMMERCE_TRACKER),
				restore.getTracker(Restore.TrackerName.ECOMMERCE_TRACKER));
		assertNotSame(restore.getTracker(Restore.TrackerName.APP_TRACKER),
				restore.getTracker(Restore.TrackerName.GLOBAL_TRACKER));
	}

	@Test
	public void firstLaunchWelcomesAndBacksUpOnce() throws IOException {
		Robolectric.buildActivity(Fileedit.class).setup();

		assertTrue(ShadowToast.showedToast("Welcome !"));
		assertTrue(shownTitles().contains("Buttons Remapper"));
		// Each backup is named <layout>_back.kl in external storage and must match the layout's
		// content byte for byte.
		assertEquals(GENERIC, read(backup("Generic")));
		assertEquals(GPIO, read(backup("gpio-keys")));

		ShadowDialog.reset();
		ShadowToast.reset();
		// The backups are deleted so that, if the second launch wrote them again, exists() would
		// catch it.
		backup("Generic").delete();
		backup("gpio-keys").delete();
		Robolectric.buildActivity(Fileedit.class).setup();

		// A second launch in the same test must repeat neither the greeting nor the backup.
		assertFalse(ShadowToast.showedToast("Welcome !"));
		assertFalse(shownTitles().contains("Buttons Remapper"));
		assertFalse(backup("Generic").exists());
		assertFalse(backup("gpio-keys").exists());
	}

	@Test
	public void aFailedBackupIsNotReportedAndIsRetried() throws IOException {
		// With gpio-keys.kl gone its copy fails, and the success toast must then not appear.
		gpio.delete();
		Robolectric.buildActivity(Fileedit.class).setup();
		assertFalse(ShadowToast.showedToast(
				"Backup for Buttons map config. created in Storage/Generic_back.kl and gpio-keys_back.kl"));

		FileUtils.writeStringToFile(gpio, GPIO, "UTF-8");
		// Once the layout is back, a new launch makes the backup, so a failed attempt is not
		// recorded as done.
		Robolectric.buildActivity(Fileedit.class).setup();
		assertEquals(GPIO, read(backup("gpio-keys")));
	}

	@Test
	public void rootCheckWarnsWithoutSuAndGreetsWithIt() throws IOException {
		// Without root() there is no /system/bin/su, so the warning dialog appears instead of the
		// toast.
		Robolectric.buildActivity(Fileedit.class).setup();
		assertTrue(shownTitles().contains("Root problem"));
		assertFalse(ShadowToast.showedToast("Nice, Device rooted."));

		ShadowDialog.reset();
		root();
		Robolectric.buildActivity(Fileedit.class).setup();
		assertFalse(shownTitles().contains("Root problem"));
		assertTrue(ShadowToast.showedToast("Nice, Device rooted."));
	}

	/**
	 * Joins the titles of every dialog shown since the last reset, one per line, so contains()
	 * matches any of them; a shown dialog that is not an AlertDialog makes the cast throw.
	 */
	static String shownTitles() {
		StringBuilder titles = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			titles.append(shadowOf((AlertDialog) dialog).getTitle()).append('\n');
		}
		return titles.toString();
	}

	private static void assertLabels(Fileedit activity, int id, String... labels) {
		Spinner spinner = activity.findViewById(id);
		// The count must match exactly, so an extra or missing entry fails here before the labels
		// are compared.
		assertEquals(labels.length, spinner.getCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], spinner.getItemAtPosition(i));
		}
		assertEquals(labels[0], spinner.getSelectedItem());
	}
}
