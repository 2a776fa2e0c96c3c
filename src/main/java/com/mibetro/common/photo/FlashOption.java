/*
 * Pairs each camera flash mode with the drawable shown on the flash button. fromFlash checks the
 * constants in declaration order and returns null for a mode without a matching option.
 */
package com.mibetro.common.photo;

import androidx.annotation.DrawableRes;

import com.mibetro.common.R;
import com.otaliastudios.cameraview.Flash;

/**
 * Enums compare by ordinal, so this order (AUTO, ON, OFF) is also the order after the activity
 * sorts its options.
 */
public enum FlashOption {
    AUTO(Flash.AUTO, R.drawable.btn_flash_auto),
    ON(Flash.ON, R.drawable.btn_flash_on),
    OFF(Flash.OFF, R.drawable.btn_flash_off);

    final Flash flash;
    final int imgResId;

    FlashOption(Flash flash, @DrawableRes int imgResId) {
        this.flash = flash;
        this.imgResId = imgResId;
    }

    static FlashOption fromFlash(Flash flash) {
        for (FlashOption option : FlashOption.values()) {
            if (option.flash == flash) {
                return option;
            }
        }
        return null;
    }
}
