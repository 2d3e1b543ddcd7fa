package com.elberio.dhammathitsar.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * This class is an <code>AppGlideModule</code> implementation.
 * <p/>
 * This class can be left empty, its presence is needed only for
 * Glide's generated API.
 */
@com.bumptech.glide.annotation.GlideModule
public class DTGlideModule extends AppGlideModule {
}
