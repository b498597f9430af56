/*
 * A text view that applies a Lato typeface chosen by the adlatotypeface attribute. The
 * constructors chain to init, which reads the attribute through typefaceFromAttrs and falls back
 * to the regular weight. Fonts come from FontUtils.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brinedor.adcommon.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdLatoTextView extends AppCompatTextView {

    public AdLatoTextView(Context context) {
        this(context, null);
    }

    public AdLatoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLatoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Skipped in the layout editor, so previews keep the default system font.
        if (!isInEditMode()) {
            Typeface tf = null;
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdLaToTextView);
                tf = AdLatoTextView.typefaceFromAttrs(context, a);
                // The TypedArray is recycled right after reading, because it is not used again.
                a.recycle();
            }
            // Covers views created without attributes, such as the one-argument constructor.
            if (tf == null) {
                tf = FontUtils.getLaToRegular(getContext());
            }
            setTypeface(tf);
        }
    }


    public static Typeface typefaceFromAttrs(@NonNull Context context, @NonNull TypedArray a) {
        Typeface typeface = null;
        if (a.hasValue(R.styleable.AdLaToTextView_adlatotypeface)) {
            // A missing value reads as 0 (REGULAR). MEDIUM (2) has no case, so it falls to default
            // and gives regular, as does any unknown number such as 7.
            switch (a.getInt(R.styleable.AdLaToTextView_adlatotypeface, 0)) {
                case TypefaceValue.LIGHT:
                    typeface = FontUtils.getLaToLight(context);
                    break;
                case TypefaceValue.REGULAR:
                default:
                    typeface = FontUtils.getLaToRegular(context);
                    break;
                case TypefaceValue.BOLD:
                    typeface = FontUtils.getLaToBold(context);
                    break;
            }
        }
        // Reached when the attribute is absent from the TypedArray.
        if (typeface == null) {
            typeface = FontUtils.getLaToRegular(context);
        }
        return typeface;
    }

    /**
     * With SOURCE retention, this only lets tools check that an int is one of the four values;
     * nothing is enforced at runtime.
     */
    @IntDef(value = {
            TypefaceValue.REGULAR,
            TypefaceValue.LIGHT,
            TypefaceValue.MEDIUM,
            TypefaceValue.BOLD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFace {
    }

    public static class  TypefaceValue {
        public static final int REGULAR = 0;
        public static final int LIGHT = 1;
        public static final int MEDIUM = 2;
        public static final int BOLD = 3;
    }

}
