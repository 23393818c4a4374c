/*
 * Request parameters for face analysis, carrying a single File.
 */
package com.jaldaria.android.faceai.aiface.mapping;

import app.lib.core.common.net.http.model.BaseParams;

import java.io.File;

public class GetFaceAnalyzeDataParams extends BaseParams{

    public File file;
}
