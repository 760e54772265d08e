package ru.melritra.pandora;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.g;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides only narrow the return type, so chained calls stay typed as GlideRequestOptions. Each
 * cast holds only while the superclass returns an object of this class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
	
	@Override
	public GlideRequestOptions E() {
		super.E();
		return this;
	}
	
	@Override
	public GlideRequestOptions F() {
		return (GlideRequestOptions) super.F();
	}
	
	@Override
	public GlideRequestOptions G() {
		return (GlideRequestOptions) super.G();
	}
	
	@Override
	public GlideRequestOptions H() {
		return (GlideRequestOptions) super.H();
	}
	
	@Override
	public GlideRequestOptions a(float sizeMultiplier) {
		return (GlideRequestOptions) super.a(sizeMultiplier);
	}
	
	@Override
	public GlideRequestOptions a(int resourceId) {
		return (GlideRequestOptions) super.a(resourceId);
	}
	
	@Override
	public GlideRequestOptions a(int overrideWidth, int overrideHeight) {
		return (GlideRequestOptions) super.a(overrideWidth, overrideHeight);
	}
	
	@Override
	public GlideRequestOptions a(Priority priority) {
		return (GlideRequestOptions) super.a(priority);
	}
	
	@Override
	public GlideRequestOptions a(g strategy) {
		return (GlideRequestOptions) super.a(strategy);
	}
	
	@Override
	public <Y> GlideRequestOptions a(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.a(option, value);
	}
	
	@Override
	public GlideRequestOptions a(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.a(transformation);
	}
	
	@Override
	public GlideRequestOptions a(DiskCacheStrategy option) {
		return (GlideRequestOptions) super.a(option);
	}
	
	@Override
	public GlideRequestOptions a(Class<?> resourceClass) {
		return (GlideRequestOptions) super.a(resourceClass);
	}
	
	@Override
	public GlideRequestOptions a(BaseRequestOptions<?> other) {
		return (GlideRequestOptions) super.a(other);
	}
	
	@Override
	public GlideRequestOptions a(DownsampleStrategy drawable) {
		return (GlideRequestOptions) super.a(drawable);
	}
	
	@Override
	public GlideRequestOptions b() {
		return (GlideRequestOptions) super.b();
	}
	
	@Override
	public GlideRequestOptions a(boolean onlyRetrieveFromCache) {
		return (GlideRequestOptions) super.a(onlyRetrieveFromCache);
	}
	
	@Override
	public GlideRequestOptions b(boolean flag) {
		return (GlideRequestOptions) super.b(flag);
	}
	
	@Override
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}
}
