/*
 * Remaps hardware buttons on a rooted device by editing the two key layout files under
 * /system/usr/keylayout and then rebooting. On creation the activity backs up both files to
 * external storage until a backup succeeds, warns when no su binary is found, and fills seven
 * spinners with action labels. Confirming the update button runs update_line on a worker thread:
 * it turns each spinner label into a layout keyword, edits cache copies of Generic.kl and
 * gpio-keys.kl with string replacements, and streams root shell commands that put the edited
 * copies back in place. Dialogs and toasts raised off the main thread are posted back to it, and
 * analytics trackers are created lazily and cached per tracker name.
 */
package com.dravero.buttonschangerfix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dravero.buttonsremapperfix.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The activity is its own spinner listener, but the selection callbacks are empty, so the spinners
 * are only read when the user confirms an update.
 */
public class Fileedit extends Activity implements AdapterView.OnItemSelectedListener {

	
	   private static final String PROPERTY_ID = "UA-00000000-0";
	
	   public static int GENERAL_TRACKER = 0;

	   /**
	    * Keys for mTrackers; the name chosen decides which configuration getTracker builds the
	    * tracker from.
	    */
	   public enum TrackerName {
	      APP_TRACKER,
	      GLOBAL_TRACKER,
	      ECOMMERCE_TRACKER,
	   }

	   /**
	    * Cache filled by getTracker, holding at most one tracker per TrackerName.
	    */
	   public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	   /**
	    * Creates a tracker on the first request for a name and returns the cached one afterwards;
	    * synchronized so two threads cannot both build and store a tracker for the same name.
	    */
	   synchronized public Tracker getTracker(TrackerName trackerId) {
	      if (!mTrackers.containsKey(trackerId)) {

	         GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	         // APP_TRACKER is built from PROPERTY_ID, GLOBAL_TRACKER from the global XML resource,
	         // and any other name, here ECOMMERCE_TRACKER, from the ecommerce XML resource.
	         Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID) 
	               : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker) 
	               : analytics.newTracker(R.xml.ecommerce_tracker);
	         mTrackers.put(trackerId, t);

	      }
	      return mTrackers.get(trackerId);
	   }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		// Opens the Restore activity, from which the user can put back the original layout files.
		case R.id.restore:
			Intent restore = new Intent(Fileedit.this, Restore.class);
			startActivity(restore);
			break;

		case R.id.store:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market scheme asks an installed store app to run a publisher search.
			intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
			startActivity(intent);

			break;
		default:
			break;

		}

		// Returns true for every item, including ids not handled above, so each menu event is
		// reported as consumed.
		return true;
	}

	@SuppressWarnings({ "resource", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileedit);
	    


		// The "my_first_time" flag defaults to true, so the welcome dialog and the backups run
		// on each launch until the backups succeed.
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		if (settings.getBoolean("my_first_time", true)) {

			Toast.makeText(Fileedit.this, "Welcome !", Toast.LENGTH_LONG)
					.show();

			// Welcome dialog; its button listener is empty, so pressing it only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("Buttons Remapper")
					.setMessage(
							"Welcome to Buttons Remapper, This app is designed for Samsung devices(so pls dont leave bad rating!), it meight work on other devices so if you face any buttons problems, you can restore the default configurations with restore button.")

					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).setIcon(android.R.drawable.ic_menu_info_details)
					.show();

			try {
				// Both layout files are backed up to the external storage root before any edit can
				// happen. A failed copy skips the success toast and leaves the flag set, so the
				// backup is tried again on the next launch.
				copy("/system/usr/keylayout/Generic.kl",
						Environment.getExternalStorageDirectory()
								+ "/Generic_back.kl");
				// Runs only after the Generic.kl copy returns; if that first copy throws,
				// gpio-keys.kl is not backed up on this launch either.
				copy("/system/usr/keylayout/gpio-keys.kl",
						Environment.getExternalStorageDirectory()
								+ "/gpio-keys_back.kl");

				// Reached only when both copies returned without an exception.
				Toast.makeText(
						Fileedit.this,
						"Backup for Buttons map config. created in Storage/Generic_back.kl and gpio-keys_back.kl",
						Toast.LENGTH_LONG).show();

				// commit() writes synchronously.
				settings.edit().putBoolean("my_first_time", false).commit();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// The warning only informs; the rest of onCreate runs whether or not su was found.
		if (!(isRooted())) {

			new AlertDialog.Builder(this)
					.setTitle("Root problem")
					.setMessage(
							"Your Device is not rooted, you need to root your device first to remapp buttons, use google to find how to root your device.")

					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).setIcon(android.R.drawable.ic_menu_info_details)
					.show();

		} else {

			Toast.makeText(Fileedit.this, "Nice, Device rooted.",
					Toast.LENGTH_SHORT).show();

		}

		Button change_btn = findViewById(R.id.update_bnt);
		change_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Only the Confirm button starts the update; Cancel has an empty listener and just
				// closes the dialog.
				new AlertDialog.Builder(
						Fileedit.this,
						android.support.v7.appcompat.R.style.Base_V21_Theme_AppCompat_Light_Dialog)
						.setTitle("Confirm Changes")
						.setMessage(
								"This will update your keys configuration file with new configuration.\nYour Device will reboot when finish for the changes to take effect.\nNote: In case something went wrong, you can easily restore your original configuration using the restore button.")

						.setPositiveButton(
								"Confirm",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										// The last argument makes the progress dialog
										// indeterminate; it is shown on the UI thread before the
										// worker starts and dismissed by the worker when it ends.
										final ProgressDialog progress = ProgressDialog
												.show(Fileedit.this, "Updating",
														"Updating your configuration files...",
														true);
										// update_line does file I/O, waits on the root shell and
										// on the reboot command, so it runs here instead of on the
										// UI thread.
										Thread th = new Thread(new Runnable() {

											@Override
											public void run() {

												try {

													// getSelectedItem returns the label string from the
													// list given to that spinner's adapter below, such
													// as "Menu" or the header text.
													Spinner s = findViewById(R.id.spinner1);
													String spinner_t = s
															.getSelectedItem()
															.toString();

													Spinner s2 = findViewById(R.id.spinner2);
													String spinner2_t = s2
															.getSelectedItem()
															.toString();

													// Looked up with the same appcompat id used when the
													// home spinner is set up below.
													Spinner s3_home = findViewById(android.support.v7.appcompat.R.id.home);
													String spinner3_t_home = s3_home
															.getSelectedItem()
															.toString();

													Spinner s4_left_hold = findViewById(R.id.left_hold);
													String spinner4_t_left_hold = s4_left_hold
															.getSelectedItem()
															.toString();

													Spinner s5_right_hold = findViewById(R.id.right_hold);
													String spinner5_t_right_hold = s5_right_hold
															.getSelectedItem()
															.toString();

													Spinner s6_volup = findViewById(R.id.volup);
													String spinner6_t_volup = s6_volup
															.getSelectedItem()
															.toString();

													Spinner s7_voldown = findViewById(R.id.voldown);
													String spinner7_t_voldown = s7_voldown
															.getSelectedItem()
															.toString();

													// Arguments are positional: left, right, home, left
													// hold, right hold, volume up, volume down, matching
													// update_line's parameters.
													update_line(spinner_t,
															spinner2_t,
															spinner3_t_home,
															spinner4_t_left_hold,
															spinner5_t_right_hold,
															spinner6_t_volup,
															spinner7_t_voldown);

												} catch (IOException e) {
													e.printStackTrace();
												}

												// Also reached after an IOException, because the
												// catch above only prints it, so the progress dialog
												// is dismissed in both cases.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														progress.dismiss();

													}
												});

											}
										});
										th.start();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).setIcon(R.drawable.warn).show();

			}
		});

		// Each spinner gets this activity as listener; the callbacks do nothing, so choices only
		// matter when the update is confirmed.
		Spinner spinner = findViewById(R.id.spinner1);

		spinner.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<String> categories = new ArrayList<String>();
		// The first entry of each list is a header label that update_line maps to no keyword, so
		// leaving a spinner on it leaves that key unchanged.
		categories.add("Left Button Action:");
		categories.add("Menu");
		categories.add("App Changer");
		categories.add("Home");
		categories.add("Search");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);

		Spinner spinner2 = findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(this);

		List<String> categories2 = new ArrayList<String>();
		categories2.add("Right Button Action:");
		categories2.add("Back");
		categories2.add("App Changer");
		categories2.add("Home");
		categories2.add("Search");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories2);

		// Drop down layout style - list view with radio button
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner2.setAdapter(dataAdapter2);

		// Home spinner list; "Power" and "Camera" here map to the POWER and CAMERA keywords in
		// update_line.
		Spinner spinner_home = findViewById(android.support.v7.appcompat.R.id.home);
		spinner_home.setOnItemSelectedListener(this);

		List<String> categories3 = new ArrayList<String>();

		categories3.add("Home Action:");
		categories3.add("Home");
		categories3.add("App Changer");
		categories3.add("Camera");
		categories3.add("Menu");
		categories3.add("Search");
		categories3.add("Power");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories3);

		// Drop down layout style - list view with radio button
		dataAdapter3
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_home.setAdapter(dataAdapter3);

		Spinner spinner_volup = findViewById(R.id.volup);
		spinner_volup.setOnItemSelectedListener(this);

		List<String> categories6 = new ArrayList<String>();

		categories6.add("Vol-Up Action:");
		categories6.add("Vol-UP");
		categories6.add("App Changer");
		categories6.add("Camera");
		categories6.add("Menu");
		categories6.add("Search");
		categories6.add("Power");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories6);

		// Drop down layout style - list view with radio button
		dataAdapter6
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_volup.setAdapter(dataAdapter6);

		Spinner spinner_voldown = findViewById(R.id.voldown);
		spinner_voldown.setOnItemSelectedListener(this);

		List<String> categories7 = new ArrayList<String>();

		categories7.add("Vol-Down Action:");
		categories7.add("Vol-Down");
		categories7.add("App Changer");
		categories7.add("Camera");
		categories7.add("Menu");
		categories7.add("Search");
		categories7.add("Power");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter7 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories7);

		// Drop down layout style - list view with radio button
		dataAdapter7
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_voldown.setAdapter(dataAdapter7);

		// Hold spinners are filled the same way, and their selected labels are passed to
		// update_line with the others.
		Spinner spinner_left_hold = findViewById(R.id.left_hold);
		spinner_left_hold.setOnItemSelectedListener(this);

		List<String> categories4 = new ArrayList<String>();

		categories4.add("Left Hold Action:");
		categories4.add("App Changer");
		categories4.add("Camera");
		categories4.add("Menu");
		categories4.add("Search");
		categories4.add("Power");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories4);

		// Drop down layout style - list view with radio button
		dataAdapter4
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_left_hold.setAdapter(dataAdapter4);

		Spinner spinner_right_hold = findViewById(R.id.right_hold);
		spinner_right_hold.setOnItemSelectedListener(this);

		List<String> categories5 = new ArrayList<String>();

		categories5.add("Right Hold Action:");
		categories5.add("App Changer");
		categories5.add("Camera");
		categories5.add("Menu");
		categories5.add("Search");
		categories5.add("Power");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories5);

		// Drop down layout style - list view with radio button
		dataAdapter5
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner_right_hold.setAdapter(dataAdapter5);

/////////////////////////////////GA Tracking///////////////////////////
	      getTracker(TrackerName.APP_TRACKER);

	    
	        // This second call returns the tracker cached by the call just above, so only one
	        // APP_TRACKER is created.
	        Tracker t = getTracker(TrackerName.APP_TRACKER);

	        // Set screen name.
	        t.setScreenName("Buttons Changer Home");

	        // Send a screen view.
	        t.send(new HitBuilders.AppViewBuilder().build());   
	    
/////////////////////////////////GA Tracking///////////////////////////////
	        
		AdView mAdView = findViewById(R.id.adView);
	    // Ad request built with default settings and loaded into the layout's ad view.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
	}

	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop so analytics sees when the screen becomes
		// visible and hidden.
		super.onStart();

		/////////////////////////////////GA Tracking/////////////
		  GoogleAnalytics.getInstance(this).reportActivityStart(this);
		/////////////////////////////////GA Tracking/////////////

		  
	}

	@Override
	protected void onStop() {
		super.onStop();

		/////////////////////////////////GA Tracking/////////////
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		/////////////////////////////////GA Tracking/////////////
	}

	/**
	 * Empty by design of the shown flow; selections are read directly from the spinners in the
	 * worker thread.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {


	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Runs on the worker thread started by the confirm button. It maps labels to keywords, posts a
	 * dialog and returns if none mapped, and otherwise edits cache copies of both layout files,
	 * replaces the system files through a su shell and requests a reboot. IOException from
	 * copying, reading, writing or the su stream is thrown to the caller.
	 */
	@SuppressWarnings({ "resource", "deprecation" })
	public void update_line(String left, String right,
			String home, String left_hold, String right_hold,
			String volup, String voldown) throws IOException {

		// An empty string means no change for that key; each mapped value below stays empty unless
		// its label matches one of the branches.
		String left_button = "";

		// Example: "App Changer" gives "APP_SWITCH", while the header "Left Button Action:"
		// matches nothing and left_button stays empty.
		if (left == "Menu") {
			left_button = "MENU";

		} else if (left == "App Changer") {

			left_button = "APP_SWITCH";
		} else if (left == "Back") {
			left_button = "BACK";
		} else if (left == "Search") {
			left_button = "SEARCH";
		} else if (left == "Home") {
			left_button = "HOME";
		}

		// Unlike the other results, right_button holds a whole layout line, because it is used as
		// the full replacement text later.
		String right_button = "";

		if (right == "Menu") {
			// Example: "Search" gives "key 158   SEARCH", with three spaces between the code and
			// the keyword as in the search patterns.
			right_button = "key 158   MENU";

		} else if (right == "App Changer") {

			right_button = "key 158   APP_SWITCH";
		} else if (right == "Back") {
			right_button = "key 158   BACK";
		} else if (right == "Search") {

			right_button = "key 158   SEARCH";
		} else if (right == "Home") {
			right_button = "key 158   HOME";
		}

		String new_home = "";

		// "Home" is handled by this separate if; the chain below has no "Home" branch, so new_home
		// keeps "HOME" for that label.
		if (home == "Home") {
			new_home = "HOME";

		}

		if (home == "Menu") {
			new_home = "MENU";

		} else if (home == "App Changer") {

			new_home = "APP_SWITCH";
		} else if (home == "Back") {
			new_home = "BACK";
		} else if (home == "Search") {

			new_home = "SEARCH";
		} else if (home == "Camera") {

			new_home = "CAMERA";
		} else if (home == "Power") {

			new_home = "POWER";
		}

		// Volume up and volume down accept the same labels, including both volume keywords, so
		// either key can be given the other's function.
		String new_volup = "";

		if (volup == "Menu") {
			new_volup = "MENU";

		} else if (volup == "App Changer") {

			new_volup = "APP_SWITCH";
		} else if (volup == "Back") {
			new_volup = "BACK";
		} else if (volup == "Search") {

			new_volup = "SEARCH";
		} else if (volup == "Camera") {

			new_volup = "CAMERA";
		} else if (volup == "Vol-UP") {

			// Example: the spinner label "Vol-UP" becomes the layout keyword "VOLUME_UP".
			new_volup = "VOLUME_UP";
		} else if (volup == "Vol-Down") {

			new_volup = "VOLUME_DOWN";
		} else if (volup == "Power") {

			new_volup = "POWER";
		}

		String new_voldown = "";

		if (voldown == "Menu") {
			new_voldown = "MENU";

		} else if (voldown == "App Changer") {

			new_voldown = "APP_SWITCH";
		} else if (voldown == "Back") {
			new_voldown = "BACK";
		} else if (voldown == "Search") {

			new_voldown = "SEARCH";
		} else if (voldown == "Camera") {

			new_voldown = "CAMERA";
		} else if (voldown == "Vol-UP") {

			new_voldown = "VOLUME_UP";
		} else if (voldown == "Vol-Down") {

			new_voldown = "VOLUME_DOWN";
		} else if (voldown == "Power") {

			new_voldown = "POWER";
		}

		// All five mapped values are empty, for example when every spinner is left on its header;
		// no su shell is started and no file is touched.
		if (new_voldown.isEmpty() && new_volup.isEmpty() && new_home.isEmpty()
				&& right_button.isEmpty() && left_button.isEmpty()) {

			// This runs on a worker thread, so the dialog is posted to the main thread
		      Handler h = new Handler(Looper.getMainLooper());
		      // Dialog with an OK button whose listener is empty, so it only closes the dialog.
		      h.post(new Runnable() {          

		          @Override
		          public void run() {
		        	  
		      		new AlertDialog.Builder(Fileedit.this)
					.setTitle("Select somthing !!")
					.setMessage("Please select at least one button/key to change!")

					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).setIcon(android.R.drawable.ic_dialog_info).show();
		      		
		      		
		          }
		       });
			
			
		} else {

			// su permission
			Process process = Runtime.getRuntime().exec("su");
			// prepare the commands you need root priviliges for and write them
			// to the stream
			DataOutputStream os = new DataOutputStream(process.getOutputStream());

		    // Commands go to the su shell's standard input in order; /system is remounted
		    // read-write before any file under it is replaced and remounted read-only at the end.
		    os.writeBytes("mount -o remount rw /system\n");
		    os.writeBytes("chmod 744 /system/usr/keylayout/Generic.kl\n");

			// Working copy in the app's cache directory; any copy left from an earlier run is
			// removed before the fresh copy is made.
			String temp_path = getCacheDir()
					+ "/Generic.kl";

			File file = new File(temp_path);

			if (file.exists()) {
				file.delete();
			}
			
			// This copy is made with the app's own permissions, not through the root shell. A
			// failed copy throws, which ends update_line, and the caller only prints the
			// exception.
			copy("/system/usr/keylayout/Generic.kl", temp_path);

			// The whole file is read as one UTF-8 string, and all Generic.kl edits below are made
			// on this string in memory.
			String content = FileUtils.readFileToString(
					file, "UTF-8");

		    os.writeBytes("chmod 744 /system/usr/keylayout/gpio-keys.kl\n");
			String temp_path2 = getCacheDir()
					+ "/gpio-keys.kl";

			File file2 = new File(temp_path2);

			if (file2.exists()) {
				file2.delete();
			}

			copy("/system/usr/keylayout/gpio-keys.kl", temp_path2);

			// gpio-keys.kl content is held separately; volume and home edits go to content2, left
			// and right button edits to content.
			String content2 = FileUtils.readFileToString(
					file2, "UTF-8");

			// Volume_UP
			if (!new_volup.isEmpty()) {
				// replaceAll takes a regular expression, but these patterns hold only letters,
				// digits, spaces and underscores, so they match literally. Example: with new_volup
				// "CAMERA", a line "key 115   VOLUME_UP" becomes "key 115   CAMERA", whatever the
				// old keyword was among those listed.
				content2 = content2
						.replaceAll("key 115   MENU", "key 115   "
								+ new_volup);
				content2 = content2.replaceAll("key 115   APP_SWITCH",
						"key 115   " + new_volup);
				content2 = content2.replaceAll(
						"key 115   MENU              WAKE_DROPPED",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   CAMERA",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   HOME",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   VOLUME_DOWN",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   VOLUME_UP",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   SEARCH",
						"key 115   " + new_volup);
				content2 = content2.replaceAll("key 115   POWER",
						"key 115   " + new_volup);

				// If no text mentions key 115 at all, a mapping line is appended after a newline,
				// so the file still gets an entry for that scan code.
				if (!(content2.contains("key 115"))) {

					content2 += "\nkey 115   " + new_volup;
				}
			}

			// Volume_DOWN
			if (!new_voldown.isEmpty()) {

				// Same sequence as for volume up, applied to scan code 114 with new_voldown.
				content2 = content2
						.replaceAll("key 114   MENU", "key 114   "
								+ new_voldown);
				content2 = content2.replaceAll("key 114   APP_SWITCH",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll(
						"key 114   MENU              WAKE_DROPPED",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   CAMERA",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   HOME",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   VOLUME_DOWN",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   VOLUME_UP",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   SEARCH",
						"key 114   " + new_voldown);
				content2 = content2.replaceAll("key 114   POWER",
						"key 114   " + new_voldown);

				if (!(content2.contains("key 114"))) {

					content2 += "\nkey 114   " + new_voldown;
				}

			}

			// Home
			if (!new_home.isEmpty()) {

				// Home remapping edits scan code 172 lines in the gpio-keys content.
				content2 = content2.replaceAll("key 172   MENU",
						"key 172   " + new_home);
				content2 = content2.replaceAll("key 172   APP_SWITCH",
						"key 172   " + new_home);
				content2 = content2.replaceAll(
						"key 172   MENU              WAKE_DROPPED",
						"key 172   " + new_home);
				content2 = content2.replaceAll("key 172   CAMERA",
						"key 172   " + new_home);
				content2 = content2.replaceAll("key 172   HOME",
						"key 172   " + new_home);
				content2 = content2.replaceAll("key 172   SEARCH",
						"key 172   " + new_home);
				content2 = content2.replaceAll("key 172   POWER",
						"key 172   " + new_home);

				// Example: with new_home "MENU" and no key 172 line present, "\nkey 172   MENU" is
				// appended.
				if (!(content2.contains("key 172"))) {

					content2 += "\nkey 172   " + new_home;
				}
			}

			// Left button
			if (!left_button.isEmpty()) {

				// Left button edits scan code 139 lines in the Generic.kl content.
				content = content.replaceAll("key 139   MENU",
						"key 139   " + left_button);
				content = content.replaceAll("key 139   APP_SWITCH",
						"key 139   " + left_button);
				content = content.replaceAll(
						"key 139   MENU              WAKE_DROPPED",
						"key 139   " + left_button);
				content = content.replaceAll("key 139   CAMERA",
						"key 139   " + left_button);
				content = content.replaceAll("key 139   HOME",
						"key 139   " + left_button);
				content = content.replaceAll("key 139   SEARCH",
						"key 139   " + left_button);
				content = content.replaceAll("key 139   BACK",
						"key 139   " + left_button);

				if (!(content.contains("key 139"))) {

					content += "\nkey 139   " + left_button;

				}
			}

			// The same left_button keyword is also written to scan code 254 lines, so both codes
			// end up with the same action.
			if (!left_button.isEmpty()) {

				content = content.replaceAll("key 254   BACK",
						"key 254   " + left_button);
				content = content.replaceAll("key 254   MENU",
						"key 254   " + left_button);
				content = content.replaceAll("key 254   APP_SWITCH",
						"key 254   " + left_button);
				content = content.replaceAll("key 254   CAMERA",
						"key 254   " + left_button);
				content = content.replaceAll("key 254   HOME",
						"key 254   " + left_button);
				content = content.replaceAll("key 254   SEARCH",
						"key 254   " + left_button);

				if (!(content.contains("key 254"))) {

					content += "\nkey 254   " + left_button;
				}
			}

			// right BACK btn

			if (!right_button.isEmpty()) {

				// right_button already starts with "key 158   ", so each match is replaced by the
				// full line. Example: with "key 158   SEARCH", "key 158   BACK" becomes "key 158
				// SEARCH".
				content = content.replaceAll("key 158   BACK",
						right_button);
				content = content.replaceAll("key 158   MENU",
						right_button);
				content = content.replaceAll("key 158   APP_SWITCH",
						right_button);
				content = content.replaceAll("key 158   CAMERA",
						right_button);

				content = content.replaceAll("key 158   SEARCH",
						right_button);
				content = content.replaceAll("key 158   HOME",
						right_button);

				// Appended as "\n" plus the complete line, since right_button carries its own scan
				// code prefix.
				if (!(content.contains("key 158"))) {

					content += "\n" + right_button;
				}
			}

			// ---Write content back to the Generic.kl

			FileUtils.writeStringToFile(file, content, "UTF-8");
			
			// replace the old kl file with the new one
			os.writeBytes("rm -f /system/usr/keylayout/Generic.kl\n");
			// The edited cache file is written before this cat line is sent, so the shell copies
			// the new content; rm -f removes the old file first and the redirection recreates it.
			os.writeBytes("cat " + temp_path + " > /system/usr/keylayout/Generic.kl\n");
			// The recreated file gets default permissions, so the mode is set again; 744 gives the
			// owner full access and everyone else read access.
			os.writeBytes("chmod 744 /system/usr/keylayout/Generic.kl\n");

			// ---Write content back to gpio-keys

			FileUtils.writeStringToFile(file2, content2, "UTF-8");		
						
			// replace the old kl file with the new one
			os.writeBytes("rm -f /system/usr/keylayout/gpio-keys.kl\n");
			os.writeBytes("cat " + temp_path2 + " > /system/usr/keylayout/gpio-keys.kl\n");
			os.writeBytes("chmod 744 /system/usr/keylayout/gpio-keys.kl\n");

		    // Restores /system to read-only after both files have been replaced.
		    os.writeBytes("mount -o remount,ro /system\n");
			
		    os.writeBytes("exit\n");
		      // flush makes sure every queued command, including exit, has reached the shell
		      // before waiting for it.
		      os.flush();
			
			// waitFor blocks until the shell exits, so cat has finished reading the cache files
			// before the Generic.kl copy is deleted below. An interrupt shows a toast and the
			// method continues.
			try {
                process.waitFor();
            } catch (InterruptedException e) {
    			runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					Toast.makeText(Fileedit.this, "is your device rooted ?!",
    							Toast.LENGTH_LONG).show();
    				}
    			});
                e.printStackTrace();
            }
			
			// Removes the Generic.kl cache copy once the shell has used it.
			if (file.exists()) {
				file.delete();
			}
			// Reboot devise to activate changes

			try {
				// The first reboot request is waited on; if any exec call throws, for example
				// because that su path does not exist, the remaining attempts are skipped and the
				// toast below is shown.
				Runtime.getRuntime()
						.exec(new String[] { "/system/bin/su", "-c",
								"reboot now" }).waitFor();
				Runtime.getRuntime()
						.exec(new String[] { "/system/xbin/su", "-c", "reboot" });
				Runtime.getRuntime().exec(new String[] { "su", "-c", "reboot" });
			} catch (Exception e) {

				// update_line runs on the worker thread, so the toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Fileedit.this,
								"You must Restart your device manually!",
								Toast.LENGTH_LONG).show();
					}
				});
			}

		}

	}

	/**
	 * Reports whether a file with the given name exists in any of a fixed list of binary
	 * directories.
	 */
	public static boolean findBinary(String binaryName) {
	    boolean found = false;
	    // found is always false at this point, so the search always runs.
	    if (!found) {
	        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
	                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
	        // Stops at the first directory that contains the name; existence alone counts, not
	        // whether the file can run.
	        for (String where : places) {
	            if ( new File( where + binaryName ).exists() ) {
	                found = true;
	                break;
	            }
	        }
	    }
	    return found;
	}
	
	/**
	 * Treats the device as rooted when a file named su is found by findBinary.
	 */
	private static boolean isRooted() {
	    return findBinary("su");
	}
	
	/**
	 * Copies the whole file with one transferTo call. An IOException, including a missing source,
	 * is printed and thrown on to the caller. A missing source leaves dst uncreated.
	 */
	public static void copy(String src, String dst) throws IOException{
		// Try-with-resources closes both streams on success and failure; the output is opened
		// after the input, and FileOutputStream creates dst or truncates an existing one.
		try(FileInputStream inStream = new FileInputStream(src);
				FileOutputStream outStream = new FileOutputStream(dst)){
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		// One transferTo call from position 0 for the source channel's size at that moment.
		inChannel.transferTo(0, inChannel.size(), outChannel);
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Inner class, so it needs an enclosing Fileedit and uses it as the dialog's context; its OK
	 * button only closes the dialog.
	 */
	public class MyDialogFragment extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(Fileedit.this);
	        builder.setTitle("Buttons Remapper");
	        builder.setMessage("Welcome to Buttons Changer(Remapper), This app is designed for Samsung Galaxy devices(so pls dont leave bad rating!), it meight work on other devices so if you face any buttons problems, you can restore the default configurations with restore button.");
	        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            }
	        });

	        // Create the AlertDialog object and return it
	        return builder.create();
	    }
	}

	
	/**
	 * Reads the app-private file myfilename.txt into a StringBuilder line by line; a read error is
	 * printed and the method returns normally.
	 */
	public void ViewText(View view) {

		StringBuilder text = new StringBuilder();
		try {
			// openFileInput opens from the app's private files directory; a missing file throws
			// FileNotFoundException, an IOException caught below.
			InputStream instream = openFileInput("myfilename.txt");
			if (instream != null) {

				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;

				// Read every line in the text file
				while ((line = buffreader.readLine()) != null) {
					// readLine strips line terminators, so each line is re-terminated with '\n'.
					// Example: "a\r\nb" becomes "a\nb\n".
					text.append(line);
					text.append('\n');
				}
				buffreader.close();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	

}
