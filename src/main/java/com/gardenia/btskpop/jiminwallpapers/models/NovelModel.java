package com.gardenia.btskpop.jiminwallpapers.models;

/**
 * One wallpaper of the app, known by its file name under the base URL the viewer loads from.
 */
public class NovelModel {

    private final String fileName;

    /**
     * For example "3.png", as MainActivity builds it.
     */
    public NovelModel(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
