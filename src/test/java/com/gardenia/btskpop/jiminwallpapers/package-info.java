/**
 * The app runs with Robolectric's native graphics: real bitmaps and PNG files, and, with
 * robolectric.useRealDrawTraversals set in the pom, frames drawn as on a phone.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.gardenia.btskpop.jiminwallpapers;

import org.robolectric.annotation.GraphicsMode;
