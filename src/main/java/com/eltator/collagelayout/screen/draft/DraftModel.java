/*
 * Holds one draft's display name, id and thumbnail path.
 */
package com.eltator.collagelayout.screen.draft;

public class DraftModel {
    public String name;
    public String id;
    public String pathThumb;

    public DraftModel() {
    }
}
