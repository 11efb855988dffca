package com.melvitec.cinemark.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the font files of the assets folder once and keeps them, so every view shares one
 * Typeface per file.
 */
public class FontAssetManager {

    private static FontAssetManager instance;

    private HashMap<String, Typeface> fonts = new HashMap<>();

    public static synchronized FontAssetManager get() {
        if (instance == null) instance = new FontAssetManager();
        return instance;
    }

    /**
     * Throws when the asset is missing; callers fall back to another font.
     */
    public synchronized Typeface createAsset(String assetName, Context ctx) {
        Typeface typeface = fonts.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ctx.getAssets(), assetName);
            fonts.put(assetName, typeface);
        }
        return typeface;
    }
}
