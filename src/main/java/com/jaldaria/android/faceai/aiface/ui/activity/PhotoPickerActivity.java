package com.jaldaria.android.faceai.aiface.ui.activity;

import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

/**
 * Abstract toolbar activity with no members of its own; subclasses supply everything.
 */
public abstract class PhotoPickerActivity extends BaseToolbarFragmentActivity {

}
