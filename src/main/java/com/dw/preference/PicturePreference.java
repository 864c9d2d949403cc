/*
 * Lets the user choose a picture for a preference key and keeps it as a PNG in the app's private
 * files, named from the key. The persisted string is that file name, or empty when there is none.
 * The bitmap is loaded from the file at construction and shown in the widget's image view. A click
 * with no picture starts an image pick sized by the width and height attributes; with a picture,
 * it offers change or restore choices through PictureClickListener. The pick's result returns
 * through onActivityResult, which works only after onAttachedToHierarchy has registered this
 * preference and taken a request code from the PreferenceManager.
 */
package com.dw.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.report.LayoutIds;
import com.report.StringIds;
import com.report.StyleableIds;
import com.report.ViewIds;
import com.report.app.IntentLauncher;
import com.dw.util.ImageIntents;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class PicturePreference extends Preference
	implements PreferenceManager.OnActivityResultListener
{

	public PicturePreference(Context context, AttributeSet attributeset)
	{
	    super(context, attributeset);
	    readAttributes(context, attributeset, 0);
	}

	public PicturePreference(Context context, AttributeSet attributeset, int defStyle)
	{
	    super(context, attributeset, defStyle);
	    readAttributes(context, attributeset, defStyle);
	}

	private static Bitmap loadBitmap(Context context, String key)
	{
	    Bitmap bitmap = null;
	    String name = fileName(key);
	    FileInputStream fileinputstream = null;
	    try
	    {
	        // A missing file raises FileNotFoundException, which is an IOException, so a key with
	        // no saved picture simply yields null.
	        fileinputstream = context.openFileInput(name);
	        // decodeStream returns null for data it cannot decode.
	        bitmap = BitmapFactory.decodeStream(fileinputstream);
	    }
	    catch(IOException ioexception)
	    {
	        Log.w(TAG, "Unable to load photo: " + ioexception);
	    }
	    finally
	    {
	    	if(fileinputstream != null)
	            try
	            {
	                fileinputstream.close();
	            }
	            catch(IOException ioexception) { }
	    }
	    return bitmap;
	}

	private static String fileName(String key)
	{
	    // Key "avatar" maps to "picture_preference_avatar.png".
	    return "picture_preference_" + key + ".png";
	}

	private void setPicture(Bitmap bitmap)
	{
	    picture = bitmap;
	    String name = fileName(getKey());
	    // The stored string is reset first; with no bitmap it stays empty and the file is removed.
	    // It also stays empty when the file cannot be written.
	    persistString("");
	    if(bitmap == null) {
	        getContext().deleteFile(name);
	    	} else{
	        FileOutputStream fileoutputstream;
	        fileoutputstream = null;
	        try
	        {
	            fileoutputstream = getContext().openFileOutput(name, Context.MODE_PRIVATE);
	            // PNG is lossless, so the quality argument 100 does not change the output.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
	            fileoutputstream.flush();
	            persistString(name);
	            if(fileoutputstream != null)
	                try
	                {
	                    fileoutputstream.close();
	                }
	                    catch(IOException ioexception) { }
	        }
	        catch(IOException e) {
	        	Log.w(TAG, "Unable to serialize photo: " + e);
	        	if(fileoutputstream != null)
                    try
                    {
                        fileoutputstream.close();
                    }
	            	catch(IOException ioexception) {
	            		}
	        	
	        	}
	        finally{
	        	if(fileoutputstream != null)
	                try
	                {
	                    fileoutputstream.close();
	                }
	                    catch(IOException e) {}
	        }

	    }
	}

	/**
	 * Static package-level route to setPicture(null): it deletes the file and persists an empty
	 * string, while the image view changes only on a later updateImage.
	 */
	static void removePicture(PicturePreference preference)
	{
	    preference.setPicture(null);
	}

	private void readAttributes(Context context, AttributeSet attributeset, int defStyle)
	{
	    setWidgetLayoutResource(LayoutIds.picturePreferenceWidget);
	    TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableIds.switchAttrs, defStyle, 0);
	    // Index 1 is the height and index 0 the width, both defaulting to 96 pixels.
	    height = typedarray.getDimensionPixelSize(1, 96);
	    width = typedarray.getDimensionPixelSize(0, 96);
	    typedarray.recycle();
	    // The key is already set by the super constructor, so the saved file for it can be loaded
	    // here.
	    picture = loadBitmap(getContext(), getKey());
	}

	final void updateImage()
	{
	    // Does nothing until a view has been created or bound.
	    if(imageView != null)
	        if(picture != null)
	            imageView.setImageBitmap(picture);
	        else
	            imageView.setImageBitmap(null);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    boolean handled;
	    // Results for other request codes are left unhandled for other listeners.
	    if(requestCode != this.requestCode)
	    {
	        handled = false;
	    } else
	    {
	        // A cancelled pick, or one with no result intent, changes nothing but is still reported as
	        // handled.
	        if(resultCode == Activity.RESULT_OK && intent != null)
	        {
	            Bitmap bitmap = (Bitmap)intent.getParcelableExtra("data");
	            // The change listener gets the file name of the picture, the same form that is
	            // persisted; a result that holds no picture changes nothing.
	            if(bitmap != null && callChangeListener(fileName(getKey())))
	            {
	                setPicture(bitmap);
	                updateImage();
	            }
	        }
	        handled = true;
	    }
	    return handled;
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferencemanager)
	{
	    super.onAttachedToHierarchy(preferencemanager);
	    try
	    {
	        // Both methods are looked up by reflection on the manager's runtime class and made
	        // accessible before the call.
	        Method method = preferencemanager.getClass().getDeclaredMethod("registerOnActivityResultListener", new Class[] {
	            PreferenceManager.OnActivityResultListener.class
	        });
	        method.setAccessible(true);
	        method.invoke(preferencemanager, new Object[] {
	            this
	        });
	        Method nextRequestCode = preferencemanager.getClass().getDeclaredMethod("getNextRequestCode", new Class[0]);
	        nextRequestCode.setAccessible(true);
	        requestCode = ((Integer)nextRequestCode.invoke(preferencemanager, new Object[0])).intValue();
	    }
	    catch(Exception exception)
	    {
	        // Any failure is only printed; results then never arrive here and requestCode stays 0.
	        exception.printStackTrace();
	    }
	}

	@Override
	protected void onBindView(View view)
	{
	    super.onBindView(view);
	    // Rebinding picks up the image view of a recycled row before repainting it.
	    imageView = (ImageView)view.findViewById(ViewIds.picture);
	    updateImage();
	}

	@Override
	protected void onClick()
	{
	    final Context context = getContext();
	    // With no picture, the pick is started only when the context is an Activity; otherwise the
	    // click does nothing.
	    if(picture == null) {
	        Intent intent = ImageIntents.createImagePickIntent(width, height);
	        if(context instanceof Activity)
	            IntentLauncher.startActivityForResultSafely((Activity) context , intent, requestCode);
	    	}else
	    	{
	    		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		        PictureClickListener listener = new PictureClickListener(this, context);
		        // Offers the changePicture and restoreDefault labels in that order;
		        // PictureClickListener receives the tapped position.
		        builder.setItems(new String[] {
		            context.getString(StringIds.changePicture), context.getString(StringIds.restoreDefault)
		        }, listener).show();
	    	}
	}

	@Override
	protected View onCreateView(ViewGroup viewgroup)
	{
	    View view = super.onCreateView(viewgroup);
	    imageView = (ImageView)view.findViewById(ViewIds.picture);
	    return view;
	}
	
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
	    // The default value is ignored; the picture itself comes from the file loaded at
	    // construction, not from this string.
	    if(!restorePersistedValue)
	        persistString("");
	}

	@Override
	protected boolean callChangeListener(Object newValue)
	{
	    // Declared here so this package's listeners may call it.
	    return super.callChangeListener(newValue);
	}

	/**
	 * Package-visible; 0 until onAttachedToHierarchy obtains one.
	 */
	int requestCode;
	private Bitmap picture;
	/**
	 * Pixel sizes passed to the image pick intent.
	 */
	int height;
	int width;
	private ImageView imageView;
	private static final String TAG;

	static 
	{
	    TAG = PicturePreference.class.getSimpleName();
	}
}
