/*
 * Accepts only names ending in ".dex", ignoring the directory argument.
 */
package com.allavel.common;

import java.io.File;
import java.io.FilenameFilter;

final class DexFileFilter implements FilenameFilter {
    DexFileFilter() {
    }

    public final boolean accept(File dir, String filename) {
        if (filename.endsWith(".dex")) {
            return true;
        }
        return false;
    }

}
