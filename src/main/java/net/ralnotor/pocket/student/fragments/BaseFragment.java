package net.ralnotor.pocket.student.fragments;

import android.support.v4.app.Fragment;

/**
 * 带子页面（子Fragment）的页面的基类
 */
public class BaseFragment extends Fragment {
}
