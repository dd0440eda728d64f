/*
 * Shows the phone's current ringer mode on the watch as a rendered image, and cycles the mode when
 * the user swipes. Every refresh goes the same way: onResume, onDoAction and onSwipe post
 * modeChangerRunner to mHandler. The runner starts a ModeChangerTask, which reads the ringer mode
 * in the background, inflates the matching layout into a bitmap through createModeBitmap, and
 * sends it with showBitmap. The handler is replaced in onStart and nulled in onDestroy, so
 * refreshes must only be requested between those two calls.
 */
package com.cyraren.smartwatchmodechanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control extension that shows the current ringer mode and cycles it on swipe.
 */
class ModeChangerControlSmartWatch extends ControlExtension {

    /**
     * Control size in pixels, read from dimension resources; it sizes both the root layout and the
     * output bitmap.
     */
    private final int width;

    private final int height;

    /**
     * 16 bits per pixel with no alpha channel.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * Overwritten on every render; it always holds the most recent image sent to the watch.
     */
    private Bitmap bitmap = null;

    /**
     * Static, so it is shared by every instance; each construction overwrites the context that all
     * instances use.
     */
    private static Context mContext;

    private Handler mHandler;

    ModeChangerControlSmartWatch(final String hostAppPackageName, final Context context, Handler handler) {
        super(context, hostAppPackageName);
        // A null handler is rejected at once, although onStart later replaces it.
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }
        
        mContext = context;
        mHandler = handler;
        
        width = getSupportedControlWidth(context);
        height = getSupportedControlHeight(context);

    }

    public static int getSupportedControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
    }

    public static int getSupportedControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
    }

    @Override
    public void onDestroy() {
        Log.d(ModeChangerExtensionService.LOG_TAG, "ModeChangerControlSmartWatch onDestroy");
        // After this, mHandler is null, so any later refresh request would fail.
        mHandler = null;
    }

    @Override
    public void onStart() {
        // Binds a fresh handler to the calling thread's looper and discards the one passed to the
        // constructor.
        mHandler = new Handler();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        // Keeps the watch screen on while this control is in front; onPause hands it back to
        // automatic control.
        setScreenState(Control.Intents.SCREEN_STATE_ON);
        startModeChanger();
    }

    @Override
    public void onPause() {
        setScreenState(Control.Intents.SCREEN_STATE_AUTO);
    }

    /**
     * Redraw the current ringer mode when request code 1 is received.
     * 
     * @param requestCode the code of the requested action.
     * @param bundle optional extra data, not used.
     */
    @Override
    public void onDoAction(int requestCode, Bundle bundle) {
        if (requestCode == 1) {
            // Removing pending callbacks before posting folds several queued refresh requests into
            // one.
            mHandler.removeCallbacks(modeChangerRunner);
            mHandler.post(modeChangerRunner);
        }
    }
        
    /**
     * Swipe in any direction will change the mode
     * Cycles ringer mode normal -> vibrate -> silent -> normal
     * 
     */
    @Override
    public void onSwipe(int direction){
    	AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int intRingerMode = audio.getRingerMode();

        // Cycles normal to vibrate, vibrate to silent, and anything else (silent or an unknown
        // mode) back to normal.
        if (intRingerMode == AudioManager.RINGER_MODE_NORMAL) {
             audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (intRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
        	audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
        	audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        //Refresh dashboard mode
        mHandler.removeCallbacks(modeChangerRunner);
        mHandler.post(modeChangerRunner);
    }

    private void startModeChanger() {
        mHandler.removeCallbacks(modeChangerRunner);
        mHandler.post(modeChangerRunner);
    }

    /**
     * Runs on the handler's thread and only launches the task, so inflating and drawing happen off
     * that thread.
     */
    private final Runnable modeChangerRunner = new Runnable() {
        public void run() {            
        	new ModeChangerTask().execute();
        }
    };
    
    class ModeChangerTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
	        		      
	        // Get ringer mode
			AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	        int intRingerMode = audio.getRingerMode();        
	        
	        // The image is built and sent from the background thread.
	        showBitmap(createModeBitmap(intRingerMode, width, height, mContext));

            return null;
		}
	}

    private Bitmap createModeBitmap(int intRingerMode, int width, int height, Context c) {
    	LinearLayout finishedLayout;
    			
    	LinearLayout root = new LinearLayout(c);
    	ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(width, height);    	    	
    	root.setLayoutParams(rootLayoutParams);
    	
    	// An unknown ringer mode falls back to the normal layout.
    	if (intRingerMode == AudioManager.RINGER_MODE_NORMAL) {
    		finishedLayout = (LinearLayout) LinearLayout.inflate(c, R.layout.mode_normal_layout, root);
    	} else if (intRingerMode == AudioManager.RINGER_MODE_SILENT) {
    		finishedLayout = (LinearLayout) LinearLayout.inflate(c, R.layout.mode_silent_layout, root);
    	} else if (intRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
    		finishedLayout = (LinearLayout) LinearLayout.inflate(c, R.layout.mode_vibrate_layout, root);
    	} else {
    		finishedLayout = (LinearLayout) LinearLayout.inflate(c, R.layout.mode_normal_layout, root);
    	}        
        finishedLayout.measure(width, height);
        // Measuring and laying out must come before draw; without them the view has no size and
        // nothing is drawn.
        finishedLayout.layout(0, 0, finishedLayout.getMeasuredWidth(),
                finishedLayout.getMeasuredHeight());

        bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        // Tags the bitmap with the baseline density so it is not rescaled when drawn or sent.
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        Canvas canvas = new Canvas(bitmap);
        finishedLayout.draw(canvas);
        
        // Returns the same object that is stored in the bitmap field.
        return bitmap;
    }
}
