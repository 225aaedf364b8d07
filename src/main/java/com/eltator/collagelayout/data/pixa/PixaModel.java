package com.eltator.collagelayout.data.pixa;

/**
 * One entry of the "hits" of a Pixabay search.
 */
public class PixaModel {
    public String webformatURL;
    public String largeImageURL;
}
