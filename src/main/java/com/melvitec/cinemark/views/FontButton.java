package com.melvitec.cinemark.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.melvitec.cinemark.utils.FontAssetManager;

/**
 * Button que aplica la fuente Gotham de los assets, como FontTextView.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The third argument is a style resource (R.style.x), applied through a themed context.
     */
    public FontButton(Context context, AttributeSet attrs, int style) {
        super(new ContextThemeWrapper(context, style), attrs);
        init();
    }

    public void setTextBold(CharSequence s) {
        Spanned sp = Html.fromHtml("<b>" + s + "</b>");
        this.setText(sp);
    }

    /**
     * A bold typeface gets GothamHTFBlack; anything else gets GothamHTFLight.
     */
    protected void init() {
        try {
            Typeface t = getTypeface();
            String font = (t != null && t.isBold()) ? "GothamHTFBlack.otf" : "GothamHTFLight.otf";
            this.setTypeface(FontAssetManager.get().createAsset(font, getContext()));
        } catch (Exception e) {
            Log.e("FontButton.init()", "Font no disponible");
        }
    }
}
