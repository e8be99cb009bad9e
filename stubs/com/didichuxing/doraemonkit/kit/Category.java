// Stand-in for the DoraemonKit debug panel (served dokitx 3.5.0 has another API): the groups kits are listed in.
package com.didichuxing.doraemonkit.kit;

public final class Category {

    public static final int BIZ = 0;
    public static final int TOOLS = 1;
    public static final int PERFORMANCE = 2;
    public static final int UI = 3;

    private Category() {
    }
}
