/*
 * Base type for font entries that adds nothing to MediaModel; the online font model extends it.
 */
package com.eltator.collagelayout.data.font;

import com.eltator.collagelayout.data.resource_media.MediaModel;

public class FontModel extends MediaModel {
}
