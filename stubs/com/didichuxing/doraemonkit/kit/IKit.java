// Stand-in for the DoraemonKit debug panel (served dokitx 3.5.0 has another API): one tool shown in the panel.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public interface IKit {

    /** One of the Category constants. */
    int getCategory();

    /** String resource id of the name. */
    int getName();

    /** Drawable resource id of the icon. */
    int getIcon();

    void onClick(Context context);

    void onAppInit(Context context);
}
