// Stand-in for the TakePhoto library's base fragment (not served by a registry): the app only takes its name as a log tag.
package com.jph.takephoto.app;

import android.support.v4.app.Fragment;

/**
 * Empty here; the library's fragment also holds a TakePhoto and listens to its results.
 */
public class TakePhotoFragment extends Fragment {
}
