package com.ixtetra.amritvarsha.utils;

import androidx.core.content.FileProvider;

import com.ixtetra.amritvarsha.R;

/* Custom Provider to Provide Security to the Image temp (by create) file*/

public class ImageFileProvider extends FileProvider {

    /**
     * The paths this provider may share come from R.xml.provider_paths.
     */
    public ImageFileProvider() {
        super(R.xml.provider_paths);
    }

}
