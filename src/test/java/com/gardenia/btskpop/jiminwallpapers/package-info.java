/**
 * The app runs with Robolectric's native graphics: real bitmaps, PNG files and drawn frames.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.gardenia.btskpop.jiminwallpapers;

import org.robolectric.annotation.GraphicsMode;
