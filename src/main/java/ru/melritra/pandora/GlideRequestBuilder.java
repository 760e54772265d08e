package ru.melritra.pandora;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.g;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Same covariant overrides as GlideRequestOptions, so chains stay typed as
 * GlideRequestBuilder<TranscodeType>.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	
	
	/**
	 * Package-private constructors: instances are created within this package, as
	 * GlideRequestManager does.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}
	
	GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
		super(transcodeClass, other);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> E() {
		super.E();
		return this;
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> F() {
		return (GlideRequestBuilder<TranscodeType>) super.F();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> G() {
		return (GlideRequestBuilder<TranscodeType>) super.G();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> H() {
		return (GlideRequestBuilder<TranscodeType>) super.H();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(float sizeMultiplier) {
		return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
		return (GlideRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.a(priority);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(g strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
	}
	
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> a(Option<Y> option,
	                                                Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(Transformation<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(DiskCacheStrategy option) {
		return (GlideRequestBuilder<TranscodeType>) super.a(option);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
	}
	
	/**
	 * By Java overload resolution, a String argument binds to a(String) below, not to this
	 * overload.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> a(Object model) {
		return (GlideRequestBuilder<TranscodeType>) super.a(model);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(String url) {
		return (GlideRequestBuilder<TranscodeType>) super.a(url);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(BaseRequestOptions<?> other) {
		return (GlideRequestBuilder<TranscodeType>) super.a(other);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		return (GlideRequestBuilder<TranscodeType>) super.a(transitionOptions);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(DownsampleStrategy drawable) {
		return (GlideRequestBuilder<TranscodeType>) super.a(drawable);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> b() {
		return (GlideRequestBuilder<TranscodeType>) super.b();
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> a(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.a(skipMemoryCache);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> b(
		boolean onlyRetrieveFromCache) {
		return (GlideRequestBuilder<TranscodeType>) super.b(onlyRetrieveFromCache);
	}
	
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}
}
