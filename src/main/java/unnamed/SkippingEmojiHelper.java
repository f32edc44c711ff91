package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

public final class SkippingEmojiHelper extends EmojiHelperInternal {
    public final EmojiHelper19 helper;

    public SkippingEmojiHelper(TextView textView) {
        this.helper = new EmojiHelper19(textView);
    }

    @Override
    public final void J(boolean z) {
        // When EmojiConfig.isConfigured() is false, J does nothing, u returns the filters unchanged, and K only
        // stores the flag in helper.p.
        if (!EmojiConfig.isConfigured()) {
            return;
        }
        this.helper.J(z);
    }

    @Override
    public final void K(boolean z) {
        if (!EmojiConfig.isConfigured()) {
            this.helper.p = z;
        } else {
            this.helper.K(z);
        }
    }

    @Override
    public final InputFilter[] u(InputFilter[] inputFilterArr) {
        if (!EmojiConfig.isConfigured()) {
            return inputFilterArr;
        }
        return this.helper.u(inputFilterArr);
    }
}
