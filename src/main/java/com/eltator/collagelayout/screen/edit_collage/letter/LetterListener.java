/*
 * Callback that receives the position of a tapped letter cell.
 */
package com.eltator.collagelayout.screen.edit_collage.letter;

public interface LetterListener {
    void letterClick(int pos);
}
