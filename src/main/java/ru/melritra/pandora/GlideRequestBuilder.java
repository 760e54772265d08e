/*
 * Subclass of Glide's RequestBuilder whose overrides each call the superclass and cast the result
 * back, so a chain of option calls keeps the GlideRequestBuilder type. The casts hold because the
 * superclass returns either this builder or a clone of it, and a clone has the same runtime class.
 * GlideRequestManager.as creates instances through the first constructor.
 */
package ru.melritra.pandora;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	
	
	/**
	 * Package-private, so new builders come from GlideRequestManager in this package rather than
	 * from outside callers.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}
	
	/**
	 * Creates a builder for another transcode class, starting from an existing builder's state.
	 */
	GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
		super(transcodeClass, other);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> lock() {
		super.lock();
		return this;
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		// The optional variants apply the transformation only to resource types that support it
		// and ignore the others instead of failing.
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		// Scales the target's requested size; Glide accepts only factors from 0 to 1.
		return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
		// Fixes the decoded size in pixels regardless of the target view's size.
		return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> signature(Key key) {
		return (GlideRequestBuilder<TranscodeType>) super.signature(key);
	}
	
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option,
	                                                Y value) {
		// The type parameter Y ties the value's type to the option's declared type at compile
		// time.
		return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy option) {
		return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(option);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		// Sets the resource class Glide decodes to before transcoding into TranscodeType.
		return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}
	
	/**
	 * By Java overload resolution, a String argument binds to load(String) below, not to this
	 * overload.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> load(String url) {
		return (GlideRequestBuilder<TranscodeType>) super.load(url);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
		// Merges the given options into this builder's options, with values from the argument
		// replacing those already set.
		return (GlideRequestBuilder<TranscodeType>) super.apply(other);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// The bound ? super TranscodeType lets a transition written for a supertype of the result,
		// such as Drawable for a BitmapDrawable, be reused.
		return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy drawable) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(drawable);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> autoClone() {
		// With autoClone set, changes made after lock go to a copy instead of throwing.
		return (GlideRequestBuilder<TranscodeType>) super.autoClone();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(
		boolean onlyRetrieveFromCache) {
		// When true, the request uses only cached data and fails instead of fetching from the
		// source.
		return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// Copies let a shared builder be varied for one request without changing the original.
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}
}
