/*
 * Restores the Generic and gpio-keys key-layout files from copies on external storage by piping
 * shell commands into a root su process. The activity's button starts a worker thread that calls
 * restore once per layout, in order, then posts a toast to the UI thread saying whether both
 * succeeded. restore throws IOException when a backup is missing or su exits non-zero, and the
 * first failure ends the sequence. A small cache hands out one analytics Tracker per TrackerName,
 * built on first request.
 */
package com.dravero.buttonschangerfix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dravero.buttonsremapperfix.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class Restore extends Fileedit   {
	
	public static int GENERAL_TRACKER = 0;
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	private static final String PROPERTY_ID = "UA-00000000-0";
	
	/**
	 * Filled lazily by getTracker, so each key maps to the one Tracker created for it.
	 */
	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

     /**
      * synchronized so two callers asking for the same missing key cannot both build and store a
      * Tracker; APP_TRACKER uses the property id, and the others load their XML configs.
      */
     synchronized public Tracker getTracker(TrackerName trackerId) {
         if (!mTrackers.containsKey(trackerId)) {

             GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
             Tracker t;
             if (trackerId == TrackerName.APP_TRACKER) {
                 t = analytics.newTracker(PROPERTY_ID);
             } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                 t = analytics.newTracker(R.xml.global_tracker);
             } else {
                 t = analytics.newTracker(R.xml.ecommerce_tracker);
             }
             mTrackers.put(trackerId, t);

         }
         return mTrackers.get(trackerId);
     }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore);

        Button _BtnRestore = findViewById(R.id.restore_btn);
        
    	_BtnRestore.setOnClickListener(new View.OnClickListener() {          
			@Override
			public void onClick(View v) {
				// restore() waits for su, so it runs on a worker thread and the toasts are shown on
				// the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// If the Generic restore throws, gpio-keys is never attempted and only
							// the failure toast appears.
							restore("Generic");
							restore("gpio-keys");

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(Restore.this, "Restore Done !", Toast.LENGTH_LONG).show();
								}
							});

						} catch (IOException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(Restore.this, "is your device rooted ?!", Toast.LENGTH_LONG).show();
								}
							});
							e.printStackTrace();
							return;
						}
					}
				}).start();
			}					
        });
    }
    

  	    // Copies the backed-up key layout from external storage back into /system through a root shell.
  	    @SuppressLint("SdCardPath")
  		public static void restore(String fileName) throws IOException
  	    {
  	    	
  	        // For Generic this gives <external storage>/Generic_back.kl, which is copied onto
  	        // /system/usr/keylayout/Generic.kl.
  	        String backupPath = Environment.getExternalStorageDirectory()+ "/"+fileName+"_back.kl";
  	        // Without the backup, the rm and cat below would leave an empty layout file.
  	        if (!new File(backupPath).exists()) {
  	            throw new IOException("No backup at " + backupPath);
  	        }
 		    	
  	        Process process = Runtime.getRuntime().exec("su");
  	        DataOutputStream osrestore = new DataOutputStream(process.getOutputStream());
  	        // /system is remounted writable before the layout is replaced, and set back to
  	        // read-only at the end.
  	        osrestore.writeBytes("mount -o remount rw /system\n");    		
  	        osrestore.writeBytes("chmod 744 /system/usr/keylayout/"+fileName+".kl\n");
  	        osrestore.writeBytes("rm -f /system/usr/keylayout/"+fileName+".kl\n");
  	        // The redirect runs inside the root shell, which lets the copy write into /system even
  	        // though the app itself cannot.
  	        osrestore.writeBytes("cat "+backupPath+" > /system/usr/keylayout/"+fileName+".kl\n");
  	        osrestore.writeBytes("chmod 744 /system/usr/keylayout/"+fileName+".kl\n");
  	        osrestore.writeBytes("mount -o remount,ro /system\n");    
  	        // exit ends the su shell so waitFor below can return, and flush pushes every queued
  	        // command to it first.
  	        osrestore.writeBytes("exit\n");            
  	        osrestore.flush(); 
  	       
  	    try {
  	        // su exits non-zero when root is denied or its last command failed.
  	        if (process.waitFor() != 0) {
  	            // Reaches the catch in onClick's worker thread, which shows the rooted-device
  	            // toast.
  	            throw new IOException("su exited with " + process.exitValue());
  	        }
  	    } catch (InterruptedException e) {
   	        e.printStackTrace();
   	    }
   }
}
