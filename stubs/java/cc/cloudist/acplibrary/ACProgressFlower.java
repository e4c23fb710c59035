// Stand-in for the ACProgressFlower progress dialog (not served by a registry): a dialog with a
// spinner and the builder's text, in its colours and size.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.mContext);
        LinearLayout layout = new LinearLayout(builder.mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(builder.mFadeColor);
        layout.addView(new ProgressBar(builder.mContext));
        TextView text = new TextView(builder.mContext);
        text.setText(builder.mText);
        text.setTextColor(builder.mThemeColor);
        if (builder.mTextSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.mTextSize);
        }
        layout.addView(text);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mText;
        private int mThemeColor = Color.WHITE;
        private int mFadeColor = Color.DKGRAY;
        private int mTextSize;

        public Builder(Context context) {
            this.mContext = context;
        }

        /** The direction the petals turn in; the stand-in's spinner has one. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            this.mThemeColor = color;
            return this;
        }

        public Builder text(String text) {
            this.mText = text;
            return this;
        }

        public Builder textSize(int size) {
            this.mTextSize = size;
            return this;
        }

        public Builder fadeColor(int color) {
            this.mFadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
