/*
 * Declares a one-method callback that is handed a selected File.
 */
package com.brilazo.yunkandian.fragment;

import java.io.File;

public interface FileSelectListener {
    public	void onFileSelected( File f);
}
