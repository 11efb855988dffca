/*
 * Text view that, on construction, replaces its typeface with a font loaded from the app's assets.
 * It uses the black asset if the typeface from XML attributes or styles is bold, and the light one
 * otherwise, including when there is no typeface. setTextBold renders given text in bold on top of
 * that font.
 */
package com.melvitec.cinemark.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;

import com.melvitec.cinemark.utils.FontAssetManager;

/**
 * TextView que aplica la fuente Gotham de los assets, en su version negrita o ligera segun el
 * estilo del texto.
 */

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTextBold(CharSequence s) {
        // The text is parsed as HTML, so markup inside s takes effect instead of being shown; for
        // example "a<i>b</i>" shows b in italics.
        Spanned sp = Html.fromHtml("<b>" + s + "</b>");
        this.setText(sp);
    }

    protected void init() {

        try {

            // Read after the super constructor, so a bold style set in XML has already been
            // applied.
            Typeface t = getTypeface();

            // Si esta en negrillas le ponemos la fuente negrita
            if (t != null) {
                if (t.isBold()) {
                    this.setTypeface(FontAssetManager.get().createAsset("GothamHTFBlack.otf", getContext()));
                } else {
                    this.setTypeface(FontAssetManager.get().createAsset("GothamHTFLight.otf", getContext()));
                }
            } else {
                this.setTypeface(FontAssetManager.get().createAsset("GothamHTFLight.otf", getContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FontTextView.init()", "Font no disponible");

            // If loading failed, one more attempt with the light asset is made; a second failure
            // is only logged and the current typeface stays.
            try {
                this.setTypeface(FontAssetManager.get().createAsset("GothamHTFLight.otf", getContext()));
            } catch (Exception ee) {
                ee.printStackTrace();
                Log.e("FontTextView.init()", "Font no disponible");
            }

        }
    }
}
