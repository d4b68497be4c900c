/*
 * Abstract base whose subclasses supply one PresetPhotoBean through getPresetPhoto.
 */
package com.tordabex.home.watermarkdata;

import com.tordabex.home.bean.PresetPhotoBean;

public abstract class PresetPhotoHolder {
    public abstract PresetPhotoBean getPresetPhoto();
}
