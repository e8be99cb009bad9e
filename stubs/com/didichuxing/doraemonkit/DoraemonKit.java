// Stand-in for the DoraemonKit debug panel (served dokitx 3.5.0 has another API): keeps the installed kits (no floating panel is
// shown); getKits() gives them back so a caller can open one with kit.onClick(context).
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.IKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoraemonKit {

    private static final List<IKit> kits = new ArrayList<>();

    private DoraemonKit() {
    }

    /** Keeps the kits and lets each one initialise with the application. */
    public static void install(Application app, List<IKit> selfKits) {
        kits.clear();
        if (selfKits != null) {
            kits.addAll(selfKits);
        }
        for (IKit kit : kits) {
            kit.onAppInit(app);
        }
    }

    public static List<IKit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
