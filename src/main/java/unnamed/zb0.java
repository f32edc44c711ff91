package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

public final class zb0 extends t30 {
    public final yb0 helper;

    public zb0(TextView textView) {
        this.helper = new yb0(textView);
    }

    @Override
    public final void J(boolean z) {
        // When jb0.d() is false, J does nothing, u returns the filters unchanged, and K only
        // stores the flag in helper.p.
        if (!jb0.d()) {
            return;
        }
        this.helper.J(z);
    }

    @Override
    public final void K(boolean z) {
        if (!jb0.d()) {
            this.helper.p = z;
        } else {
            this.helper.K(z);
        }
    }

    @Override
    public final InputFilter[] u(InputFilter[] inputFilterArr) {
        if (!jb0.d()) {
            return inputFilterArr;
        }
        return this.helper.u(inputFilterArr);
    }
}
