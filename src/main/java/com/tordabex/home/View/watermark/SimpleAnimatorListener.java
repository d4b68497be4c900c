/*
 * Package-private AnimatorListenerAdapter with no overrides, so every callback does nothing.
 */
package com.tordabex.home.View.watermark;

import android.animation.AnimatorListenerAdapter;

class SimpleAnimatorListener extends AnimatorListenerAdapter {

}
