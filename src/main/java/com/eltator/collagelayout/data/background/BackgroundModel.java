/*
 * Holds one background entry for the editor: a type, a display name, an icon resource, a color,
 * gradient or inherited path value, and an optional list of child entries for grouping.
 */
package com.eltator.collagelayout.data.background;

import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;

import java.util.List;

public class BackgroundModel extends MediaModel {
    public Type type;
    public String name;
    public int resIconId;
    public int color = 0;
    public GradientModel gradientModel;
    /**
     * Entries default to parents, and listChild stays null until a caller fills it.
     */
    public boolean isParent = true;
    public List<BackgroundModel> listChild = null;

    public BackgroundModel() {
    }

    public BackgroundModel(Type type, String name, String path, int resIconId) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.resIconId = resIconId;
    }

    public enum Type {
        BACK_CHILD,
        PICKER_COLOR,
        COLOR,
        PICKER_GRADIENT,
        GRADIENT,
        BG_FULL,
        BG_TEXTURE

    }
}
