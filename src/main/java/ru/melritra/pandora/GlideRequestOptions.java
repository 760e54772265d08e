/*
 * Final RequestOptions subclass whose overrides delegate to the superclass and cast the result
 * back, so chained option calls keep the GlideRequestOptions type. Each cast holds because the
 * superclass returns this instance or a clone with the same runtime class; GlideRequestManager
 * converts plain options into this type.
 */
package ru.melritra.pandora;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
	
	@Override
	public GlideRequestOptions lock() {
		super.lock();
		return this;
	}
	
	@Override
	public GlideRequestOptions optionalCenterCrop() {
		// Applies center-crop only to resource types that support it and ignores other types.
		return (GlideRequestOptions) super.optionalCenterCrop();
	}
	
	@Override
	public GlideRequestOptions optionalCenterInside() {
		return (GlideRequestOptions) super.optionalCenterInside();
	}
	
	@Override
	public GlideRequestOptions optionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}
	
	@Override
	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		// Multiplies the target size by the factor, which Glide requires to lie between 0 and 1.
		return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}
	
	@Override
	public GlideRequestOptions placeholder(int resourceId) {
		return (GlideRequestOptions) super.placeholder(resourceId);
	}
	
	@Override
	public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
		// Requests exactly this width and height in pixels instead of the target's size.
		return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
	}
	
	@Override
	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}
	
	@Override
	public GlideRequestOptions signature(Key key) {
		// A different key makes Glide cache this load separately from loads with other keys.
		return (GlideRequestOptions) super.signature(key);
	}
	
	@Override
	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}
	
	@Override
	public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.transform(transformation);
	}
	
	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy option) {
		// Controls which data, source or decoded, is written to and read from the disk cache.
		return (GlideRequestOptions) super.diskCacheStrategy(option);
	}
	
	@Override
	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}
	
	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> other) {
		// Copies the options set in the argument onto this instance, overriding values already set
		// here.
		return (GlideRequestOptions) super.apply(other);
	}
	
	@Override
	public GlideRequestOptions downsample(DownsampleStrategy drawable) {
		return (GlideRequestOptions) super.downsample(drawable);
	}
	
	@Override
	public GlideRequestOptions autoClone() {
		// After this, edits to locked options produce a modified copy instead of throwing.
		return (GlideRequestOptions) super.autoClone();
	}
	
	@Override
	public GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
		// Restricts the load to cached resources, failing rather than fetching from the source.
		return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
	}
	
	@Override
	public GlideRequestOptions skipMemoryCache(boolean flag) {
		return (GlideRequestOptions) super.skipMemoryCache(flag);
	}
	
	@Override
	public GlideRequestOptions clone() {
		// Returns a copy, so later changes to it leave this instance untouched.
		return (GlideRequestOptions) super.clone();
	}
}
