package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import ru.melritra.pandora.GlideRequestManager;
import ru.melritra.pandora.PandoraGlideModule;

/**
 * The part of Glide's annotation processor output that Glide itself looks up by name: it applies
 * the app's PandoraGlideModule and makes every request manager a GlideRequestManager, which the
 * casts in GlideHelper rely on.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PandoraGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new PandoraGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
