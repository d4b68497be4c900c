/*
 * Stand-in for ActionBarEx (com.github.goweii:ActionBarEx, served only by JitPack): the click
 * listener of an ActionBarCommon icon.
 */
package per.goweii.actionbarex.common;

import android.view.View;

public interface OnActionBarChildClickListener {
    void onClick(View v);
}
