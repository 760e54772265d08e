/*
 * Static wrappers over Glide.with that cast the result to GlideRequestManager, throwing
 * ClassCastException unless Glide is set up to create that subclass.
 */
package ru.melritra.pandora;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {
	
	private GlideHelper() {
	}
	
	public static GlideRequestManager withContext(Context context) {
		return (GlideRequestManager) Glide.with(context);
	}
	
	public static GlideRequestManager withActivity(FragmentActivity activity) {
		return (GlideRequestManager) Glide.with(activity);
	}
}
