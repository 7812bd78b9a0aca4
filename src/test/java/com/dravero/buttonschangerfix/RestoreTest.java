/*
 * Tests that Fileedit's menu starts Restore and a store search, and that Restore copies the
 * backups from external storage over the layouts through su. Restore's button must return at once
 * and report through a later toast, so clickRestore waits on the toast count rather than on the
 * click.
 */
package com.dravero.buttonschangerfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravero.buttonsremapperfix.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest extends PhoneTest {

	@Test
	public void menuStartsRestoreAndStoreSearch() {
		// clickMenuItem runs the activity's options handler, and getNextStartedActivity returns
		// the started intents one by one in order.
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(Fileedit.class).setup().get());

		activity.clickMenuItem(R.id.restore);
		assertEquals(Restore.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());

		activity.clickMenuItem(R.id.store);
		Intent store = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Example+Publisher", store.getDataString());
	}

	@Test
	public void restoreCopiesBackupsOverTheLayouts() throws Exception {
		root();
		Restore activity = Robolectric.buildActivity(Restore.class).setup().get();
		// The backups are written after the activity is built, so Restore must read them when
		// clicked, not when created.
		FileUtils.writeStringToFile(backup("Generic"), "key 139   BACK\n", "UTF-8");
		FileUtils.writeStringToFile(backup("gpio-keys"), "key 115   POWER\n", "UTF-8");

		clickRestore(activity);

		assertEquals("key 139   BACK\n", read(generic));
		assertEquals("key 115   POWER\n", read(gpio));
		assertTrue(ShadowToast.showedToast("Restore Done !"));
	}

	@Test
	public void restoreFailsWithoutRootOrBackupsAndKeepsTheLayouts() throws Exception {
		Restore activity = Robolectric.buildActivity(Restore.class).setup().get();
		FileUtils.writeStringToFile(backup("Generic"), "key 139   BACK\n", "UTF-8");
		// Without su the rooted-device toast appears even though a backup exists.
		clickRestore(activity);
		assertTrue(ShadowToast.showedToast("is your device rooted ?!"));

		ShadowToast.reset();
		root();
		// With su present but the backups missing, the same toast reports the failure.
		backup("Generic").delete();
		clickRestore(activity);
		assertTrue(ShadowToast.showedToast("is your device rooted ?!"));

		assertFalse(ShadowToast.showedToast("Restore Done !"));
		assertEquals(GENERIC, read(generic));
		assertEquals(GPIO, read(gpio));
	}

	/** Clicks restore, which must return at once, and waits for the worker's toast. */
	private static void clickRestore(Restore activity) throws InterruptedException {
		// The count right after the click must equal the one before it, proving that no toast was
		// shown on the click's own thread. The loop then polls about 10 s for a new one; on
		// timeout it returns quietly and the caller's asserts fail.
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.restore_btn).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
