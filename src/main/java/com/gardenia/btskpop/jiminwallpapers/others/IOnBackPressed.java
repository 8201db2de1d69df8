package com.gardenia.btskpop.jiminwallpapers.others;

/**
 * A fragment that handles Back itself. It returns true when it consumed the event.
 */
public interface IOnBackPressed {

    /**
     * On false, the host activity falls back to its default Back.
     */
    boolean onBackPressed();
}
