package ru.melritra.pandora;

import unnamed.AppImageModule;

/**
 * Adds nothing; a concrete app subclass of AppImageModule.
 */
public class PandoraGlideModule extends AppImageModule {
	
}
