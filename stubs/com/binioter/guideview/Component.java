/*
 * Stand-in for guideview's Component (com.binioter:guideview, refused by the registry): a view that a Guide
 * shows over the screen, just below the highlighted target view.
 */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);
}
