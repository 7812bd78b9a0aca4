/*
 * Base of the tests. Before each test it wipes this machine's /system, writes Generic.kl and
 * gpio-keys.kl with GENERIC and GPIO, and deletes the su log; after each test it removes /system
 * again. Subclasses call root() to install su, backup() to find a layout's copy in external
 * storage, and read() to compare contents.
 */
package com.dravero.buttonschangerfix;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;

/**
 * The stand-in phone: this machine's /system/usr/keylayout with the tests' own layout files, and
 * stubs/su (first on the PATH through surefire) logging to $SU_LOG what it must not run here.
 */
public abstract class PhoneTest {

	/**
	 * RemapTest expects only the action column of these lines to change, keeping the three-space
	 * gap.
	 */
	static final String GENERIC = "key 139   MENU\nkey 158   BACK\nkey 254   MENU\n";
	static final String GPIO = "key 115   VOLUME_UP\nkey 114   VOLUME_DOWN\nkey 172   HOME\n";

	final File generic = new File("/system/usr/keylayout/Generic.kl");
	final File gpio = new File("/system/usr/keylayout/gpio-keys.kl");
	/**
	 * If SU_LOG is unset, new File(null) throws NullPointerException and every test fails at
	 * construction.
	 */
	final File suLog = new File(System.getenv("SU_LOG"));

	@Before
	public void writeLayouts() throws IOException {
		// Deleting first clears an su or backups left by an earlier test; writeStringToFile
		// creates the missing parent directories.
		FileUtils.deleteDirectory(new File("/system"));
		FileUtils.writeStringToFile(generic, GENERIC, "UTF-8");
		FileUtils.writeStringToFile(gpio, GPIO, "UTF-8");
		// A fresh log means that suLog.exists() is true only if su ran during this test.
		suLog.delete();
	}

	@After
	public void removeSystem() throws IOException {
		FileUtils.deleteDirectory(new File("/system"));
	}

	/** Makes the phone rooted: su where findBinary looks for it. */
	static void root() throws IOException {
		File su = new File("/system/bin/su");
		FileUtils.copyFile(new File("stubs/su"), su);
		assertTrue(su.setExecutable(true));
	}

	static File backup(String name) {
		return new File(Environment.getExternalStorageDirectory(), name + "_back.kl");
	}

	static String read(File file) throws IOException {
		return FileUtils.readFileToString(file, "UTF-8");
	}
}
