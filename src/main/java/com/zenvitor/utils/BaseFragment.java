/*
 * An empty Fragment subclass adding no fields or behavior.
 */
package com.zenvitor.utils;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
