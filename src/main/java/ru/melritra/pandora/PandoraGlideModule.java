package ru.melritra.pandora;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing; a concrete app subclass of AppGlideModule.
 */
public class PandoraGlideModule extends AppGlideModule {
	
}
