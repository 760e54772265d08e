/*
 * RequestManager subclass that hands out GlideRequestBuilder instances and stores its default
 * options as GlideRequestOptions. Because builders are created through as(), the narrowing casts
 * in load, asBitmap and asDrawable hold.
 */
package ru.melritra.pandora;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequestManager extends RequestManager {
	
	
	public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}
	
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(
		Class<ResourceType> resourceClass) {
		// Each typed builder starts here with this manager's Glide instance and context.
		return new GlideRequestBuilder<>(glide, this, resourceClass, context);
	}
	
	@Override
	public GlideRequestBuilder<Drawable> load(String string) {
		return (GlideRequestBuilder<Drawable>) super.load(string);
	}
	
	@Override
	protected void setRequestOptions(RequestOptions options) {
		// Plain RequestOptions are copied into a new GlideRequestOptions through apply, so the
		// caller's object is left unchanged and the stored options always have this subtype.
		super.setRequestOptions(options instanceof GlideRequestOptions ? options
			: new GlideRequestOptions().apply(options));
	}
	
	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}
	
	@Override
	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}
}
