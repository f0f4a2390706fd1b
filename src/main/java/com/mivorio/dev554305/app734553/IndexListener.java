/*
 * Callback through which a photo index reports the position of the entry the user chose.
 */
package com.mivorio.dev554305.app734553;

/**
 * Told which entry of a photo index was chosen.
 */
public interface IndexListener {
    void onIndexSelected(int position);
}
