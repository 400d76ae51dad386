package project.chapzygame.utils.custom_font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn in the app's font, fonts/funfont.ttf from the assets, or in another font of the
 * assets' fonts folder given by setTypeFace.
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace("funfont.ttf");
    }

    public void setTypeFace(String fileName) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fileName));
    }
}
