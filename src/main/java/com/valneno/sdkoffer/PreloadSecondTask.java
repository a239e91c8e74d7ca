/*
 * Adds nothing to PreloadFirstTask and runs the same cache download for its url.
 */
package com.valneno.sdkoffer;

final class PreloadSecondTask extends PreloadFirstTask {
    PreloadSecondTask(QumiExitAd exitAd, String url) {
        super(exitAd, url);
    }
}
