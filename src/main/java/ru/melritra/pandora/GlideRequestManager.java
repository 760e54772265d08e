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
	
	/**
	 * Every builder is created as GlideRequestBuilder, which the casts in the other methods rely
	 * on.
	 */
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> a(
		Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(a, this, resourceClass, b);
	}
	
	@Override
	public GlideRequestBuilder<Drawable> a(String string) {
		return (GlideRequestBuilder<Drawable>) super.a(string);
	}
	
	/**
	 * Other option types are wrapped in a new GlideRequestOptions, so the options passed up are
	 * always that subtype.
	 */
	@Override
	protected void a(RequestOptions options) {
		super.a(options instanceof GlideRequestOptions ? options
			: new GlideRequestOptions().a(options));
	}
	
	@Override
	public GlideRequestBuilder<Bitmap> b() {
		return (GlideRequestBuilder<Bitmap>) super.b();
	}
	
	@Override
	public GlideRequestBuilder<Drawable> c() {
		return (GlideRequestBuilder<Drawable>) super.c();
	}
}
