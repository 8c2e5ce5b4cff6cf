// Stand-in for the FolioReader EPUB reader library (com.folioreader), written for this app.
package com.folioreader.util;

import com.folioreader.model.locators.ReadLocator;

public interface ReadLocatorListener {
    void saveReadLocator(ReadLocator readLocator);
}
