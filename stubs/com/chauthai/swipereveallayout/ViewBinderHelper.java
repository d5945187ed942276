// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (not served by the registry): keeps
// each row's open state across recycled SwipeRevealLayouts.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {

    /**
     * Open state by row id.
     */
    private final Map<String, Boolean> openStates = new HashMap<>();

    /**
     * The layout each row id is bound to now.
     */
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();

    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Gives the layout the row's saved state and records the changes the user makes to it.
     */
    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout no longer shows the row it showed before.
        layouts.values().remove(layout);
        layouts.put(id, layout);

        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open();
        } else {
            layout.close();
        }

        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(boolean opened) {
                if (opened && openOnlyOne) {
                    openStates.clear();
                    for (SwipeRevealLayout other : layouts.values()) {
                        if (other != layout) {
                            other.close();
                        }
                    }
                }
                openStates.put(id, opened);
            }
        });
    }
}
