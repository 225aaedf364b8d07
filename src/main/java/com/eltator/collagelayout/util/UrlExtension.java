/*
 * Builds the download and preview URLs for templates, frames, filters, stickers, backgrounds and
 * fonts by joining Constant.BASE_URL with a folder path taken from model fields or plain strings.
 * Every method is stateless and only concatenates strings, so no request is made here and no field
 * is checked; a null field simply appears as "null" in the path. Poster assets sit under
 * template/poster/<countPhoto>/<name> and collage assets under template/collage/<topic>/<name>.
 * Font links use a different base obtained from Constant.host.
 */
package com.eltator.collagelayout.util;

import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.filter.FilterDetailsModel;
import com.eltator.collagelayout.data.filter.FilterModel;
import com.eltator.collagelayout.data.frame.FrameModel;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;

public class UrlExtension {
    /**
     * Layer images are numbered by the position argument; e.g. countPhoto 3, name "abc" and
     * position 2 give BASE_URL + "template/poster/3/abc/layer2.png".
     */
    public static String getLayerLink(PosterDetailsModel model, int position) {
        return Constant.BASE_URL + "template/poster/" + model.countPhoto
                + "/" + model.name + "/layer" + position + ".png";
    }
    public static String getThumbPoster(PosterDetailsModel posterDetailsModel) {
        // The type chooses the path: 1 gives a poster thumb.png, 2 gives a poster "thumbnail"
        // entry with no extension, and 3 gives a collage thumb.png keyed by topic instead of
        // countPhoto; any other type leaves this initial value unchanged.
        String link = "";
        if (posterDetailsModel.type == 1) {
            link = Constant.BASE_URL + "template/poster/"
                    + posterDetailsModel.countPhoto + "/" + posterDetailsModel.name + "/thumb.png";
        } else if (posterDetailsModel.type == 2) {
            link = Constant.BASE_URL + "template/poster/"
                    + posterDetailsModel.countPhoto + "/" + posterDetailsModel.name + "/thumbnail";
        } else if (posterDetailsModel.type == 3) {
            link = Constant.BASE_URL + "template/collage/"
                    + posterDetailsModel.topic + "/" + posterDetailsModel.name + "/thumb.png";
        }

        return link;
    }
    /**
     * Collage data and getLinkBgCollage use the topic folder, while the zip and bg.jpg links below
     * use the countPhoto folder, so which model fields matter depends on the template kind.
     */
    public static String getLinkDataPoster(PosterDetailsModel posterDetailsModel) {
        return Constant.BASE_URL + "template/collage/" + posterDetailsModel.topic + "/" + posterDetailsModel.name + "/data.json";
    }

    public static String getZipLinkPoster(PosterDetailsModel posterDetailsModel) {
        return Constant.BASE_URL + "template/poster/"
                + posterDetailsModel.countPhoto + "/" + posterDetailsModel.name + "/" + posterDetailsModel.name + ".zip";
    }

    public static String getBgLinkPoster(PosterDetailsModel posterDetailsModel) {
        return Constant.BASE_URL + "template/poster/"
                + posterDetailsModel.countPhoto + "/" + posterDetailsModel.name + "/bg.jpg";
    }

    public static String getLinkBgCollage(PosterDetailsModel posterDetailsModel) {
        return Constant.BASE_URL + "template/collage/" + posterDetailsModel.topic + "/" + posterDetailsModel.name + "/puzzle/background.png";
    }

    /**
     * Mask, frame and frame-thumb links append name unchanged with no extension added, so any
     * extension has to be part of the name itself.
     */
    public static String getLinkMask(FrameModel frameModel) {
        return Constant.BASE_URL + "frame/mask/" + frameModel.name;
    }

    public static String getLinkFrame(FrameModel frameModel) {
        return Constant.BASE_URL + "frame/frame/" + frameModel.name;
    }

    public static String getThumbFilterDetails(FilterDetailsModel detailsModel) {
        return Constant.BASE_URL + "filter/" + detailsModel.topic + "/thumb/" + detailsModel.filter_name + ".jpg";
    }

    public static String getThumbFilterTopic(FilterModel filterModel) {
        return Constant.BASE_URL + "filter/" + filterModel.topic + "/thumb.png";
    }

    public static String getLinkStickerChild(String topic, String name) {
        // Only the exact suffixes ".png" and ".PNG" count as already present; e.g. topic "cat" and
        // name "star" give BASE_URL + "sticker/cat/thumb/star.png", while "star.PNG" is used as
        // is.
        if (name.endsWith(".png") || name.endsWith(".PNG")) {
            return Constant.BASE_URL + "sticker/" + topic + "/thumb/" + name;
        }
        return Constant.BASE_URL + "sticker/" + topic + "/thumb/" + name + ".png";
    }

    public static String getLinkStickerInfo(String topic) {
        return Constant.BASE_URL + "sticker/" + topic + "/info.json";
    }

    public static String getLinkStickerCover(StickerModel model) {
        return Constant.BASE_URL + "sticker/" + model.topic + "/cover.png";
    }

    public static String getZipLinkSticker(String topic) {
        return Constant.BASE_URL + "sticker/" + topic + "/sticker.zip";
    }

    public static String getZipLinkBg(String topic) {
        return Constant.BASE_URL + "bg/" + topic + "/bg.zip";
    }

    public static String getLinkThumbSticker(String topic) {
        return Constant.BASE_URL + "sticker/" + topic + "/thumb.png";
    }

    public static String getLinkFilterZip(FilterModel filterModel) {
        return Constant.BASE_URL + "filter/" + filterModel.topic + "/lut.zip";
    }

    public static String getLinkThumbBg(BackgroundModel backgroundModel) {
        return Constant.BASE_URL + "bg/" + backgroundModel.name + "/thumb.png";
    }

    public static String getLinkThumbFrame(FrameModel frameModel) {
        return Constant.BASE_URL + "frame/thumb/" + frameModel.name;
    }

    /**
     * Appends name directly under the pack folder, whereas getLinkBgChildOnline places it in the
     * thumb subfolder and adds ".png".
     */
    public static String getLinkBgChild(BackgroundModel backgroundModel, String name) {
        return Constant.BASE_URL + "bg/" + backgroundModel.name + "/" + name;
    }

    public static String getLinkBgChildOnline(String bgPack, String bgName) {
        return Constant.BASE_URL + "bg/" + bgPack + "/thumb/" + bgName + ".png";
    }
    public static  String getLinkFont(String fontName){
        // Fonts come from the base returned by Constant.host rather than BASE_URL; the font file
        // name is appended unchanged, while the thumbnail link below adds ".png" under
        // fonts_thumb.
        return Constant.host("https://raw.githubusercontent.com/sample-owner/DevTeamData/master/")+"fonts/"+fontName;
    }
    public static  String getThumbFont(String fontName){
        return Constant.host("https://raw.githubusercontent.com/sample-owner/DevTeamData/master/")+"fonts_thumb/"+fontName+".png";
    }
}
