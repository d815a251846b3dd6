/* Stand-in for the host's photo upload record: the file and its upload token. */
package com.yymobile.core.mobilelive;

import java.io.File;

public class Photo {
    public File photoFile;
    public String token;
}
