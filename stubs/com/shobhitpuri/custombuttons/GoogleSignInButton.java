// Stand-in for the custom sign-in button library, not the real thing: a plain Button that shows
// the text the layout or the caller gives it.
package com.shobhitpuri.custombuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GoogleSignInButton extends Button {

    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
