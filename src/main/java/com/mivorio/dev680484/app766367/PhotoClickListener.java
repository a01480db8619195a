/*
 * One callback that receives the list position of an item to open.
 */
package com.mivorio.dev680484.app766367;

public interface PhotoClickListener {
    void openContentAt(int position);
}
